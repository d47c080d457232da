package com.quasafen.preferance.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quasafen.preferance.InetConnect;
import com.quasafen.preferance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game table: shows the Game view and drives its Table with the server's "chat" broadcasts.
 */
public class GameActivity extends Activity {

	static double scrSizex;

	static boolean validation;

	static final int CHAT = 1, FINISH = 2, ONE_MORE = 3;

	String tname;

	BroadcastReceiver receiver;

	IntentFilter intentFilter = new IntentFilter("chat");

	ArrayList<Map<String, String>> messages = new ArrayList<Map<String, String>>();

	SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		double diagPix = Math.sqrt(metrics.widthPixels * metrics.widthPixels
				+ metrics.heightPixels * metrics.heightPixels);
		scrSizex = diagPix / metrics.densityDpi;

		tname = getIntent().getStringExtra("tname");
		setContentView(new Game(this));
		Game.rend.setTableName(tname, getIntent().getStringExtra("bullet_length"));
		Game.rend.setScrSize(scrSizex);

		adapter = new SimpleAdapter(this, messages, R.layout.chat_item, new String[] { "name",
				"message" }, new int[] { R.id.textView1, R.id.textView2 });

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Table t = Game.rend;
				if (intent.hasExtra("cards")) {
					t.newDealing();
					t.contr = "";
					t.contr2 = "";
					t.resetButtons();
					t.setDealind(true, intent.getStringArrayListExtra("cards"),
							intent.getStringArrayListExtra("talon"), intent.getIntExtra("pln", 0));
				} else if (intent.hasExtra("ecards")) {
					t.setEnemyCardsVisible(intent.getStringArrayListExtra("ecards"),
							intent.getStringExtra("enum"));
				} else if (intent.hasExtra("bid")) {
					showBid(t, intent.getStringExtra("bid"), intent.getStringExtra("num"));
				} else if (intent.hasExtra("validation11")) {
					t.vistValid = intent.getBooleanExtra("validation11", false);
					t.contractMod = true;
				} else if (intent.hasExtra("opental")) {
					// the declarer takes the talon for the discard; the others see it
					if (intent.getStringExtra("num").equals(t.pldown)) {
						t.setChangeMod("vist");
					} else {
						t.setTalonVisible(0);
					}
				} else if (intent.hasExtra("openwhist")) {
					t.contr2 = intent.getStringExtra("num");
					t.replaceMyCards(intent.getStringArrayListExtra("list"));
					t.validMisureCards();
					t.contractMod = true;
				} else if (intent.hasExtra("misurec")) {
					t.talon.clear();
					t.replaceMyCards(intent.getStringArrayListExtra("misurec"));
					t.type = "misure";
					t.moove = false;
					t.changeMod = true;
				} else if (intent.hasExtra("open_whist_table")) {
					validation = intent.getBooleanExtra("validation", false);
					t.vistMod = true;
				} else if (intent.hasExtra("table")) {
					String request = intent.getStringExtra("table");
					if (request.equals("open_contract")) {
						t.contractMod = true;
					} else if (request.equals("dark_or_light")) {
						t.darkOrLightMod = true;
					} else if (request.equals("misure")) {
						t.misureMod = true;
					}
				} else if (intent.hasExtra("card_turn")) {
					t.lightingPl(intent.getIntExtra("num", 0) + "");
				} else if (intent.hasExtra("card_move")) {
					t.lightingPl(intent.getIntExtra("player", 0) + "");
					t.setMove(intent.getIntExtra("player", 0) + "");
				} else if (intent.hasExtra("card_suite")) {
					t.lightingPl(intent.getIntExtra("player", 0) + "");
					t.setSuiteMove(intent.getStringExtra("suite"), intent.getIntExtra("player", 0) + "");
				} else if (intent.hasExtra("card_moved")) {
					t.setMoved(intent.getStringExtra("moved"), intent.getIntExtra("player", 0) + "");
				} else if (intent.hasExtra("take_trick")) {
					t.takeTrick(intent.getIntExtra("player", 0) + "");
				} else if (intent.hasExtra("open_one_talon")) {
					t.setOneTalonVisible(intent.getStringExtra("talon"));
				} else if (intent.hasExtra("msg")) {
					String number = intent.getStringExtra("msg_number");
					Map<String, String> message = new HashMap<String, String>();
					message.put("name", number.equals(t.plleft) ? t.name1 : number.equals(t.plright) ? t.name2 : t.name3);
					message.put("message", intent.getStringExtra("msg"));
					messages.add(message);
					adapter.notifyDataSetChanged();
					if (!t.isChatOpen && !number.equals(t.pldown)) {
						t.isNewMessage = true;
					}
				} else if (intent.hasExtra("open_chat")) {
					showDialog(CHAT);
				} else if (intent.hasExtra("exit")) {
					finish();
				} else if (intent.hasExtra("i_want_finish")) {
					showDialog(FINISH);
				} else if (intent.hasExtra("dialogOneMoreTime")) {
					showDialog(ONE_MORE);
				} else if (intent.hasExtra("creator_leave")) {
					Toast.makeText(GameActivity.this, R.string.creator_live_table, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		};
		registerChatReceiver();
	}

