// Part of the stand-in game server (a game's server is not rebuilt): the game at each table.
// A player is seated with two stand-in players; each deal runs bidding, talon and discard, the
// named game, whist (or misère catch, or all-pass with the talon opened card by card), ten
// tricks that follow suit and go to the highest trump or else the highest card of the led suit,
// and the score, until the pool is closed. Stand-ins play the simplest policy: bid their longest
// suit as far as its length and their side aces allow, whist with an ace, play the first legal
// card. Messages are in the forms the app's Parcer reads.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTables {

	static final List<String> RANKS = Arrays.asList("7", "8", "9", "10", "JACK_", "QUEEN_", "KING_", "ACE_");

	/** Suits in bidding order; a card's suit letter is the same but "H" for "CH", as the app's cards say. */
	static final List<String> SUITS = Arrays.asList("P", "T", "B", "CH", "BK");

	/** Every bid from lowest to highest; misère ranks between 8 and 9. */
	static final List<String> BIDS = new ArrayList<>();

	static {
		for (int level = 6; level <= 10; level++) {
			for (String suit : SUITS) {
				BIDS.add(level + suit);
			}
			if (level == 8) {
				BIDS.add("misure");
			}
		}
	}

	final GameServer server;

	final Map<String, Game> games = new ConcurrentHashMap<>();

	/** The next deal's 32 cards in order (seats 1, 2, 3, then the talon); set only by a test. */
	public List<String> nextDeck;

	GameTables(GameServer server) {
		this.server = server;
	}

	/** A player newly sits at a table; the lobby has already sent come_to_the_table. */
	void seat(WebSocket conn, Account account, String tableName, int bulletLength) throws JSONException {
		Game game = games.get(tableName);
		if (game == null || game.over) {
			game = new Game(tableName, bulletLength);
			games.put(tableName, game);
		}
		for (int i = 0; i < 3; i++) {
			if (game.seats[i].conn == null) {
				game.seats[i] = new Seat(conn, account, account.name, account.avatar, account.chips);
				return;
			}
		}
	}

	/** select_table again for the table the player sits at: the app is opening the table. */
	void repeat(WebSocket conn, Account account, String tableName) throws JSONException {
		Game game = games.get(tableName);
		if (game == null) {
			return;
		}
		JSONArray names = new JSONArray();
		for (int i = 0; i < 3; i++) {
			Seat s = game.seats[i];
			names.put(new JSONObject().put("name", s.name).put("number", String.valueOf(i + 1))
					.put("avatar", s.avatar).put("chips", s.chips));
		}
		game.sendAll(req("players_names"), new JSONObject().put("names", names));
		if (!game.started) {
			game.started = true;
			game.deal();
		}
	}

	boolean isStarted(String tableName) {
		Game game = games.get(tableName);
		return game != null && game.started && !game.over;
	}

	void handle(WebSocket conn, Account account, String key, JSONArray parts) throws JSONException {
		for (Game game : games.values()) {
			for (int i = 0; i < 3; i++) {
				if (game.seats[i].conn == conn) {
					game.handle(i, key, parts);
					return;
				}
			}
		}
	}

	void leave(WebSocket conn) {
		try {
			for (Game game : games.values()) {
				for (int i = 0; i < 3; i++) {
					if (game.seats[i].conn == conn) {
						game.leave(i);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static JSONObject req(String request) throws JSONException {
		return new JSONObject().put("request", request);
	}

	static JSONObject o(String key, Object value) throws JSONException {
		return new JSONObject().put(key, value);
	}

	/** Cards go out grouped by suit in bidding order, ranks rising, as the app lays a hand out unsorted. */
	static JSONArray cards(List<String> cards) throws JSONException {
		List<String> sorted = new ArrayList<>(cards);
		sorted.sort(Comparator.comparing((String card) -> "PTBH".indexOf(suit(card))).thenComparing(GameTables::rank));
		JSONArray array = new JSONArray();
		for (String card : sorted) {
			array.put(o("card", card));
		}
		return array;
	}

	static String suit(String card) {
		return card.endsWith("CH") ? "H" : card.substring(card.length() - 1);
	}

	static int rank(String card) {
		for (int r = RANKS.size() - 1; r >= 0; r--) {
			if (card.startsWith(RANKS.get(r))) {
				return r;
			}
		}
		return -1;
	}

	static int level(String bid) {
		return Integer.parseInt(bid.replaceAll("[^0-9]", ""));
	}

	/** The trump of a named game, or null for no-trump, misère and all-pass. */
	static String trump(String game) {
		if (!Character.isDigit(game.charAt(0)) || game.endsWith("BK")) {
			return null;
		}
		return game.endsWith("CH") ? "H" : game.substring(game.length() - 1);
	}

	static class Seat {
		WebSocket conn;
		Account account;
		String name, bid, whist;
		int avatar, chips, tricks, pool, heap;
		int[] whists = new int[3];
		boolean passed;
		List<String> hand = new ArrayList<>();

		Seat(WebSocket conn, Account account, String name, int avatar, int chips) {
			this.conn = conn;
			this.account = account;
			this.name = name;
			this.avatar = avatar;
			this.chips = chips;
		}

		int count(String suit) {
			int n = 0;
			for (String card : hand) {
				n += suit(card).equals(suit) ? 1 : 0;
			}
			return n;
		}
	}

	class Game {
		final String table;
		final int bullet;
		final Seat[] seats = { new Seat(null, null, "Gleb", 8, 500), new Seat(null, null, "Boris", 3, 500),
				new Seat(null, null, "Vera", 6, 500) };
		boolean started, over, light;
		int dealer = 1, declarer, leader, played;
		/** Who plays each seat's cards: itself, or the whister for a passer when whist is light. */
		int[] playedBy = { 0, 1, 2 };
		String phase = "", highest, contract;
		List<String> talon = new ArrayList<>(), trick = new ArrayList<>();

		Game(String table, int bullet) {
			this.table = table;
			this.bullet = bullet;
		}

		void send(Seat seat, Object... parts) throws JSONException {
			send(seat, "game", parts);
		}

		void sendAll(Object... parts) throws JSONException {
			for (Seat seat : seats) {
				send(seat, parts);
			}
		}

		void deal() throws JSONException {
			List<String> deck = nextDeck;
			nextDeck = null;
			if (deck == null) {
				deck = new ArrayList<>();
				for (String suit : SUITS.subList(0, 4)) {
					for (String r : RANKS) {
						deck.add(r + suit);
					}
				}
				Collections.shuffle(deck);
			}
			dealer = (dealer + 1) % 3;
			for (int i = 0; i < 3; i++) {
				Seat s = seats[i];
				s.hand = new ArrayList<>(deck.subList(i * 10, i * 10 + 10));
				s.bid = s.whist = null;
				s.passed = false;
				s.tricks = 0;
				playedBy[i] = i;
				send(s, "cards", o("player", cards(s.hand)), o("talon", cards(deck.subList(30, 32))),
						o("number", new JSONArray().put(o("player_number", i + 1))));
			}
			talon = new ArrayList<>(deck.subList(30, 32));
			trick.clear();
			highest = contract = null;
			light = false;
			played = 0;
			phase = "bidding";
			leader = (dealer + 1) % 3;
			if (seats[leader].conn != null) {
				send(seats[leader], req("open_first_contract"));
			} else {
				bid(leader, standInBid(seats[leader]));
			}
		}

		/** The cards message goes out under its own top-level key. */
		void send(Seat seat, String key, Object... parts) throws JSONException {
			if (seat.conn != null) {
				server.send(seat.conn, key, parts);
			}
		}

		void handle(int s, String key, JSONArray parts) throws JSONException {
			Seat seat = seats[s];
			JSONObject first = parts.getJSONObject(0);
			String request = first.optString("request");
			if (key.equals("chat")) {
				for (Seat to : seats) {
					send(to, "chat", o("message", first.optString("message")).put("number", String.valueOf(s + 1)));
				}
			} else if (request.equals("exit")) {
				leave(s);
			} else if (request.equals("i_want_finish") && !over) {
				finish();
			} else if (request.equals("one_more") && phase.equals("over")) {
				for (Seat each : seats) {
					each.pool = each.heap = 0;
					each.whists = new int[3];
				}
				deal();
			} else if (over) {
				return;
			} else if (request.equals("bidding") && phase.equals("bidding") && leader == s) {
				bid(s, parts.getJSONObject(1).getString("value"));
			} else if ((first.has("sort_cards") || first.has("misure_sort_cards")) && phase.equals("talon")
					&& declarer == s) {
				JSONArray kept = first.optJSONArray(first.has("sort_cards") ? "sort_cards" : "misure_sort_cards");
				List<String> all = new ArrayList<>(seat.hand);
				all.addAll(talon);
				List<String> hand = new ArrayList<>();
				for (int i = 0; i < kept.length(); i++) {
					hand.add(kept.getString(i));
				}
				if (hand.size() != 10 || !all.containsAll(hand)) {
					return;
				}
				seat.hand = hand;
				if (contract.equals("misure")) {
					misure();
				} else {
					phase = "naming";
					send(seat, req("open_whist_contract"), o("bid", contract), o("cards", cards(hand)));
				}
			} else if (request.equals("new_type_table_deal") && phase.equals("naming") && declarer == s) {
				String type = parts.getJSONObject(1).getString("type");
				if (BIDS.indexOf(type) < BIDS.indexOf(contract) || type.equals("misure")) {
					send(seat, req("open_whist_contract"), o("bid", contract), o("cards", cards(seat.hand)));
				} else {
					named(type);
				}
			} else if (request.equals("whist") && phase.equals("whist") && seat.whist == null && s != declarer) {
				seat.whist = parts.getJSONObject(2).getString("response");
				askWhist();
			} else if (request.equals("misure") && phase.equals("catch") && seat.whist == null && s != declarer) {
				seat.whist = parts.getJSONObject(2).getString("response").equals("ok") ? "whist" : "pass";
				askCatch();
			} else if (request.equals("dark_or_light") && phase.equals("light") && "whist".equals(seat.whist)
					&& s != declarer) {
				if (parts.getJSONObject(1).getString("dark_or_light").equals("light")) {
					openLight(s);
				}
				play();
			} else if (request.equals("card_move") && phase.equals("play")) {
				int number = parts.getJSONObject(4).getInt("number") - 1;
				String card = parts.getJSONObject(1).getString("card");
				String must = mustSuit(number);
				if (number == (leader + trick.size()) % 3 && playedBy[number] == s
						&& seats[number].hand.contains(card) && (must == null || suit(card).equals(must))) {
					move(number, card);
				} else {
					prompt();
				}
			}
		}

		void bid(int s, String value) throws JSONException {
			Seat seat = seats[s];
			if (value.equals("pass")) {
				seat.passed = true;
			} else if (BIDS.indexOf(value) > BIDS.indexOf(highest) && (!value.equals("misure") || seat.bid == null)) {
				seat.bid = highest = value;
			} else {
				send(seat, req("open_contract"), o("validation", false));
				return;
			}
			sendAll(o("bid", value), o("player_number", String.valueOf(s + 1)));
			int active = 0, last = 0;
			for (int i = 0; i < 3; i++) {
				if (!seats[i].passed) {
					active++;
					last = i;
				}
			}
			if (active == 0) {
				contract = "all_pass";
				sendAll(o("type", contract));
				play();
			} else if (active == 1 && seats[last].bid != null) {
				declare(last);
			} else {
				do {
					leader = (leader + 1) % 3;
				} while (seats[leader].passed);
				if (seats[leader].conn != null) {
					send(seats[leader], req("open_contract"), o("validation", false));
				} else {
					bid(leader, standInBid(seats[leader]));
				}
			}
		}

		/** Misère on a first word when it holds nothing above a ten; else its longest suit, up to its strength. */
		String standInBid(Seat seat) {
			boolean low = true;
			String longest = "P";
			int aces = 0;
			for (String card : seat.hand) {
				low &= rank(card) <= 3;
				aces += rank(card) == 7 ? 1 : 0;
			}
			if (low && seat.bid == null && BIDS.indexOf(highest) < BIDS.indexOf("misure")) {
				return "misure";
			}
			for (String suit : SUITS.subList(0, 4)) {
				if (seat.count(suit(suit)) > seat.count(suit(longest))) {
					longest = suit;
				}
			}
			int strength = seat.count(suit(longest)) + aces - (seat.hand.contains("ACE_" + longest) ? 1 : 0);
			for (int level = 6; level <= strength && level <= 10; level++) {
				if (BIDS.indexOf(level + longest) > BIDS.indexOf(highest)) {
					return level + longest;
				}
			}
			return "pass";
		}

		void declare(int s) throws JSONException {
			Seat seat = seats[s];
			declarer = s;
			contract = seat.bid;
			phase = "talon";
			if (contract.equals("misure")) {
				List<String> all = new ArrayList<>(seat.hand);
				all.addAll(talon);
				send(seat, req("cards"), o("cards", cards(all)));
			} else {
				sendAll(req("open_talon"), o("number", String.valueOf(s + 1)));
			}
			if (seat.conn == null) {
				// a stand-in keeps its highest cards for a game, its lowest for misère
				seat.hand.addAll(talon);
				boolean misure = contract.equals("misure");
				for (int n = 0; n < 2; n++) {
					String out = seat.hand.get(0);
					for (String card : seat.hand) {
						if (misure ? rank(card) > rank(out) : rank(card) < rank(out)) {
							out = card;
						}
					}
					seat.hand.remove(out);
				}
				if (misure) {
					misure();
				} else {
					named(contract);
				}
			}
		}

		void named(String type) throws JSONException {
			contract = type;
			sendAll(o("type", type));
			phase = "whist";
			askWhist();
		}

		void askWhist() throws JSONException {
			for (int n = 1; n <= 2; n++) {
				Seat seat = seats[(declarer + n) % 3], other = seats[(declarer + 3 - n) % 3];
				if (seat.whist != null) {
					continue;
				}
				if (seat.conn == null) {
					seat.whist = seat.hand.toString().contains("ACE_") ? "whist" : "pass";
				} else {
					boolean half = level(contract) <= 7 && "pass".equals(other.whist);
					send(seat, req("open_whist_table"), o("validation", !half));
					return;
				}
			}
			int whisting = 0, whister = 0;
			for (int i = 0; i < 3; i++) {
				if (i != declarer && "whist".equals(seats[i].whist)) {
					whisting++;
					whister = i;
				}
			}
			if (whisting == 0) {
				later();
			} else if (whisting == 1) {
				phase = "light";
				if (seats[whister].conn != null) {
					send(seats[whister], req("dark_or_light"));
				} else {
					play();
				}
			} else {
				play();
			}
		}

		void misure() throws JSONException {
			sendAll(o("type", "misure"));
			phase = "catch";
			askCatch();
		}

		void askCatch() throws JSONException {
			for (int n = 1; n <= 2; n++) {
				Seat seat = seats[(declarer + n) % 3];
				if (seat.whist == null && seat.conn == null) {
					seat.whist = "whist";
				} else if (seat.whist == null) {
					send(seat, req("misure"));
					return;
				}
			}
			if ("whist".equals(seats[(declarer + 1) % 3].whist) || "whist".equals(seats[(declarer + 2) % 3].whist)) {
				play();
			} else {
				later();
			}
		}

		/** The passer's cards are laid open and the whister plays them. */
		void openLight(int whister) throws JSONException {
			int passer = 3 - declarer - whister;
			light = true;
			playedBy[passer] = whister;
			for (int i = 0; i < 3; i++) {
				if (i != passer) {
					send(seats[i], "cards", o("enemy", cards(seats[passer].hand)),
							o("number", new JSONArray().put(o("player_number", passer + 1))));
				}
			}
		}

		void play() throws JSONException {
			phase = "play";
			leader = (dealer + 1) % 3;
			prompt();
		}

		/** The suit led: the talon card's in an all-pass's first two tricks, else the first card's. */
		String led() {
			if (contract.equals("all_pass") && played < 2) {
				return suit(talon.get(played));
			}
			return trick.isEmpty() ? null : suit(trick.get(0));
		}

		/** The suit a seat must play: the led suit if it has one, else a trump if it has one, else any. */
		String mustSuit(int s) {
			String led = led(), trump = trump(contract);
			if (led != null && seats[s].count(led) > 0) {
				return led;
			}
			return led != null && trump != null && seats[s].count(trump) > 0 ? trump : null;
		}

		void prompt() throws JSONException {
			int s = (leader + trick.size()) % 3;
			if (trick.isEmpty() && contract.equals("all_pass") && played < 2) {
				sendAll(req("open_one_talon"), o("talon", talon.get(played)));
			}
			Seat player = seats[playedBy[s]];
			String must = mustSuit(s);
			if (player.conn == null) {
				for (String card : seats[s].hand) {
					if (must == null || suit(card).equals(must)) {
						move(s, card);
						return;
					}
				}
			}
			for (Seat seat : seats) {
				if (seat != player) {
					send(seat, req("card_turn"), o("player", s + 1));
				} else if (must == null) {
					send(seat, req("card_move"), o("player", s + 1));
				} else {
					send(seat, req("card_suite"), o("suite", must), o("player", s + 1));
				}
			}
		}

		void move(int s, String card) throws JSONException {
			seats[s].hand.remove(card);
			trick.add(card);
			for (Seat seat : seats) {
				if (seat != seats[playedBy[s]] || seat.conn == null) {
					send(seat, req("card_moved"), o("card", card), o("player", s + 1));
				}
			}
			if (trick.size() < 3) {
				prompt();
				return;
			}
			String led = led(), trump = trump(contract);
			int best = 0, bestValue = 0;
			for (int i = 0; i < 3; i++) {
				String c = trick.get(i);
				int value = suit(c).equals(trump) ? 200 + rank(c) : suit(c).equals(led) ? 100 + rank(c) : 0;
				if (value > bestValue) {
					best = i;
					bestValue = value;
				}
			}
			int winner = (leader + best) % 3;
			seats[winner].tricks++;
			sendAll(req("take_trick"), o("player", winner + 1));
			trick.clear();
			leader = winner;
			if (++played == 10) {
				later();
			} else {
				prompt();
			}
		}

		/**
		 * The score follows a pause, as the app shows the last trick (or the bids) by broadcasts
		 * that its direct handling of the score would otherwise overtake.
		 */
		void later() {
			new Timer(true).schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (server) {
						try {
							if (!over) {
								score();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, 1500);
		}

		void score() throws JSONException {
			Seat d = contract.equals("all_pass") ? null : seats[declarer];
			if (d == null) {
				for (Seat seat : seats) {
					seat.heap += seat.tricks;
				}
			} else if (contract.equals("misure")) {
				if (d.tricks == 0) {
					d.pool += 10;
				} else {
					d.heap += 10 * d.tricks;
				}
			} else {
				int level = level(contract), price = 2 * (level - 5);
				boolean unplayed = !phase.equals("play");
				if (unplayed || d.tricks >= level) {
					d.pool += price;
				} else {
					d.heap += price * (level - d.tricks);
				}
				for (int i = 0; i < 3; i++) {
					Seat seat = seats[i];
					if (unplayed && "semi-whist".equals(seat.whist)) {
						seat.whists[declarer] += price * (level == 6 ? 2 : 1);
					} else if (!unplayed && "whist".equals(seat.whist)) {
						// a lone whister writes the passer's tricks too
						seat.whists[declarer] += price * (10 - d.tricks - (seats[3 - declarer - i].whist
								.equals("whist") ? seats[3 - declarer - i].tricks : 0));
					}
				}
			}
			JSONArray players = new JSONArray();
			int pools = 0;
			for (int i = 0; i < 3; i++) {
				Seat seat = seats[i];
				pools += seat.pool;
				players.put(new JSONObject().put("player", String.valueOf(i + 1)).put("heap", String.valueOf(seat.heap))
						.put("pool", String.valueOf(seat.pool)).put("left", String.valueOf(seat.whists[(i + 1) % 3]))
						.put("right", String.valueOf(seat.whists[(i + 2) % 3])));
			}
			sendAll(req("statistic"), o("players", players));
			if (pools >= bullet) {
				finish();
			} else {
				deal();
			}
		}

		/** The pool is closed: each seat's points against the others' in chips. */
		void finish() throws JSONException {
			phase = "over";
			int[] points = new int[3];
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					points[i] += 10 * (seats[i].pool - seats[i].heap) - 10 * (seats[j].pool - seats[j].heap)
							+ 3 * (seats[i].whists[j] - seats[j].whists[i]);
				}
			}
			Object[] parts = new Object[4];
			parts[0] = req("final_statistic");
			for (int i = 0; i < 3; i++) {
				parts[i + 1] = new JSONObject().put("number", i + 1).put("chips", points[i] / 3);
				if (seats[i].account != null) {
					seats[i].account.chips += points[i] / 3;
				}
			}
			sendAll(parts);
		}

		/** A seat leaves: the game stops and the others are told (the creator's leaving ends a private table). */
		void leave(int s) throws JSONException {
			Seat seat = seats[s];
			server.tables.seated.remove(seat.conn);
			seats[s] = new Seat(null, null, "", 0, 0);
			over = true;
			Tables.Table t = server.tables.tables.get(table);
			boolean creator = t != null && t.creator != null && t.creator == seat.account;
			boolean anyone = false;
			for (Seat other : seats) {
				if (creator) {
					send(other, req("creator_leave"));
				} else {
					send(other, req("player_leave"), o("number", s + 1));
				}
				anyone |= other.conn != null;
			}
			if (!anyone) {
				games.remove(table);
			}
		}
	}
}
