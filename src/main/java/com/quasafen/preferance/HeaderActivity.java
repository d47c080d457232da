package com.quasafen.preferance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quasafen.dungeons.Dungeons;
import com.quasafen.preferance.game.GameActivity;
import com.quasafen.preferance.twitter.MakeTwit;
import com.quasafen.preferance.vk.VKPost;

import java.util.regex.Pattern;

public class HeaderActivity extends Activity implements OnClickListener,
		AdListener {

	ImageView vk, facebook, tweet, sound;

	Facebook facebookApi;

	AdRequest adRequest;

	private boolean reqest = false;

	int ids[] = new int[7];

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private static final int PROGRESS_DLG_ID = 666;

	public static String chips, money, name;

	public static Typeface tf;

	static double scrSizex;

	Button takeBonus, store, fastG, set, lob;

	final int INFO_ABOUT = 465498;

	private final int NAME_DIALOG_ID = 17;

	private AsyncFacebookRunner mAsyncRunner;

	private BroadcastReceiver broadcastReceiver;

	IntentFilter intFilt;

	public static String id;

	private final int SOUND = 534534;

	private static final int BONUS = 13;

	private AdView adView;

	static long showTime = System.currentTimeMillis();

	long now = System.currentTimeMillis();

	public static MediaPlayer mp;

	SharedPreferences sharedPreferences;

	Editor editor;

	static String languige;

	static String bonus_money = "";

	static String bonus_chips = "";

	Button info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_header);

		id = InetConnect.deviceId(this);

		tf = Typeface.createFromAsset(getAssets(), "zopa.otf");

		facebookApi = new Facebook(APP_ID);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		double diagPix = Math.sqrt(metrics.widthPixels * metrics.widthPixels
				+ metrics.heightPixels * metrics.heightPixels);
		scrSizex = diagPix / metrics.densityDpi;

		languige = getResources().getConfiguration().locale.getLanguage();

		ids[0] = R.string.info_about_it_capital;
		ids[1] = R.string.link1;
		ids[2] = R.string.link2;
		ids[3] = R.string.link3;
		ids[4] = R.string.link4;
		ids[5] = R.string.link5;
		ids[6] = R.string.link6;

		RelativeLayout relad = (RelativeLayout) findViewById(R.id.relHeadAd);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		relad.addView(adView);

		adView.loadAd(new AdRequest());

		adView.setAdListener(this);

		mAsyncRunner = new AsyncFacebookRunner(facebookApi);

		vk = (ImageView) findViewById(R.id.imageViewVK);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(HeaderActivity.this);

		info = (Button) findViewById(R.id.buttonInfoDev);

		mp = MediaPlayer.create(HeaderActivity.this, R.raw.button);

		takeBonus = (Button) findViewById(R.id.ButtonTakeBonus);

		takeBonus.setTypeface(tf);

		mp
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {

						return false;
					}
				});

		mp
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

					}
				});

		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

			}
		});

		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				showDialog(INFO_ABOUT);
			}
		});

		takeBonus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				startActivity(new Intent(HeaderActivity.this,
						TakeBonusActivity.class));
			}
		});

		intFilt = new IntentFilter("chat");

		tweet = (ImageView) findViewById(R.id.imageViewTWIT);

		facebook = (ImageView) findViewById(R.id.imageViewFB);

		tweet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				startActivity(new Intent(HeaderActivity.this, MakeTwit.class));
			}
		});

		vk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				startActivity(new Intent(HeaderActivity.this, VKPost.class));

			}
		});

		facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				startActivity(new Intent(HeaderActivity.this,
						ShareOnFacebook.class));
			}
		});

		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.hasExtra("come_to_the_table")) {
					startService(new Intent(HeaderActivity.this,
							InetConnect.class)
							.putExtra(
									"tag",
									"{'tables':{'request':'select_table','table_name':'"
											+ intent.getStringExtra("come_to_the_table")
											+ "'}}"));
					startActivity(new Intent(HeaderActivity.this,
							GameActivity.class)
							.putExtra(
									"tname",
									intent.getStringExtra("come_to_the_table")
											+ "")
							.putExtra(
									"bullet_length",
									intent.getStringExtra("bullet_length")));
				} else if (intent.hasExtra("table")) {
					if (intent.getStringExtra("table").equals(
							"game_already_start")) {
						makeToast(
								HeaderActivity.this,
								getResources().getString(
										R.string.game_already_started));
					} else {
						if (intent.getStringExtra("table").equals(
								"dont_have_money")) {
							makeToast(
									HeaderActivity.this,
									getResources().getString(
											R.string.you_dont_have_money));
						} else {
							makeToast(HeaderActivity.this, getResources()
									.getString(R.string.table_not_found));
						}
					}
				} else if (intent.hasExtra("bonus_money")) {
					bonus_money = intent.getStringExtra("bonus_money");
					bonus_chips = intent.getStringExtra("bonus_chips");
					showDialog(BONUS);
				} else if (intent.hasExtra("inp")) {
					reqest = true;
					String ans = intent.getStringExtra("inp");
					if (ans.equals("true")) {
						name = intent.getStringExtra("name");
					}
					editor.putString("name", name);
					editor.commit();
					money = intent.getDoubleExtra("money", 0.0) + "";
					chips = intent.getIntExtra("chips", 0) + "";
					if (ans.equals("fail")) {
						showDialog(NAME_DIALOG_ID);
					}
				}
			}
		};

		startService(new Intent(HeaderActivity.this, InetConnect.class));

		store = (Button) findViewById(R.id.buttonSTORE);

		fastG = (Button) findViewById(R.id.buttonFastGame);

		set = (Button) findViewById(R.id.buttonSETTINGS);

		lob = (Button) findViewById(R.id.buttonLOBBY);

		sound = (ImageView) findViewById(R.id.imageViewInfoAbout);

		editor = sharedPreferences.edit();

		store.setTypeface(tf);
		fastG.setTypeface(tf);
		set.setTypeface(tf);
		lob.setTypeface(tf);

		if (sharedPreferences.contains("sound")) {
			if (sharedPreferences.getBoolean("sound", false)) {
				sound.setImageResource(R.drawable.note_enabled);
			}
			if (sharedPreferences.getBoolean("sound", false) == false) {
				sound.setImageResource(R.drawable.note_disabled);
			}
		} else {
			showDialog(SOUND);
		}

		sound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				if (sharedPreferences.contains("sound")) {
					if (sharedPreferences.getBoolean("sound", false)) {
						editor.putBoolean("sound", false);
						editor.commit();
						sound.setImageResource(R.drawable.note_disabled);
					} else {
						if (sharedPreferences.getBoolean("sound", false) == false) {
							editor.putBoolean("sound", true);
							editor.commit();
							sound.setImageResource(R.drawable.note_enabled);
						}
					}
				} else {
					if (sharedPreferences.contains("sound") == false) {
						editor.putBoolean("sound", false);
						editor.commit();
						sound.setImageResource(R.drawable.note_disabled);
					}
				}
			}
		});

		fastG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				if ((now + 500) < System.currentTimeMillis()) {
					String length = "11";
					String conv = "sochi";
					if (sharedPreferences.contains("pool")) {
						length = sharedPreferences.getString("pool", "11");
					}
					if (sharedPreferences.contains("conv")) {
						conv = sharedPreferences.getString("conv", "sochi");
					}
					startService(new Intent(HeaderActivity.this,
							InetConnect.class)
							.putExtra(
									"tag",
									"{'game':[{'request':'quick_game'}, {'convention':'"
											+ conv
											+ "'}, {'pool_length':'"
											+ length
											+ "'}]}"));
					now = System.currentTimeMillis();
				}
			}
		});

		store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				if (reqest) {
					startActivity(new Intent(HeaderActivity.this, Dungeons.class));
				} else {
					makeToast(HeaderActivity.this,
							getResources().getString(R.string.restart_app));
				}
			}
		});

		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				startActivity(new Intent(HeaderActivity.this, Preference.class));
			}
		});

		lob.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) {
					mp.start();
				}
				if (reqest) {
					startActivity(new Intent(HeaderActivity.this, Lobby.class));
				} else {
					makeToast(HeaderActivity.this,
							getResources().getString(R.string.restart_app));
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		case PROGRESS_DLG_ID:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Подключение к серверу...");
			dialog.setCancelable(false);
			break;
		default:
			break;

		}
		return dialog;
	}

	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		Dialog dialog;
		switch (id) {
		case BONUS: {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.taking_bonus,
					(ViewGroup) findViewById(R.id.rootTakingBonus));
			TextView chips = (TextView) view.findViewById(R.id.textView2);
			chips.setText(bonus_chips);
			TextView money = (TextView) view.findViewById(R.id.textView1);
			money.setText(bonus_money);
			dialog = new AlertDialog.Builder(HeaderActivity.this).setView(view)
					.create();
		}
			break;

		case SOUND: {
			dialog = new AlertDialog.Builder(HeaderActivity.this)
					.setTitle(
							getResources().getString(
									R.string.do_you_want_enable_sound))

					.setPositiveButton(
							getResources().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									editor.putBoolean("sound", true);
									editor.commit();
									sound.setImageResource(R.drawable.note_enabled);
									dismissDialog(SOUND);
								}
							})
					.setNegativeButton(
							getResources().getString(android.R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									editor.putBoolean("sound", false);
									editor.commit();
									sound.setImageResource(R.drawable.note_disabled);
									dismissDialog(SOUND);
								}
							}).create();
		}
			break;

		case INFO_ABOUT: {
			AlertDialog.Builder dialb = new AlertDialog.Builder(
					HeaderActivity.this);
			dialb.setTitle(getResources().getString(R.string.info_about_us));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View lay = inflater.inflate(R.layout.info_about,
					(ViewGroup) findViewById(R.id.rootInfoAbout));
			ListView listView = (ListView) lay
					.findViewById(R.id.listViewForInfo);
			InfoAdapter infoAdapter = new InfoAdapter(this, ids);
			listView.setAdapter(infoAdapter);
			dialb.setView(lay);
			dialb.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog = dialb.create();
		}
			break;

		case NAME_DIALOG_ID: {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setCancelable(false);
			alertBuilder.setTitle(getResources().getString(
					R.string.enter_your_name));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View lay = inflater.inflate(R.layout.name_editor,
					(ViewGroup) findViewById(R.id.editNameRoot));
			final EditText edname = (EditText) lay.findViewById(R.id.editName);
			alertBuilder.setView(lay);
			alertBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (sharedPreferences.getBoolean("sound", false)) {
								mp.start();
							}
							if (Pattern.matches("^[A-Za-z0-9_-]{3,10}$",
									edname.getText().toString())) {
								if (!edname.getText().toString().equals("")) {
									startService(new Intent(HeaderActivity.this,
											InetConnect.class)
											.putExtra(
													"tag",
													"{'auth':[{'name':'"
															+ edname.getText()
																	.toString()
															+ "'}]}"));
									dismissDialog(NAME_DIALOG_ID);
								} else {
									makeToast(HeaderActivity.this, "");
								}
							}
						}
					});
			dialog = alertBuilder.create();
		}
			break;

		default:
			dialog = super.onCreateDialog(id, args);

			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		unregisterReceiver(broadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(broadcastReceiver, intFilt);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	static void showDialog(String bonus_money, String bonus_chips,
			Activity activity) {
		HeaderActivity.bonus_money = bonus_money;
		HeaderActivity.bonus_chips = bonus_chips;
		activity.showDialog(HeaderActivity.BONUS);
	}

	@Override
	protected void onDestroy() {
		stopService(new Intent(HeaderActivity.this, InetConnect.class));
		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {

	}

	public static void makeToast(Context context, String mess) {
		if ((showTime + 5000) < System.currentTimeMillis()) {
			Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
			showTime = System.currentTimeMillis();
		}
	}
}