	/**
	 * A seat's bid: its picture chosen as Parcer chooses the game type's, its level as the seat's
	 * text, and every bid up to it closed.
	 */
	void showBid(Table t, String bid, String num) {
		int picture = R.drawable.misure;
		if (bid.contains("P")) {
			picture = R.drawable.pica;
		} else if (bid.contains("BK")) {
			picture = R.drawable.bk;
		} else if (bid.contains("B")) {
			picture = R.drawable.bub;
		} else if (bid.contains("T")) {
			picture = R.drawable.krest;
		} else if (bid.contains("CH")) {
			picture = R.drawable.chir;
		} else if (bid.contains("pass")) {
			picture = R.drawable.pass;
		}
		t.setPlContrM(picture, num);
		if (Character.isDigit(bid.charAt(0))) {
			String level = bid.charAt(0) == '1' ? "10" : bid.substring(0, 1);
			if (num.equals(t.plleft)) {
				t.infop1 = level;
			}
			if (num.equals(t.plright)) {
				t.infop2 = level;
			}
			if (num.equals(t.pldown)) {
				t.infop3 = level;
			}
			t.contr = bid;
			t.validCards();
		}
	}

	void send(String tag) {
		startService(new Intent(this, InetConnect.class).putExtra("tag", tag));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case CHAT: {
			View view = getLayoutInflater().inflate(R.layout.chat_dialog,
					(ViewGroup) findViewById(R.id.root));
			((ListView) view.findViewById(R.id.listViewCH_DIAL)).setAdapter(adapter);
			final EditText text = (EditText) view.findViewById(R.id.editTextmMESS);
			((Button) view.findViewById(R.id.buttonSendDialog)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (text.getText().length() > 0) {
						send("{'chat':[{'message':" + JSONObject.quote(text.getText().toString()) + "}]}");
						text.setText("");
					}
				}
			});
			dialog = new AlertDialog.Builder(this).setView(view).create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface d) {
					Game.rend.isChatOpen = false;
				}
			});
		}
			break;
		case FINISH:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.do_you_want_finish)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface d, int which) {
							send("{'game':[{'request':'i_want_finish'}]}");
						}
					}).setNegativeButton(android.R.string.cancel, null).create();
			break;
		case ONE_MORE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.one_more)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface d, int which) {
							send("{'game':[{'request':'one_more'}]}");
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface d, int which) {
							finish();
						}
					}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == CHAT) {
			Game.rend.isChatOpen = true;
			Game.rend.isNewMessage = false;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// the server is told the player has left, and the next table starts with a fresh Table
		if (isFinishing()) {
			send("{'game':[{'request':'exit'}]}");
		}
		Game.rend.setRunning(false);
		Game.rend = null;
		super.onDestroy();
	}

	private void registerChatReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}
}
