// The stand-in game server: a game's server is not rebuilt, so this plain WebSocket server on
// a local port answers the requests the app sends (single-quoted JSON, one top-level key) in the
// message forms the app's Parcer reads. Sign-in, balance, settings and notices are here; the
// lobby, the game table and the shop and social bonuses are in the classes beside it.
package standin;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer extends WebSocketServer {

	/** Accounts by device id. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<>();

	/** The signed-in account of each connection. */
	public final Map<WebSocket, Account> sessions = new ConcurrentHashMap<>();

	public final Tables tables = new Tables(this);

	public final GameTables games = new GameTables(this);

	public final Shop shop = new Shop(this);

	private final Map<WebSocket, String> unknownDevices = new ConcurrentHashMap<>();

	/** Every message received, in order, as the client sent it. */
	public final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();

	public GameServer() {
		super(new InetSocketAddress("127.0.0.1", 0));
		setReuseAddr(true);
	}

	/** Starts the server and waits until it listens; returns its ws:// address. */
	public String startAndWait() throws InterruptedException {
		start();
		for (int i = 0; i < 500 && getPort() <= 0; i++) { // -1 while opened but not yet bound
			Thread.sleep(10);
		}
		return "ws://127.0.0.1:" + getPort() + "/ws";
	}

	public Account addAccount(String imei, String name, double money, int chips) {
		Account account = new Account(imei, name, money, chips);
		accounts.put(imei, account);
		return account;
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		games.leave(conn);
		sessions.remove(conn);
		unknownDevices.remove(conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onStart() {
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String message) {
		received.add(message);
		try {
			handle(conn, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handle(WebSocket conn, String message) throws JSONException {
		JSONObject json = new JSONObject(message);
		String key = json.keys().next();
		Account account = sessions.get(conn);
		JSONArray parts = json.optJSONArray(key);
		if (parts == null) {
			parts = new JSONArray().put(json.getJSONObject(key));
		}
		if (key.equals("auth")) {
			auth(conn, parts.getJSONObject(0));
		} else if (account == null) {
			return;
		} else if (key.equals("balance")) {
			sendBalance(conn, account);
		} else if (key.equals("settings")) {
			String request = parts.getJSONObject(0).optString("request");
			if (request.equals("change_name")) {
				account.name = parts.getJSONObject(1).getString("name");
			} else if (request.equals("change_avatar")) {
				account.avatar = parts.getJSONObject(1).getInt("avatar");
			}
		} else if (key.equals("tables") || (key.equals("game")
				&& parts.getJSONObject(0).optString("request").equals("quick_game"))) {
			tables.handle(conn, account, key, parts);
		} else if (key.equals("game") || key.equals("chat")) {
			games.handle(conn, account, key, parts);
		} else {
			shop.handle(conn, account, key, parts);
		}
	}

	private void auth(WebSocket conn, JSONObject request) throws JSONException {
		Account account = null;
		if (request.has("imei")) {
			account = accounts.get(request.getString("imei"));
			if (account == null) {
				unknownDevices.put(conn, request.getString("imei"));
				send(conn, "auth", new JSONObject().put("result", "fail"));
				return;
			}
		} else if (request.has("name") && unknownDevices.containsKey(conn)) {
			account = addAccount(unknownDevices.remove(conn), request.getString("name"), 1000, 100);
		}
		if (account == null) {
			return;
		}
		sessions.put(conn, account);
		send(conn, "auth", new JSONObject().put("result", "true"),
				new JSONObject().put("name", account.name),
				new JSONObject().put("money", account.money),
				new JSONObject().put("chips", account.chips));
		send(conn, "system_message", new JSONObject()
				.put("russian", "Добро пожаловать, " + account.name + "!")
				.put("english", "Welcome, " + account.name + "!")
				.put("french", "Bienvenue, " + account.name + " !")
				.put("poland", "Witaj, " + account.name + "!")
				.put("spanish", "¡Bienvenido, " + account.name + "!")
				.put("german", "Willkommen, " + account.name + "!")
				.put("czech", "Vítejte, " + account.name + "!"));
	}

	public void sendBalance(WebSocket conn, Account account) throws JSONException {
		send(conn, "balance", new JSONObject().put("money", account.money).put("chips", account.chips));
	}

	/** Sends {key:[parts…]}, the form the app's Parcer reads. */
	public void send(WebSocket conn, String key, Object... parts) throws JSONException {
		JSONArray array = new JSONArray();
		for (Object part : parts) {
			array.put(part);
		}
		if (conn.isOpen()) {
			conn.send(new JSONObject().put(key, array).toString());
		}
	}
}
