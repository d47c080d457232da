package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.quasafen.preferance.game.GameActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.GameServer;

/** The lobby, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

	AppDriver driver;
	Account ivan;
	final List<WebSocketClient> guests = new ArrayList<>();

	/** Signs in, opens the lobby and waits for its lists. */
	static AppDriver openLobby(GameServer server) throws Exception {
		AppDriver driver = AppDriver.signIn(server);
		driver.click(driver.top().findViewById(R.id.buttonLOBBY));
		driver.waitFor("tables", () -> driver.top() instanceof Lobby && names(driver, R.id.listViewSochi).size() > 0);
		return driver;
	}

	/** The table names one tab lists. */
	static List<String> names(AppDriver driver, int list) {
		ListView view = driver.top().findViewById(list);
		List<String> names = new ArrayList<>();
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			names.add(((Table) view.getAdapter().getItem(i)).getTableName());
		}
		return names;
	}

	/** Picks a row in one tab's list. */
	static void pick(AppDriver driver, int list, int position) {
		ListView view = driver.top().findViewById(list);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		driver.pump();
	}

	/** Leaves the game table for the lobby. */
	static void leaveTable(AppDriver driver) {
		driver.top().finish();
		driver.waitFor("lobby", () -> driver.top() instanceof Lobby && names(driver, R.id.listViewSochi).size() > 0);
	}

	static String text(AppDriver driver, int id) {
		return ((TextView) driver.top().findViewById(id)).getText().toString();
	}

	@Before
	public void open() throws Exception {
		GameServer server = new GameServer();
		ivan = server.addAccount(AppDriver.PHONE, "Ivan", 1500, 120);
		driver = openLobby(server);
	}

	@After
	public void close() throws Exception {
		for (WebSocketClient guest : guests) {
			guest.closeBlocking();
		}
		driver.close();
	}

	/** Another player who signs in and sits at a table. */
	void guestAt(String table) throws Exception {
		String imei = "guest" + guests.size();
		driver.server.addAccount(imei, "Guest" + guests.size(), 1000, 10);
		CountDownLatch seated = new CountDownLatch(1);
		WebSocketClient guest = new WebSocketClient(new URI("ws://127.0.0.1:" + driver.server.getPort() + "/ws")) {
			public void onOpen(ServerHandshake handshake) {}
			public void onMessage(String message) {
				if (message.contains("come_to_the_table")) {
					seated.countDown();
				}
			}
			public void onClose(int code, String reason, boolean remote) {}
			public void onError(Exception ex) {}
		};
		guest.connectBlocking();
		guest.send("{'auth':[{'imei':'" + imei + "'}]}");
		guest.send("{'tables':{'request':'select_table','table_name':'" + table + "'}}");
		guests.add(guest);
		assertTrue(seated.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void lobbyListsRefreshesJoinsRefusesAndCreates() throws Exception {
		assertEquals(List.of("1", "2"), names(driver, R.id.listViewSochi));
		assertEquals(List.of("3", "4"), names(driver, R.id.listViewRostov));
		assertEquals(List.of("5", "6"), names(driver, R.id.listViewLeningrad));
		assertEquals(List.of("7"), names(driver, R.id.listViewPrivateTables));
		assertEquals("1500", text(driver, R.id.textViewMoneyLobby)); // as the balance answer writes it
		assertEquals("120", text(driver, R.id.textViewChipsLobby));

		// three others sit at rostov table 3 and the balance changes; refresh shows both
		for (int i = 0; i < 3; i++) {
			guestAt("3");
		}
		ivan.money = 1400;
		driver.click(driver.top().findViewById(R.id.buttonRefresh));
		driver.waitFor("refresh", () -> text(driver, R.id.textViewMoneyLobby).equals("1400")
				&& names(driver, R.id.listViewRostov).size() == 2);
		ListView rostov = driver.top().findViewById(R.id.listViewRostov);
		assertEquals(3, ((Table) rostov.getAdapter().getItem(0)).getPlayersOnline());

		// refusals: the full table, and leningrad's table 6 whose points cost 50
		pick(driver, R.id.listViewRostov, 0);
		driver.waitFor("refusal", () -> driver.top().getString(R.string.game_already_started)
				.equals(ShadowToast.getTextOfLatestToast()));
		HeaderActivity.showTime = 0;
		pick(driver, R.id.listViewLeningrad, 1);
		driver.waitFor("refusal", () -> driver.top().getString(R.string.you_dont_have_money)
				.equals(ShadowToast.getTextOfLatestToast()));

		driver.click(driver.top().findViewById(R.id.ButtonCreateTournament));
		assertEquals("В РАЗРАБОТКЕ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// create_table sends the saved settings, and the creator sits at the new table
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("conv", "leningrad").putString("pool", "25").putString("progression", "1234").commit();
		driver.click(driver.top().findViewById(R.id.buttonCreateTable));
		driver.waitFor("new table", () -> driver.top() instanceof GameActivity);
		assertTrue(driver.server.received.contains("{'tables':{'request':'create_table','convention':'leningrad',"
				+ " 'progression':'1234', 'pool_length':25}}"));
		assertEquals("8", driver.top().getIntent().getStringExtra("tname"));
		assertEquals("25", driver.top().getIntent().getStringExtra("bullet_length"));
		leaveTable(driver);
		driver.waitFor("new table listed", () -> names(driver, R.id.listViewLeningrad).contains("8"));

		// picking a table joins it
		pick(driver, R.id.listViewSochi, 0);
		driver.waitFor("game table", () -> driver.top() instanceof GameActivity);
		assertEquals("1", driver.top().getIntent().getStringExtra("tname"));
		assertEquals("11", driver.top().getIntent().getStringExtra("bullet_length"));
	}
}
