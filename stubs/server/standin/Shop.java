// Part of the stand-in game server (a game's server is not rebuilt): purchases and the social
// posting bonus.
package standin;

import java.time.LocalDate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop {

	/** The bonus for the first post of the day on each site; the bonus dialog shows it. */
	public static final int BONUS_MONEY = 100, BONUS_CHIPS = 10;

	final GameServer server;

	/** Account, site and day of each post that earned the bonus. */
	private final Set<String> posted = ConcurrentHashMap.newKeySet();

	Shop(GameServer server) {
		this.server = server;
	}

	void handle(WebSocket conn, Account account, String key, JSONArray parts) throws JSONException {
		if (key.equals("purchase")) {
			// A paid store product, "chips_N" or "money_N".
			String[] product = parts.getJSONObject(0).getString("product").split("_");
			int amount = Integer.parseInt(product[1]);
			if (product[0].equals("chips")) {
				account.chips += amount;
			} else if (product[0].equals("money")) {
				account.money += amount;
			} else {
				return;
			}
			server.sendBalance(conn, account);
		} else if (key.equals("social")
				&& parts.getJSONObject(1).optString("action").equals("post_on_wall")) {
			String site = parts.getJSONObject(0).getString("site");
			if (!posted.add(account.imei + " " + site + " " + LocalDate.now())) {
				server.send(conn, "social", new JSONObject().put("response", "already_posted"));
				return;
			}
			account.money += BONUS_MONEY;
			account.chips += BONUS_CHIPS;
			server.send(conn, "social", new JSONObject().put("response", "recharge"),
					new JSONObject().put("chips", BONUS_CHIPS), new JSONObject().put("money", BONUS_MONEY));
		}
	}
}
