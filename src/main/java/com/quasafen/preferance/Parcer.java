/*
 * Decodes JSON messages from the game server and turns each into either a broadcast, a toast or a
 * direct update of the shared game renderer in Game.rend. parce picks a branch by the exact set of
 * top-level key names, then by the first array element's "response", "request" or own keys, and
 * reads any payload from the following array elements by position. Broadcasts go out as a "chat"
 * intent limited to the app's own package, using connect as the Context. The static players list
 * is shared state rebuilt on each "players_names" request. parceTable turns the raw "tables" text
 * forwarded by parce's fallback branch into Table objects.
 */
package com.quasafen.preferance;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quasafen.preferance.game.Game;
import com.quasafen.preferance.game.object.Player;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parcer {


	/**
	 * Player list from the most recent "players_names" request; it stays null until the first one
	 * arrives and is replaced, not appended to, each time.
	 */
	static ArrayList<Player> players;

	/**
	 * Each message is expected to be a single-key object whose value is an array: element 0
	 * selects the case and elements 1, 2, 3 carry data by fixed position. Intent extras are added
	 * to one shared intent, so every broadcast from a call carries only that branch's keys plus
	 * the action.
	 */
	public static void parce(JSONObject json, InetConnect connect) {

		try {
			JSONArray tables;
			JSONObject json_tables;
			JSONArray names;
			String na;
			// names() gives the key list; comparing its text to a literal like ["tables"] matches
			// only when that is the object's one and only key. names() returns null for an empty
			// object, and the resulting NullPointerException is caught below.
			names = json.names();
			na = names.toString();
			Intent i = new Intent("chat");
			i.setPackage(connect.getPackageName());
			if (na.equals("[\"tables\"]")) {
				tables = json.optJSONArray("tables");
				json_tables = tables.optJSONObject(0);
				String resp = json_tables.optString("response");
				// For tariffs, tHead and id are parallel lists filled at the same index. For
				// example, name "Gold" with price "5" gives the header "Gold X 5".
				if (resp.equals("all_tariffs")) {
					json_tables = tables.optJSONObject(1);
					ArrayList<String> tHead = new ArrayList<String>();
					ArrayList<String> id = new ArrayList<String>();
					tables = json_tables.optJSONArray("tariffs");
					for (int f = 0; f < tables.length(); f++) {
						json_tables = tables.optJSONObject(f);
						tHead.add(json_tables.optString("tariff_name") + " X "
								+ json_tables.optString("tariff_price"));
						id.add(json_tables.optString("tariff_id"));
					}
					i.putExtra("tarifs", tHead);
					i.putExtra("ids", id);
					connect.sendBroadcast(i);
				} else if (resp.equals("redirect_to_shop")) {
					i.putExtra("redirect_to_shop", "redirect_to_shop");
					connect.sendBroadcast(i);
				} else if (json_tables.has("role")) {
					i.putExtra("role", json_tables.optString("role"));
					connect.sendBroadcast(i);
				} else if (resp.equals("private_not_found")) {
					Toast.makeText(connect,"У вас нет приватных столов",Toast.LENGTH_SHORT).show();
				} else if (resp.equals("your_private_tables")) {
					i.putExtra("your_pr_name", tables.optJSONObject(1).optString("table_name"));
					i.putExtra("your_pr_pass", tables.optJSONObject(1).optString("password"));
					connect.sendBroadcast(i);
				} else {
					// Unrecognised table responses forward the whole message as text, in the shape
					// parceTable reads (a top-level "tables" array).
					i.putExtra("tables", json.toString());
					connect.sendBroadcast(i);
				}
			} else if (na.equals("[\"system_message\"]")) {
				tables = json.optJSONArray("system_message");
				json_tables = tables.optJSONObject(0);
				// The language code picks which localized field of element 0 is shown. Codes are
				// tested one by one, and a code outside these seven shows nothing.
				if (HeaderActivity.languige.equals("ru")) {
					Toast.makeText(connect, json_tables.optString("russian"), Toast.LENGTH_LONG).show();
				}
				if (HeaderActivity.languige.equals("en")) {
					Toast.makeText(connect, json_tables.optString("english"), Toast.LENGTH_LONG).show();
				}
				if (HeaderActivity.languige.equals("fr")) {
					Toast.makeText(connect, json_tables.optString("french"), Toast.LENGTH_LONG).show();
				}
				if (HeaderActivity.languige.equals("pl")) {
					Toast.makeText(connect, json_tables.optString("poland"), Toast.LENGTH_LONG).show();
				}
				if (HeaderActivity.languige.equals("es")) {
					Toast.makeText(connect, json_tables.optString("spanish"), Toast.LENGTH_LONG).show();
				}
				if (HeaderActivity.languige.equals("de")) {
					Toast.makeText(connect, json_tables.optString("german"), Toast.LENGTH_LONG).show();
				}
				if (HeaderActivity.languige.equals("cs")) {
					Toast.makeText(connect, json_tables.optString("czech"), Toast.LENGTH_LONG).show();
				}


			}
			// A new if chain begins here. Because na holds a single value, at most one of these
			// top-level branches can match.
			if (na.equals("[\"social\"]")) {
				tables = json.optJSONArray("social");
				json_tables = tables.optJSONObject(0);
				// For a recharge, chips come from element 1 and money from element 2, and both are
				// broadcast as strings.
				if (json_tables.optString("response").equals("recharge")) {
					json_tables = tables.optJSONObject(1);
					String chips = json_tables.optString("chips");
					json_tables = tables.optJSONObject(2);
					String money = json_tables.optString("money");
					i.putExtra("bonus_money", money).putExtra("bonus_chips", chips);
					connect.sendBroadcast(i);
				} else if (json_tables.optString("response").equals("already_posted")) {
					Toast.makeText(connect, connect.getResources().getString(R.string.you_already_tell), Toast.LENGTH_LONG).show();
				}

			}
			if (na.equals("[\"balance\"]")) {
				tables = json.optJSONArray("balance");
				json_tables = tables.optJSONObject(0);
				String money = json_tables.optString("money");
				String chips = json_tables.optString("chips");
				// The static balance fields are written before the broadcast, so a receiver
				// reacting to "update_balance" can read the new values; the empty string only
				// marks the event.
				HeaderActivity.money = money;
				HeaderActivity.chips = chips;
				i.putExtra("update_balance", "");
				connect.sendBroadcast(i);
			} else if (na.equals("[\"chat\"]")) {
				tables = json.optJSONArray("chat");
				json_tables = tables.optJSONObject(0);
				String name = json_tables.optString("message");
				i.putExtra("msg", name);
				name = json_tables.optString("number");
				i.putExtra("msg_number", name);
				connect.sendBroadcast(i);
			} else if (na.equals("[\"auth\"]")) {
				tables = json.optJSONArray("auth");
				json_tables = tables.optJSONObject(0);
				String su = json_tables.optString("result");
				i.putExtra("inp", su);
				// The result is compared as the text "true". Name, money and chips are read from
				// elements 1 to 3 only on success; a failed login broadcasts just "inp".
				if (su.equals("true")) {
					json_tables = tables.optJSONObject(1);
					String name = json_tables.optString("name");
					i.putExtra("name", name);
					json_tables = tables.optJSONObject(2);
					double money = json_tables.optDouble("money");
					i.putExtra("money", money);
					json_tables = tables.optJSONObject(3);
					int chips = json_tables.optInt("chips");
					i.putExtra("chips", chips);
				}
				connect.sendBroadcast(i);
			} else if (na.equals("[\"cards\"]")) {
				JSONArray cards;
				JSONObject jsonCard;
				ArrayList<String> card = new ArrayList<String>();
				ArrayList<String> talon = new ArrayList<String>();
				tables = json.optJSONArray("cards");
				json_tables = tables.optJSONObject(0);
				// The key set of element 0 separates the player's own hand ("player") from another
				// player's hand ("enemy"), using the same exact-match test as above.
				names = json_tables.names();
				na = names.toString();
				if (na.equals("[\"player\"]")) {
					int number = 0;
					cards = json_tables.optJSONArray("player");
					for (int f = 0; f < cards.length(); f++) {
						jsonCard = cards.optJSONObject(f);
						card.add(jsonCard.optString("card"));
					}
					json_tables = tables.optJSONObject(1);
					cards = json_tables.optJSONArray("talon");
					for (int f = 0; f < cards.length(); f++) {
						jsonCard = cards.optJSONObject(f);
						talon.add(jsonCard.optString("card"));
					}
					json_tables = tables.optJSONObject(2);
					cards = json_tables.optJSONArray("number");
					// Only the last entry's player_number is kept, and number stays 0 when the
					// array is empty.
					for (int f = 0; f < cards.length(); f++) {
						jsonCard = cards.optJSONObject(f);
						number = jsonCard.optInt("player_number");
					}
					i.putExtra("pln", number);
					i.putExtra("cards", card);
					i.putExtra("talon", talon);
					connect.sendBroadcast(i);

				} else if (na.equals("[\"enemy\"]")) {
					int number = 0;
					cards = json_tables.optJSONArray("enemy");
					for (int f = 0; f < cards.length(); f++) {
						jsonCard = cards.optJSONObject(f);
						card.add(jsonCard.optString("card"));
					}
					json_tables = tables.optJSONObject(1);
					cards = json_tables.optJSONArray("number");
					for (int f = 0; f < cards.length(); f++) {
						jsonCard = cards.optJSONObject(f);
						number = jsonCard.optInt("player_number");
					}
					// Unlike "pln" above, the enemy number is sent as a String, built by
					// concatenating it with "".
					i.putExtra("enum", number + "");
					i.putExtra("ecards", card);
					connect.sendBroadcast(i);
				}
			}
			else if (na.equals("[\"game\"]")) {
				JSONArray cards;
				JSONObject jsonCard;
				String bid, num;
				tables = json.optJSONArray("game");
				json_tables = tables.optJSONObject(0);
				names = json_tables.names();
				na = names.toString();
				if (na.equals("[\"bid\"]")) {

					bid = json_tables.optString("bid");
					json_tables = tables.optJSONObject(1);
					num = json_tables.optString("player_number");
					i.putExtra("bid", bid);
					i.putExtra("num", num);
					connect.sendBroadcast(i);

				} else if (na.equals("[\"type\"]")) {
					String type = json_tables.optString("type");
					if (type.charAt(0)=='6'){
						Game.rend.setGameInfo("6");
					}
					if (type.charAt(0)=='7'){
						Game.rend.setGameInfo("7");
					}
					if (type.charAt(0)=='8'){
						Game.rend.setGameInfo("8");
					}
					if (type.charAt(0)=='9'){
						Game.rend.setGameInfo("9");
					}
					// a leading '1' means a ten-trick contract
					if (type.charAt(0)=='1'){
						Game.rend.setGameInfo("10");
					}

					if(type.contains("P")){
						Game.rend.setGameType(R.drawable.pica);
					} else if(type.contains("BK")){
						Game.rend.setGameType(R.drawable.bk);
					}else if(type.contains("B")){
						Game.rend.setGameType(R.drawable.bub);
					} else if(type.contains("T")){
						Game.rend.setGameType(R.drawable.krest);
					}
					else if (type.contains("CH")){
						Game.rend.setGameType(R.drawable.chir);
					}
					else if (type.contains("all_pass")){
						Game.rend.clearPlayersInfo();
						Game.rend.setGameType(R.drawable.pass);
					}else if (type.contains("misure")){
						Game.rend.clearPlayersInfo();
						Game.rend.setGameType(R.drawable.misure);
						}



				} else if (na.equals("[\"request\"]")) {
					String request = json_tables.optString("request");
					// These two requests are handled before element 1 is read; the early returns
					// skip all the following request checks.
					if (request.equals("open_first_contract")) {
						Game.rend.firstpl=true;
						return;
					}
					if(request.equals("creator_leave")){
						i.putExtra("creator_leave", request);
						connect.sendBroadcast(i);
						return;
					}
					// A missing element 1 means the request carries no data; such requests, except
					// invalid_password, are broadcast under "table" with the request name.
					JSONObject j = tables.optJSONObject(1);
					if (j == null) {
						if (request.equals("invalid_password")) {
							Toast.makeText(connect, R.string.invalid_passvord,
									Toast.LENGTH_LONG).show();
						} else {
							request = json_tables.optString("request");
							i.putExtra("table", request);
							connect.sendBroadcast(i);
						}
					} else {
						if (request.equals("open_talon")) {
							i.putExtra("opental", request);
							// The talon number is passed as text under "num", the same key
							// open_whist_contract uses for its bid.
							String number = j.optString("number");
							i.putExtra("num", number);
							connect.sendBroadcast(i);
						} else if (request.equals("open_whist_contract")) {
							i.putExtra("openwhist", request);
							json_tables = tables.optJSONObject(1);
							request = json_tables.optString("bid");
							i.putExtra("num", request);
							json_tables = tables.optJSONObject(2);
							cards = json_tables.optJSONArray("cards");
							ArrayList<String> card = new ArrayList<String>();
							for (int ff = 0; ff < cards.length(); ff++) {
								jsonCard = cards.optJSONObject(ff);
								card.add(jsonCard.optString("card"));
							}
							i.putExtra("list", card);
							connect.sendBroadcast(i);
						} else if (request.equals("cards")) {
							json_tables = tables.optJSONObject(1);
							cards = json_tables.optJSONArray("cards");
							ArrayList<String> cardss = new ArrayList<String>();
							for (int ff = 0; ff < cards.length(); ff++) {
								jsonCard = cards.optJSONObject(ff);
								cardss.add(jsonCard.optString("card"));
							}
							i.putExtra("misurec", cardss);
							connect.sendBroadcast(i);
						} else if (request.equals("card_move")) {
							i.putExtra("card_move", request);
							json_tables = tables.optJSONObject(1);
							int play = json_tables.optInt("player");
							i.putExtra("player", play);
							connect.sendBroadcast(i);

						} else if (request.equals("open_contract")){
							json_tables=tables.optJSONObject(1);
							boolean valid = json_tables.optBoolean("validation");
							// The open_contract result uses the key "validation11", while
							// open_whist_table below uses "validation", so receivers can tell the
							// two apart.
							i.putExtra("validation11",valid);
							connect.sendBroadcast(i);
					} else if (request.equals("open_whist_table")){
							i.putExtra("open_whist_table", request);
							json_tables=tables.optJSONObject(1);
							boolean valid = json_tables.optBoolean("validation");
							i.putExtra("validation",valid);
							connect.sendBroadcast(i);

						}
						else {

							// These requests are tested one after another rather than as a chain.
							// The final else is reached for every request other than take_trick
							// and open_one_talon, including the ones just above, and in that case
							// none of its names match.
							if (request.equals("card_moved")) {
								i.putExtra("card_moved", request);
								json_tables = tables.optJSONObject(1);
								String card = json_tables.optString("card");
								i.putExtra("moved", card);
								json_tables = tables.optJSONObject(2);
								int player = json_tables.optInt("player");
								i.putExtra("player", player);
								connect.sendBroadcast(i);
							}
							if (request.equals("card_turn")) {
								i.putExtra("card_turn", request);
								json_tables = tables.optJSONObject(1);
								int move = json_tables.optInt("player");
								i.putExtra("num", move);
								connect.sendBroadcast(i);
							}if (request.equals("remaining_time")){
								json_tables=tables.optJSONObject(1);
								// This request only shows a toast made from a string resource
								// followed by the server's remaining_time value, and sends no
								// broadcast.
								HeaderActivity.makeToast(connect,connect.getResources().getString(R.string.you_already_have_private)+json_tables.optString("remaining_time"));
							}
							if (request.equals("card_suite")) {
								i.putExtra("card_suite", request);
								json_tables = tables.optJSONObject(1);
								String suite = json_tables.optString("suite");
								i.putExtra("suite", suite);
								json_tables = tables.optJSONObject(2);
								int player = json_tables.optInt("player");
								i.putExtra("player", player);
								connect.sendBroadcast(i);
							}
							if (request.equals("take_trick")) {
								i.putExtra("take_trick", request);
								json_tables = tables.optJSONObject(1);
								int play = json_tables.optInt("player");
								i.putExtra("player", play);
								connect.sendBroadcast(i);
							} else if (request.equals("open_one_talon")) {
								i.putExtra("open_one_talon", request);
								json_tables = tables.optJSONObject(1);
								String talon = json_tables.optString("talon");
								i.putExtra("talon", talon);
								connect.sendBroadcast(i);
							} else {
								if (request.equals("players_names")) {
									json_tables = tables.optJSONObject(1);
									cards = json_tables.optJSONArray("names");
									 // Each name entry becomes a Player from its name, number
									 // text, avatar and chips; a missing avatar or chips field
									 // reads as 0.
									 players = new ArrayList<Player>();
									for (int ii = 0; ii < cards.length(); ii++) {
										jsonCard = cards.optJSONObject(ii);
										players.add(new Player(jsonCard.optString("name"),
												jsonCard.optString("number"),
												jsonCard.optInt("avatar"), jsonCard.optInt("chips")));
									}
									// With exactly three players, the entry matching the local
									// name is passed first, with its own number parsed as the
									// third argument. All players are then passed again with the
									// player count as that argument. parseInt throws on a
									// non-numeric number, and that exception is not caught here.
									if (players.size() == 3) {
										for (int ii = 0; ii < players.size(); ii++) {
											if (players.get(ii).getName()
													.equals(HeaderActivity.name)) {
												Game.rend.setNames(
														players.get(ii).getName(),
														players.get(ii).getNum(),
														Integer.parseInt(players.get(ii).getNum()),
														players.get(ii).getAva(),players.get(ii).getChips());
											}
										}

									}
									for (int ii = 0; ii < players.size(); ii++) {
										Game.rend.setNames(players.get(ii).getName(),
												players.get(ii).getNum(),
												players.size(),
												players.get(ii).getAva(),players.get(ii).getChips());

									}
								}
								else if (request.equals("statistic")) {
									json_tables = tables.optJSONObject(1);
									cards = json_tables.optJSONArray("players");
									// Each entry passes its player, heap, pool, left and right
									// values to the renderer as strings, before the last game is
									// cleared and the statistic is shown.
									for (int ii = 0; ii < cards.length(); ii++) {
										jsonCard = cards.optJSONObject(ii);
										Game.rend.setStatistic(jsonCard.optString("player"),jsonCard.optString("heap")
												,jsonCard.optString("pool"),jsonCard.optString("left"),
												jsonCard.optString("right"));
									}
									Game.rend.clearLastGame();
									Game.rend.showStatistic();
									// countMod is reset only after a 2000 ms sleep completes; if
									// the sleep is interrupted, countMod keeps its current value.
									try {
										Game.rend.sleep(2000);
										Game.rend.countMod=false;
									} catch (InterruptedException e) {
									}

								}
								else if (request.equals("final_statistic")) {
									// The final statistic always reads exactly three entries, from
									// elements 1 to 3; a missing one makes optJSONObject return
									// null and ends parsing through the caught
									// NullPointerException.
									int number;
									int chips;
									json_tables = tables.optJSONObject(1);
									number=json_tables.optInt("number");
									chips=json_tables.optInt("chips");
									Game.rend.setFinalStatistic(number,chips);
									json_tables = tables.optJSONObject(2);
									number=json_tables.optInt("number");
									chips=json_tables.optInt("chips");
									Game.rend.setFinalStatistic(number,chips);
									json_tables = tables.optJSONObject(3);
									number=json_tables.optInt("number");
									chips=json_tables.optInt("chips");
									Game.rend.setFinalStatistic(number,chips);
									Game.rend.showFinalStatistic();
									Game.rend.showStatistic();
									Game.rend.clearGame();
									Game.rend.clearLastGame();
								}
								// The seat number and bullet length are both forwarded as strings,
								// from elements 1 and 2.
								if (request.equals("come_to_the_table")){
									json_tables = tables.optJSONObject(1);
									String number = json_tables.optString("number");
									i.putExtra("come_to_the_table", number);
									json_tables = tables.optJSONObject(2);
									String bullet = json_tables.optString("bullet_length");
									i.putExtra("bullet_length", bullet);
									connect.sendBroadcast(i);
								}
								if (request.equals("player_leave")){
									int playernum;
									json_tables = tables.optJSONObject(1);
									playernum=json_tables.optInt("number");
									// Only the seat number is read, and the renderer is told to
									// clear that player directly, with no broadcast.
									Game.rend.clearPlayer(playernum);
								}
							}
						}
					}
				}
			}

		} catch (NullPointerException e) {
			// malformed or incomplete server message is ignored
		}
	}

	/**
	 * Builds one Table per entry of the "tables" array, reading name, convention, bullet length,
	 * players online and point price; missing numeric fields read as 0.
	 */
	public static ArrayList<Table> parceTable(String json, Context cont) {

		ArrayList<Table> table = new ArrayList<Table>();
		JSONArray clients;
		JSONObject jsonClient;
		try {
			// Invalid JSON text throws JSONException here. A missing "tables" array makes
			// optJSONArray return null, and the length call then throws a NullPointerException.
			JSONObject js = new JSONObject(json);
			clients = js.optJSONArray("tables");
			for (int ii = 0; ii < clients.length(); ii++) {
				jsonClient = clients.optJSONObject(ii);
				Table c = new Table(jsonClient.optString("table_name"),
						jsonClient.optString("convention"),
						jsonClient.optInt("bullet_length"),
						jsonClient.optInt("player_online"),jsonClient.optInt("point_price"));
				table.add(c);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}

		// Both caught exceptions fall through to this return, so the caller gets the entries
		// parsed before the failure, or an empty list, and never null.
		return table;

	}

}
