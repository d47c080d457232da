package com.quasafen.preferance.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasafen.dungeons.Dungeons;
import com.quasafen.preferance.AppDriver;
import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.R;
import com.quasafen.preferance.game.object.Card;
import com.quasafen.preferance.game.object.GObject;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameTableTest {

	static final String PHONE = AppDriver.PHONE;

	/** Seat 1 (the player) holds all the diamonds but two; seat 2 six clubs with their ace; seat 3 no ace. */
	static final String DIAMONDS = "ACE_B KING_B QUEEN_B JACK_B 10B 9B ACE_P ACE_CH 7T 8T "
			+ "ACE_T KING_T QUEEN_T JACK_T 10T 9T 7P 8P 7CH 8CH "
			+ "KING_P QUEEN_P JACK_P 10P 9P KING_CH QUEEN_CH JACK_CH 10CH 9CH 8B 7B";

	GameServer server;

	AppDriver driver;

	@After
	public void tearDown() throws Exception {
		if (driver != null) {
			driver.close();
		}
	}

	Table t() {
		return Game.rend;
	}

	static List<String> deck(String cards) {
		return Arrays.asList(cards.split(" "));
	}

	/** Signs in from the launcher and takes a quick game with this pool; the first deal uses the deck. */
	void join(String pool, String cards) throws Exception {
		String address = null;
		if (server == null) {
			server = new GameServer();
			server.addAccount(PHONE, "Ivan", 1500, 120);
			address = server.startAndWait();
		} else {
			address = "ws://127.0.0.1:" + server.getPort() + "/ws";
		}
		server.games.nextDeck = cards == null ? null : deck(cards);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound", false).commit();
		driver = new AppDriver(server);
		driver.startApp(PHONE, address);
		driver.waitFor("sign-in", () -> server.sessions.size() > 0 && "Ivan".equals(HeaderActivity.name));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pool", pool).putString("conv", "sochi").commit();
		Thread.sleep(600); // the fast-game button ignores touches in the menu's first half second
		driver.click(driver.top().findViewById(R.id.buttonFastGame));
		until("the table", () -> driver.top() instanceof GameActivity && t() != null);
	}

	void until(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		driver.pump();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
			driver.pump();
		}
	}

	void sent(String text) throws InterruptedException {
		until("the server to get " + text, () -> server.received.toString().contains(text));
	}

	/** Touches the screen where the table draws. */
	void tap(int x, int y) {
		ViewGroup content = (ViewGroup) driver.top().findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		driver.pump();
	}

	/** Touches the screen and moves the finger onto the object without lifting it. */
	void drag(int x, int y, GObject to) {
		ViewGroup content = (ViewGroup) driver.top().findViewById(android.R.id.content);
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getCenterX(), to.getCenterY(), 0));
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getCenterX(), to.getCenterY(), 0));
		driver.pump();
	}

	void tap(GObject object) {
		tap(object.getCenterX(), object.getCenterY());
	}

	/** Raises a card by touching its uncovered left part, then touches it raised to play it. */
	void play(Card card) {
		tap(card.getX() + card.getWidth() / 4, card.getCenterY());
		tap(card.getX() + card.getWidth() / 4, card.getY() + card.getHeight() / 6);
	}

	static Card card(List<Card> cards, String name) {
		for (Card card : cards) {
			if (card.getName().equals(name)) {
				return card;
			}
		}
		return null;
	}

	Card legal(List<Card> cards) {
		for (Card card : cards) {
			if (t().proveM.equals("") || t().proveM.equals(card.getM())) {
				return card;
			}
		}
		throw new AssertionError("no legal card in " + cards.size());
	}

	/** Waits for the player's move and plays the card, checking it left the hand. */
	void myMove(String name) throws InterruptedException {
		until("my move", () -> t().moove && t().iHaveCards);
		Card card = name == null ? legal(t().mCards) : card(t().mCards, name);
		play(card);
		assertFalse(t().mCards.contains(card));
	}

	/** Waits for the grid (bidding, or naming the game when contr2 is set) and touches a button. */
	void grid(GObject button) throws InterruptedException {
		until("the grid", () -> t().contractMod && t().iHaveCards);
		tap(button);
	}

	void discard(String first, String second) throws InterruptedException {
		until("the discard", () -> t().changeMod);
		assertEquals(12, t().mCards.size());
		for (String name : new String[] { first, second }) {
			Card card = card(t().mCards, name);
			tap(card.getX() + card.getWidth() / 4, card.getCenterY());
		}
		assertEquals(10, t().mCards.size());
	}

	AlertDialog dialog() throws InterruptedException {
		until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void openMenu() throws InterruptedException {
		tap(t().menu.getRight() - 3, t().menu.getCenterY());
		until("the menu", () -> t().menuOpen && !t().menuTouch);
	}

	@Test
	public void wholeDealFromQuickGameToTheOneMoreQuestion() throws Exception {
		join("2", DIAMONDS);
		assertEquals("2", t().Pool);
		grid(t().p6);
		sent("'value':'6P'");
		// seat 2 (left) says 6 clubs, seat 3 passes: 6 spades and 6 clubs are closed
		grid(t().b6);
		assertEquals("6", t().infop1);
		assertTrue(t().p6.getValid() && t().t6.getValid() && !t().ch6.getValid());
		discard("8T", "7B");
		sent("{'sort_cards':['ACE_P',");
		until("naming the game", () -> t().contractMod && t().contr2.equals("6B"));
		assertTrue(t().t6.getValid() && t().pass.getValid() && t().misure.getValid());
		grid(t().b6);
		until("the game shown", () -> t().gameInfo.equals("6"));
		myMove("7T");
		// the left seat wins with the ace of clubs and leads clubs: the player must trump
		until("my move", () -> t().moove && t().proveM.equals("B"));
		play(card(t().mCards, "ACE_P"));
		assertTrue(t().moove && card(t().mCards, "ACE_P") != null);
		play(card(t().mCards, "ACE_B"));
		for (int trick = 3; trick <= 10; trick++) {
			until("my move", () -> t().moove);
			assertEquals(trick - 1, t().leftTrick + t().rightTrick + t().downTrick);
			play(legal(t().mCards));
		}
		// the declarer made the game, which closes a pool of 2: final scores, then "one more"
		until("the final scores", () -> t().finalStatistic);
		assertTrue(server.accounts.get(PHONE).chips > 120);
		assertEquals(String.valueOf(server.accounts.get(PHONE).chips - 120), t().downPool);
		t().now -= 20000;
		AlertDialog question = dialog();
		assertEquals(driver.top().getString(R.string.one_more), shadowTitle(question));
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the next deal", () -> t().iHaveCards && t().mCards.size() == 10 && !t().finalStatistic);
	}

	static String shadowTitle(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void openHandWhistAndTheAutoMove() throws Exception {
		join("11", DIAMONDS);
		grid(t().pass);
		// the left seat declares 6 clubs; the talon is shown, the right seat passes
		until("the whist question", () -> t().vistMod);
		assertFalse("half-whist is offered on a six", GameActivity.validation);
		tap(t().misureCatch);
		sent("'response':'whist'");
		until("dark or light", () -> t().darkOrLightMod);
		tap(t().vistPass);
		until("the right hand open", () -> card(t().rightEnemyCards, "KING_P") != null);
		until("my move", () -> t().moove && t().iHaveCards);
		t().startMove = System.currentTimeMillis() - 61000;
		until("the auto-move", () -> !t().moove);
		sent("{'card': 'ACE_P'}");
		until("the open hand's move", () -> t().mooveRight);
		Card king = card(t().rightEnemyCards, "KING_P");
		play(king);
		assertFalse(t().rightEnemyCards.contains(king));
		until("the trick", () -> t().downTrick == 1);
		// an open card played is taken off by name; a hidden card played after it still leaves its hand
		until("my lead", () -> t().moove);
		int hidden = t().leftEnemyCards.size();
		moved(t().rightEnemyCards.get(0).getName(), t().plright);
		moved("7CH", t().plleft);
		assertEquals(hidden - 1, t().leftEnemyCards.size());
	}

	/** The server's notice that a seat played a card. */
	void moved(String card, String seat) {
		driver.top().sendBroadcast(new Intent("chat").putExtra("card_moved", "card_moved")
				.putExtra("moved", card).putExtra("player", Integer.parseInt(seat)));
		driver.pump();
	}

	@Test
	public void misereThenAllPassWithTheTalonOpenedCardByCard() throws Exception {
		join("11", "7P 8P 9P 7T 8T 9T 7B 8B 7CH 8CH "
				+ "ACE_P KING_P QUEEN_P ACE_T KING_T QUEEN_T ACE_B KING_B ACE_CH KING_CH "
				+ "JACK_P 10P JACK_T 10T QUEEN_B JACK_B 10B QUEEN_CH JACK_CH 10CH 9B 9CH");
		grid(t().misure);
		discard("9B", "9CH");
		sent("{'misure_sort_cards':['7P',");
		server.games.nextDeck = deck("ACE_P KING_P QUEEN_P JACK_P ACE_T KING_T ACE_B KING_B ACE_CH KING_CH "
				+ "10P 9P 8P QUEEN_T JACK_T 10T QUEEN_B JACK_B 10B QUEEN_CH "
				+ "7P 9T 8T 7T 9B 8B 7B JACK_CH 10CH 9CH 8CH 7CH");
		for (int trick = 1; trick <= 10; trick++) {
			myMove(null);
		}
		// no trick taken: the misère is written to the pool, and the next deal comes
		until("the score", () -> t().downPool.equals("10") && t().iHaveCards && t().mCards.size() == 10);
		grid(t().pass);
		until("all-pass's first trick", () -> t().moove && t().talonMod);
		assertEquals("8CH", t().talonModName);
		assertEquals("H", t().proveM);
		play(card(t().mCards, "ACE_P"));
		assertTrue(t().moove && card(t().mCards, "ACE_P") != null);
		myMove("ACE_CH");
		until("the second talon card", () -> t().moove && t().talonModName.equals("7CH"));
		for (int trick = 2; trick <= 10; trick++) {
			myMove(null);
		}
		until("the all-pass score", () -> !t().downHeap.equals("") && !t().downHeap.equals("0"));
	}

	@Test
	public void chatBothWaysAndAPlayerLeaving() throws Exception {
		server = new GameServer();
		server.addAccount(PHONE, "Ivan", 1500, 120);
		server.addAccount("490154203237518", "Petr", 1500, 120);
		List<String> heard = new CopyOnWriteArrayList<>();
		WebSocketClient other = new WebSocketClient(new URI(server.startAndWait())) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{'auth':[{'imei':'490154203237518'}]}");
				send("{'game':[{'request':'quick_game'},{'convention':'sochi'},{'pool_length':'11'}]}");
			}

			@Override
			public void onMessage(String message) {
				heard.add(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		other.connectBlocking();
		while (!heard.toString().contains("come_to_the_table")) {
			Thread.sleep(20);
		}
		join("11", null);
		until("Petr at the table", () -> t().name2.equals("Petr") && t().pldown.equals("2"));
		other.send("{'chat':[{'message':'Hi there'}]}");
		until("the new-message icon", () -> t().isNewMessage);
		tap(t().newMessage);
		AlertDialog chat = dialog();
		ListView list = (ListView) chat.findViewById(R.id.listViewCH_DIAL);
		assertEquals("Petr", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1)).getText().toString());
		assertEquals("Hi there", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("message"));
		((EditText) chat.findViewById(R.id.editTextmMESS)).setText("Hello");
		chat.findViewById(R.id.buttonSendDialog).performClick();
		driver.pump();
		long end = System.currentTimeMillis() + 10000;
		while (!heard.toString().contains("{\"message\":\"Hello\",\"number\":\"2\"}") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(heard.toString(), heard.toString().contains("{\"message\":\"Hello\",\"number\":\"2\"}"));
		chat.dismiss();
		driver.pump();
		assertFalse(t().isChatOpen || t().isNewMessage);
		other.closeBlocking();
		until("Petr's seat emptied", () -> t().name2.equals(""));
	}

	@Test
	public void menuScoresStoreFinishAndExit() throws Exception {
		join("11", DIAMONDS);
		until("the deal", () -> t().iHaveCards);
		openMenu();
		tap(t().countButton);
		assertTrue(t().countMod);
		tap(400, 300);
		assertFalse(t().countMod);
		until("the menu closed", () -> !t().menuOpen && !t().menuTouch);
		openMenu();
		drag(400, 300, t().countButton);
		assertTrue(t().countMod);
		tap(400, 300);
		until("the menu closed", () -> !t().menuOpen && !t().menuTouch);
		openMenu();
		tap(t().storeButton);
		assertTrue(driver.top() instanceof Dungeons);
		driver.back();
		assertTrue(driver.top() instanceof GameActivity);
		until("the menu closed", () -> !t().menuOpen && !t().menuTouch);
		openMenu();
		tap(t().profButton);
		AlertDialog finish = dialog();
		assertEquals(driver.top().getString(R.string.do_you_want_finish), shadowTitle(finish));
		finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the final scores", () -> t().finalStatistic);
		until("the menu closed", () -> !t().menuOpen && !t().menuTouch);
		openMenu();
		tap(t().exitButton);
		assertTrue(driver.top() instanceof HeaderActivity);
		assertNull(Game.rend);
		sent("'request':'exit'");
	}
}
