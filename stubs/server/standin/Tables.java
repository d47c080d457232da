// Part of the stand-in game server (a game's server is not rebuilt): the lobby's tables,
// quick game, private tables and tariffs. Tables are kept in memory: a few public ones per
// convention and one private one exist from the start; quick game and create_table add more.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tables {

	/** A player needs this many points' price in money to sit at a table. */
	static final int POINTS_TO_SIT = 100;

	/** Tariffs for a private table: id, name, price, days (the lobby's dialog has four rows). */
	static final int[][] TARIFFS = { { 1, 50, 1 }, { 2, 120, 3 }, { 3, 250, 7 }, { 4, 900, 30 } };

	static class Table {
		final String name, convention, progression, password;
		final int bulletLength, pointPrice;
		final Account creator;
		long until = Long.MAX_VALUE;

		Table(String name, String convention, int bulletLength, int pointPrice, String progression,
				Account creator, String password) {
			this.name = name;
			this.convention = convention;
			this.bulletLength = bulletLength;
			this.pointPrice = pointPrice;
			this.progression = progression;
			this.creator = creator;
			this.password = password;
		}
	}

	final GameServer server;

	public final Map<String, Table> tables = new LinkedHashMap<>();

	/** The table each connection sits at. */
	final Map<WebSocket, String> seated = new ConcurrentHashMap<>();

	/** Connections just sent come_to_the_table, whose next select_table opens the table. */
	final Set<WebSocket> opening = ConcurrentHashMap.newKeySet();

	private int count;

	Tables(GameServer server) {
		this.server = server;
		add("sochi", 11, 1, "1111", null, null);
		add("sochi", 20, 5, "1111", null, null);
		add("rostov", 11, 1, "1111", null, null);
		add("rostov", 30, 10, "1233", null, null);
		add("leningrad", 11, 2, "1111", null, null);
		add("leningrad", 20, 50, "1248", null, null);
		add("private", 15, 1, "1111", new Account("", "Oleg", 0, 0), "7777");
	}

	Table add(String convention, int bulletLength, int pointPrice, String progression,
			Account creator, String password) {
		String name = String.valueOf(++count);
		Table table = new Table(name, convention, bulletLength, pointPrice, progression, creator,
				password);
		tables.put(name, table);
		return table;
	}

	int players(String name) {
		int n = 0;
		for (Map.Entry<WebSocket, String> at : seated.entrySet()) {
			n += at.getValue().equals(name) && at.getKey().isOpen() ? 1 : 0;
		}
		return n;
	}

	void handle(WebSocket conn, Account account, String key, JSONArray parts) throws JSONException {
		long now = System.currentTimeMillis();
		tables.values().removeIf(t -> t.until < now);
		JSONObject first = parts.getJSONObject(0);
		String request = first.optString("request");
		if (key.equals("game")) { // quick_game: [{request},{convention},{pool_length}]
			quickGame(conn, account, parts.getJSONObject(1).getString("convention"),
					parts.getJSONObject(2).getInt("pool_length"));
		} else if (request.equals("get_all_tables")) {
			sendTables(conn);
		} else if (request.equals("select_table")) {
			select(conn, account, first.getString("table_name"), first.optString("password", null));
		} else if (request.equals("create_table")) {
			create(conn, account, first);
		} else if (request.equals("get_all_tariffs")) {
			JSONArray tariffs = new JSONArray();
			for (int[] t : TARIFFS) {
				tariffs.put(new JSONObject().put("tariff_id", t[0])
						.put("tariff_name", t[2] + (t[2] == 1 ? " day" : " days")).put("tariff_price", t[1]));
			}
			server.send(conn, "tables", new JSONObject().put("response", "all_tariffs"),
					new JSONObject().put("tariffs", tariffs));
		} else if (request.equals("check_table_access")) {
			Table table = tables.get(parts.getJSONObject(1).getString("table_name"));
			server.send(conn, "tables", new JSONObject().put("role",
					table != null && table.creator == account ? "creator" : "player"));
		} else if (request.equals("get_my_private_tables")) {
			Table own = ownPrivate(account);
			if (own == null) {
				server.send(conn, "tables", new JSONObject().put("response", "private_not_found"));
			} else {
				server.send(conn, "tables", new JSONObject().put("response", "your_private_tables"),
						new JSONObject().put("table_name", own.name).put("password", own.password));
			}
		}
	}

	void sendTables(WebSocket conn) throws JSONException {
		JSONArray list = new JSONArray();
		for (Table t : tables.values()) {
			list.put(new JSONObject().put("table_name", t.name).put("convention", t.convention)
					.put("bullet_length", t.bulletLength).put("player_online", players(t.name))
					.put("point_price", t.pointPrice));
		}
		conn.send(new JSONObject().put("tables", list).toString());
	}

	Table ownPrivate(Account account) {
		for (Table t : tables.values()) {
			if (t.creator == account) {
				return t;
			}
		}
		return null;
	}

	void quickGame(WebSocket conn, Account account, String convention, int pool) throws JSONException {
		for (Table t : tables.values()) {
			if (t.convention.equals(convention) && t.bulletLength == pool && !busy(t)
					&& affords(account, t.pointPrice)) {
				seat(conn, account, t);
				return;
			}
		}
		if (!affords(account, 1)) {
			notice(conn, "dont_have_money");
		} else {
			seat(conn, account, add(convention, pool, 1, "1111", null, null));
		}
	}

	static boolean affords(Account account, int pointPrice) {
		return account.money >= pointPrice * POINTS_TO_SIT;
	}

	boolean busy(Table t) {
		return server.games.isStarted(t.name) || players(t.name) >= 3;
	}

	void select(WebSocket conn, Account account, String name, String password) throws JSONException {
		Table table = tables.get(name);
		if (table == null) {
			notice(conn, "table_not_found");
		} else if (name.equals(seated.get(conn)) && opening.remove(conn)) {
			server.games.repeat(conn, account, name);
		} else if (table.password != null && table.creator != account
				&& !table.password.equals(password)) {
			notice(conn, "invalid_password");
		} else if (busy(table)) {
			notice(conn, "game_already_start");
		} else if (!affords(account, table.pointPrice)) {
			notice(conn, "dont_have_money");
		} else {
			seat(conn, account, table);
		}
	}

	void create(WebSocket conn, Account account, JSONObject request) throws JSONException {
		String convention = request.getString("convention");
		int pool = request.getInt("pool_length");
		String progression = request.getString("progression");
		if (!request.optBoolean("private")) {
			if (!affords(account, 1)) {
				notice(conn, "dont_have_money");
			} else {
				seat(conn, account, add(convention, pool, 1, progression, null, null));
			}
			return;
		}
		int[] tariff = null;
		for (int[] t : TARIFFS) {
			tariff = t[0] == request.getInt("tariff_id") ? t : tariff;
		}
		Table own = ownPrivate(account);
		if (own != null) {
			long hours = (own.until - System.currentTimeMillis()) / 3600000;
			server.send(conn, "game", GameTables.req("remaining_time"),
					new JSONObject().put("remaining_time", hours / 24 + "d " + hours % 24 + "h"));
		} else if (tariff != null && account.money < tariff[1]) {
			server.send(conn, "tables", new JSONObject().put("response", "redirect_to_shop"));
		} else if (tariff != null) {
			account.money -= tariff[1];
			server.sendBalance(conn, account);
			add("private", pool, 1, progression, account, request.getString("password")).until =
					System.currentTimeMillis() + tariff[2] * 86400000L;
			sendTables(conn);
		}
	}

	void seat(WebSocket conn, Account account, Table table) throws JSONException {
		seated.put(conn, table.name);
		opening.add(conn);
		server.send(conn, "game", GameTables.req("come_to_the_table"),
				new JSONObject().put("number", table.name),
				new JSONObject().put("bullet_length", String.valueOf(table.bulletLength)));
		server.games.seat(conn, account, table.name, table.bulletLength);
	}

	void notice(WebSocket conn, String request) throws JSONException {
		server.send(conn, "game", GameTables.req(request));
	}
}
