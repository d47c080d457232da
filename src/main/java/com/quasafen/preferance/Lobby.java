/*
 * Runs the card-game lobby: it asks the InetConnect service or its shared connection for the table
 * list, balance and tariffs, and receives every reply through one broadcast receiver listening for
 * the "chat" action. Table replies go through Parcer.parceTable and are split by convention into
 * four lists, each shown in its own tab through a TableAdapter. The receiver is registered in
 * onResume and unregistered in onPause, so replies only reach the screen while it is in the
 * foreground. Private-table flows (tariffs, passwords, showing your own room) use managed dialogs
 * built in onCreateDialog under integer ids.
 */
package com.quasafen.preferance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.quasafen.dungeons.Dungeons;
import com.quasafen.preferance.game.GameActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class Lobby extends Activity{

/**
 * Dialog id for the tournament button; onCreateDialog builds a dialog with only a title for it.
 */
final private int IN_CREATING = 23489234;
	
	ListView sochiList, lenList, rostList, privatList;
	TableAdapter sochiAdapter, lnAdapter, rostAdapter, privatAdapter;
	/**
	 * Dialog id for the password prompt, shown when a table-access reply carries role "player".
	 */
	final int ENTER_PASS = 342323;
	Button privat;
	/**
	 * Tariff labels and their server ids arrive together in one broadcast; ids is read by the
	 * spinner position, so the two lists must stay in the same order.
	 */
	ArrayList<String> tariffs;
	ArrayList<String> ids;
	TabHost tabHost;
	TextView money;
	TextView chips;
	/**
	 * Set when a private-table row is tapped; later used by the "role" reply and by the password
	 * dialog to name the table to join.
	 */
	String selectedPrivateTable;
	TabHost.TabSpec tabSpec;
	Spinner choose;
	ImageView avatarImage;
	Button store, create, refr, back;
	/**
	 * The four per-convention lists are replaced with new lists on every table broadcast, and each
	 * new list is handed to a new adapter at the same time.
	 */
	ArrayList<Table> sochiMass = new ArrayList<Table>();
	ArrayList<Table> privatMass = new ArrayList<Table>();
	long now = System.currentTimeMillis();
	ArrayList<Table> tables = new ArrayList<Table>();
	Button tournament;
	ArrayList<Table> lnMass = new ArrayList<Table>();
	ArrayList<Table> rostMass = new ArrayList<Table>();
	/**
	 * Dialog id for the private-table creation dialog, opened once the tariff list has arrived.
	 */
	final int CREATE_PRIVATE = 342;

    BroadcastReceiver receiver;
    static IntentFilter intentFilter;
    /**
     * Action the receiver's IntentFilter matches.
     */
    private static final String BROADCAST_ACTION = "chat";
	
	/**
	 * Four spinner labels: filled with localized durations in onCreate, then overwritten in order
	 * by tariff names from the server; timesAd is built on this same array.
	 */
	String[] times = {"","","",""};
	private ArrayAdapter<String> timesAd;
	SharedPreferences sharedPreferences;
	/**
	 * Sent unquoted as the JSON pool_length number; replaced by the "pool" preference when that
	 * key exists.
	 */
	String poolLength = "11";
	Button settings;
	TabWidget tabWidget;
	/**
	 * Sent as the table convention; replaced by the "conv" preference when that key exists.
	 */
	String convention = "sochi";
	
	// screen diagonal in inches
	private double  scrSizex;
	/**
	 * Rebuilt in every onCreate with ids 1 to 10, which are matched against the stored "avatar"
	 * preference.
	 */
	public static ArrayList<Avatar> avas;	
 	
	/**
	 * Pairs a numeric avatar id with the drawable shown for it.
	 */
	public class Avatar {
		int id;
		Drawable drawable;


		Avatar(int id, Drawable drawable) {
			
			this.id = id;
			this.drawable = drawable;
		}

		int getId() {
			return id;
		}


		public Drawable getD() {
			return drawable;
		}


	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.activity_main);
	    times[0] = getResources().getString(R.string.one_day);
	    times[1] = getResources().getString(R.string.three_days);
	    times[2] = getResources().getString(R.string.seven_days);
	    times[3] = getResources().getString(R.string.one_month);
	    
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    privatList = (ListView) findViewById(R.id.listViewPrivateTables);
		sochiList = (ListView) findViewById(R.id.listViewSochi);
		lenList = (ListView) findViewById(R.id.listViewLeningrad);
		rostList = (ListView) findViewById(R.id.listViewRostov);
	    tabHost = (TabHost) findViewById(R.id.tabho);
	    store = (Button) findViewById(R.id.lobbyButtonStrore);
	    // Diagonal in inches, worked out as pixel diagonal divided by dpi; for example 1280x800 at
	    // 160 dpi gives sqrt(1280²+800²) ≈ 1509.4, and 1509.4 / 160 ≈ 9.4 inches, which is at or
	    // above the 8.5 threshold used for the tab labels.
	    scrSizex = Math.sqrt(getResources().getDisplayMetrics().widthPixels *
                getResources().getDisplayMetrics().widthPixels +
                getResources().getDisplayMetrics().heightPixels *
                        getResources().getDisplayMetrics().heightPixels) /
                getResources().getDisplayMetrics().densityDpi;
	    create = (Button) findViewById(R.id.buttonCreateTable);
	    money = (TextView) findViewById(R.id.textViewMoneyLobby);
	    chips = (TextView) findViewById(R.id.textViewChipsLobby);
	    avatarImage = (ImageView) findViewById(R.id.imageViewAvatarLobby);
	    privat = (Button) findViewById(R.id.ButtonPrivateTable);
	    back = (Button) findViewById(R.id.lobbyButtonExit);
	    settings = (Button) findViewById(R.id.lobbyButtonSettings);
	    // Spinner adapter over the times array, used by the CREATE_PRIVATE dialog to choose a
	    // tariff.
	    timesAd = new ArrayAdapter<String>(this,
	            android.R.layout.simple_spinner_item, times);
	    timesAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    tournament = (Button) findViewById(R.id.ButtonCreateTournament);
	    avas = new ArrayList<Avatar>();
		avas.add(new Avatar(1, getResources().getDrawable(R.drawable.lobby_face0)));
		avas.add(new Avatar(2, getResources().getDrawable(R.drawable.lobby_face1)));
		avas.add(new Avatar(3, getResources().getDrawable(R.drawable.lobby_face2)));
		avas.add(new Avatar(4, getResources().getDrawable(R.drawable.lobby_face3)));
		avas.add(new Avatar(5, getResources().getDrawable(R.drawable.lobby_face4)));
		avas.add(new Avatar(6, getResources().getDrawable(R.drawable.lobby_face5)));
		avas.add(new Avatar(7, getResources().getDrawable(R.drawable.lobby_face6)));
		avas.add(new Avatar(8, getResources().getDrawable(R.drawable.lobby_face7)));
		avas.add(new Avatar(9, getResources().getDrawable(R.drawable.lobby_face8)));
		avas.add(new Avatar(10, getResources().getDrawable(R.drawable.lobby_face9)));
		
		// Scans every avatar for the stored id; if none matches, the image keeps whatever the
		// layout set.
		if (sharedPreferences.contains("avatar")){
			for (int i=0; i<avas.size(); i++){
						if (sharedPreferences.getInt("avatar", 1) == avas.get(i).getId()){
							avatarImage.setImageDrawable(avas.get(i).getD());
						}
					}
		}

	    
	    // Balance text is copied from static fields on HeaderActivity, and is refreshed again on
	    // resume and on "update_balance" broadcasts.
	    money.setText(HeaderActivity.money);
		chips.setText(HeaderActivity.chips);
		money.setTextColor(Color.GREEN);
		chips.setTextColor(Color.YELLOW);
		money.setTypeface(HeaderActivity.tf);
		chips.setTypeface(HeaderActivity.tf);
		refr = (Button) findViewById(R.id.buttonRefresh);
	    // Position indexes sochiMass, the same list given to sochiAdapter, so the tapped row maps
	    // to its table; the join request goes through the service as a "tag" extra.
	    sochiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				    	String name  = sochiMass.get(position).getTableName();
						startService(new Intent(Lobby.this, InetConnect.class).putExtra("tag",
								"{'tables':{'request':'select_table','table_name':'"+name+"'}}"));

				}
			});
	    
	    lenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
			    	String name  = lnMass.get(position).getTableName();
					startService(new Intent(Lobby.this, InetConnect.class).putExtra("tag",
							"{'tables':{'request':'select_table','table_name':'"+name+"'}}"));

				}
			});
	    // Private tables are not joined directly: this asks the server for access, and the reply's
	    // "role" extra in the receiver decides whether to join or ask for a password.
	    privatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
			    	selectedPrivateTable  = privatMass.get(position).getTableName();
					InetConnect.mConnection.sendTextMessage("{'tables':[{'request':'check_table_access'},{'table_name':'"
							+selectedPrivateTable+"'}]}");

				}
			});
	    
	    rostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
					String name  = rostMass.get(position).getTableName();
					startService(new Intent(Lobby.this, InetConnect.class).putExtra("tag",
							"{'tables':{'request':'select_table','table_name':'"+name+"'}}"));
				

				}
			});
	    
	    // Requests the tariff list; the reply's "tarifs" extra fills times and opens the
	    // CREATE_PRIVATE dialog.
	    privat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
						InetConnect.mConnection.sendTextMessage("{'tables':[{'request':'get_all_tariffs'}]}");
			}
		});
	   
	    back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				onBackPressed();
			}
		});
	    
	    // Empties the shown lists first so stale rows vanish until the new table reply arrives.
	    refr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				clearTables();
				startService(new Intent(Lobby.this, InetConnect.class).putExtra("tag", "{'tables':{'request':'get_all_tables'}}"));
				InetConnect.mConnection.sendTextMessage("{'balance':[{'request':'check_balance'}]}");
				now = System.currentTimeMillis();
			}
		});
	    
	    settings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				startActivity(new Intent(Lobby.this, Preference.class));
			}
		});
	    
	    // Opens the title-only dialog kept under IN_CREATING.
	    tournament.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				showDialog(IN_CREATING);
			}
		});
	    
	    
	    // Handles every "chat" reply by checking extras in a fixed order, and only the first
	    // matching branch runs: tarifs, redirect_to_shop, update_balance, role, come_to_the_table,
	    // your_pr_name, and otherwise a table status or table list.
	    receiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					
				if (intent.hasExtra("tarifs")){
					tariffs = intent.getStringArrayListExtra("tarifs");
					ids = (ArrayList<String>) intent.getSerializableExtra("ids");
					// times has four slots, so this copy expects at most four tariffs; with fewer,
					// the remaining slots keep their earlier labels.
					for (int i = 0; i < tariffs.size(); i++){
						times[i] = tariffs.get(i);
					}
					showDialog(CREATE_PRIVATE);
				} else if (intent.hasExtra("redirect_to_shop")){
					startActivity(new Intent(Lobby.this, Dungeons.class));
				} else if(intent.hasExtra("update_balance")){

						money.setText(HeaderActivity.money);
						chips.setText(HeaderActivity.chips);
				} else if (intent.hasExtra("role")){
                    // A creator joins straight away with select_table, while a player must first
                    // enter a password in the ENTER_PASS dialog.
                    if (intent.getStringExtra("role").equals("creator")) {

                        InetConnect.mConnection.sendTextMessage("{'tables':{'request':'select_table','table_name':'"+
                                selectedPrivateTable+"'}}");
                    }
					if (intent.getStringExtra("role").equals("player")) showDialog(ENTER_PASS);
				} else if (intent.hasExtra("come_to_the_table")){
                    // Sends the join request and opens the game screen together, passing the table
                    // name and bullet_length from the same broadcast.
                    startService(new Intent(Lobby.this, InetConnect.class).putExtra("tag",
                            "{'tables':{'request':'select_table','table_name':'"+intent.getStringExtra("come_to_the_table")
                            +"'}}"));
                    startActivity(new Intent(Lobby.this, GameActivity.class)
					.putExtra("tname", intent.getStringExtra("come_to_the_table")+"")
                    .putExtra("bullet_length", intent.getStringExtra("bullet_length")));
                } else if (intent.hasExtra("your_pr_name")){
                    // Stored for the SHOW_MY_PRIVATE_ROOM dialog; removeDialog comes first because
                    // showDialog reuses a cached dialog, and only a rebuilt one picks up the new
                    // name and password.
                    forN = intent.getStringExtra("your_pr_name");
                    forP = intent.getStringExtra("your_pr_pass");
                    removeDialog(SHOW_MY_PRIVATE_ROOM);
                    showDialog(SHOW_MY_PRIVATE_ROOM);
                } else {
					// Status replies about a join attempt show a message and return before the
					// table lists are touched.
					if (intent.hasExtra("table")){
						if (intent.getStringExtra("table").equals("game_already_start")){
							Toast.makeText(Lobby.this, R.string.game_already_started, Toast.LENGTH_SHORT).show();
							return;
						}
						if (intent.getStringExtra("table").equals("dont_have_money")) {
							HeaderActivity.makeToast(Lobby.this, getResources().getString(R.string.you_dont_have_money));
							return;
						}
					}
					// Any broadcast matching none of the earlier keys is treated as a table list;
					// tables whose convention is none of the four strings below appear in no tab.
					String response = intent.getStringExtra("tables");
					sochiMass = new ArrayList<Table>();
					privatMass = new ArrayList<Table>();
					lnMass = new ArrayList<Table>();
					rostMass = new ArrayList<Table>();
					tables  = Parcer.parceTable(response, Lobby.this);
					for (int i = 0; i < tables.size(); i++){
						if (tables.get(i).getConvention().equals("sochi")){
							sochiMass.add(tables.get(i));
						}
						if (tables.get(i).getConvention().equals("leningrad")){
							lnMass.add(tables.get(i));
						}
						if (tables.get(i).getConvention().equals("rostov")){
							rostMass.add(tables.get(i));
						}
						if (tables.get(i).getConvention().equals("private")){
							privatMass.add(tables.get(i));
						}
					}
					
					sochiAdapter = new TableAdapter(Lobby.this, sochiMass);
					sochiList.setAdapter(sochiAdapter);
					
					rostAdapter = new TableAdapter(Lobby.this, rostMass);
					rostList.setAdapter(rostAdapter);
					
					lnAdapter = new TableAdapter(Lobby.this, lnMass);
					lenList.setAdapter(lnAdapter);
					
					privatAdapter = new TableAdapter(Lobby.this, privatMass);
					privatList.setAdapter(privatAdapter);
				}
				
				
				
				
			} catch(NullPointerException e){
				// A missing extra or field in any branch ends up here, so the user sees a toast
				// instead of a crash.
				Toast.makeText(Lobby.this, "OOPS!", Toast.LENGTH_LONG).show();
			}
			}
	    
	    };
	    intentFilter = new IntentFilter(BROADCAST_ACTION);
	    
	    // A TabHost found by findViewById must be set up before tabs can be added.
	    tabHost.setup();
		
		TextView temp = new TextView(this);
		temp.setText(getString(R.string.sochi));
		temp.setGravity(Gravity.CENTER);
		temp.setTextSize(30);
		temp.setTypeface(HeaderActivity.tf);
		tabSpec = tabHost.newTabSpec("tag1");
		// Below 8.5 inches the tab uses a plain text label; at 8.5 or more it uses the larger
		// custom TextView with text size 30 and the header typeface.
		if (scrSizex < 8.5) tabSpec.setIndicator(getString(R.string.sochi));
		if (scrSizex >= 8.5) tabSpec.setIndicator(temp);
		tabSpec.setContent(R.id.sochinka);
		tabHost.addTab(tabSpec);
		
		TextView temp1 = new TextView(this);
		temp1.setText(getString(R.string.stal));
		temp1.setGravity(Gravity.CENTER);
		temp1.setTextSize(30);
		temp1.setTypeface(HeaderActivity.tf);
		tabSpec = tabHost.newTabSpec("tag2");
		if (scrSizex < 8.5) tabSpec.setIndicator(getString(R.string.stal));
		if (scrSizex >= 8.5) tabSpec.setIndicator(temp1);
		tabSpec.setContent(R.id.rostov);
		tabHost.addTab(tabSpec);
		
		TextView temp2 = new TextView(this);
		temp2.setText(getString(R.string.lenigr));
		temp2.setGravity(Gravity.CENTER);
		temp2.setTextSize(30);
		temp2.setTypeface(HeaderActivity.tf);
		tabSpec = tabHost.newTabSpec("tag3");
		if (scrSizex < 8.5) tabSpec.setIndicator(getString(R.string.lenigr));
		if (scrSizex >= 8.5) tabSpec.setIndicator(temp2);
		tabSpec.setContent(R.id.leninka);
		tabHost.addTab(tabSpec);
		
		TextView temp3 = new TextView(this);
		temp3.setText(getString(R.string.tourn));
		temp3.setGravity(Gravity.CENTER);
		temp3.setTextSize(30);
		temp3.setTypeface(HeaderActivity.tf);
		tabSpec = tabHost.newTabSpec("tag4");
		if (scrSizex < 8.5) tabSpec.setIndicator(getString(R.string.tourn));
		if (scrSizex >= 8.5) tabSpec.setIndicator(temp3);
		// The fourth tab, labelled with the tourn string, holds the private-table list.
		tabSpec.setContent(R.id.privat_tables);
		tabHost.addTab(tabSpec);
		
		tabHost.setCurrentTabByTag("tag1");

	    
	    store.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				startActivity(new Intent(Lobby.this, Dungeons.class));
				
			}
		});
	    
	    // Builds the create_table request from preferences, with progression defaulting to "1111",
	    // then disables the button so repeated taps send nothing until onResume enables it again.
	    create.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
				if (sharedPreferences.contains("pool")) poolLength = sharedPreferences.getString("pool", "11");
				if (sharedPreferences.contains("conv")) convention = sharedPreferences.getString("conv", "sochi");
				startService(new Intent(Lobby.this, InetConnect.class).putExtra("tag",
						"{'tables':{'request':'create_table','convention':'"+convention+"', 'progression':'"+
								sharedPreferences.getString("progression", "1111")+"', 'pool_length':"+poolLength+"}}"));
				create.setEnabled(false);
			}
		});
	    
	    // First table-list request; onResume sends the same request again each time the screen
	    // returns.
	    startService(new Intent(this, InetConnect.class).putExtra("tag", "{'tables':{'request':'get_all_tables'}}"));
	
	    tabWidget = tabHost.getTabWidget();
	    // Gives each tab view generated by the TabHost the same background drawable.
	    for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);

            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
    }

	}
	
	
	/**
	 * Empties each list in place and re-binds its adapter so the view shows no rows. The loop runs
	 * size+1 times and the guard skips removal once the list is empty, so for size 3 it removes
	 * three times and skips the fourth pass. A list is only non-empty after the receiver has set
	 * its adapter, so the adapter set here is never null.
	 */
	private void clearTables() {
		
		if (lnMass.size() > 0){
			
			for (int i = lnMass.size(); i>=0; i--){
				if (lnMass.size()!=0) lnMass.remove(0);
			}
				
		lenList.setAdapter(lnAdapter);
		}
		
		if (rostMass.size() > 0){
			for (int i = rostMass.size(); i>=0; i--){
				if (rostMass.size()!=0) rostMass.remove(0);
			}
			rostList.setAdapter(rostAdapter);
		}
		if (sochiMass.size() > 0){
			for (int i = sochiMass.size(); i>=0; i--){
				if (sochiMass.size()!=0) sochiMass.remove(0);
			}
			sochiList.setAdapter(sochiAdapter);
	}
		if (privatMass.size() > 0){
			for (int i = privatMass.size(); i>=0; i--){
				if (privatMass.size()!=0) privatMass.remove(0);
			}
			privatList.setAdapter(privatAdapter);
		}
		}
	
	/**
	 * Dialog id for showing the user's own private room name and password.
	 */
	private final int SHOW_MY_PRIVATE_ROOM = 5465465;
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;

		switch(id) {
			// Shows forN and forP; the button joins the room by name through the shared connection
			// and closes the dialog.
			case SHOW_MY_PRIVATE_ROOM:
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view  = inflater.inflate(R.layout.show_private_table, (ViewGroup)findViewById(R.id.rootShowPrivate));
				TextView forName = (TextView) view.findViewById(R.id.textViewForPrivateName);
				TextView forPass = (TextView) view.findViewById(R.id.textViewForPrivatePassword);
				Button forButton = (Button) view.findViewById(R.id.buttonForEnterToPrivate);
				forButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						InetConnect.mConnection.sendTextMessage("{'tables':{'request':'select_table','table_name':'"+
								forN+"'}}");
						dismissDialog(SHOW_MY_PRIVATE_ROOM);
					}
				});
				forName.setText(forN);
				forPass.setText(forP);
				dialog = new AlertDialog.Builder(Lobby.this)
						.setView(view)
						.create();
				break;
			// Password prompt for selectedPrivateTable; JSONObject.quote wraps the trimmed input
			// as a JSON string literal, escaping quotes and control characters.
			case ENTER_PASS:
				
			    LayoutInflater ltInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			    AlertDialog.Builder bldr = new AlertDialog.Builder(Lobby.this);
			    View vw = ltInflater.inflate(R.layout.name_editor, (ViewGroup) findViewById(R.id.editNameRoot));
			    bldr.setView(vw);
			    final EditText nameEditText = (EditText) vw.findViewById(R.id.editName);
			   	bldr.setTitle("Введите пароль");
			    
			    bldr.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							InetConnect.mConnection.sendTextMessage("{'tables':{'request':'select_table','table_name':'"+
									selectedPrivateTable+"','password':"+JSONObject.quote(nameEditText.getText().toString().trim())+"}}");
							dismissDialog(ENTER_PASS);
						}
					});
			    dialog = bldr.create();
				break;
			
			
			// Tariff text views are filled from times once, when the dialog is built; the spinner
			// reads the same array through timesAd.
			case CREATE_PRIVATE:
				LayoutInflater ltInflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			    AlertDialog.Builder bldr1 = new AlertDialog.Builder(Lobby.this);
			    View vw1 = ltInflater1.inflate(R.layout.create_private_table, (ViewGroup) findViewById(R.id.rootCreatePrivate));
			    bldr1.setView(vw1);
			    TextView tarif1 = (TextView) vw1.findViewById(R.id.textViewTarif1);
			    TextView tarif2 = (TextView) vw1.findViewById(R.id.textViewTarif2);
			    TextView tarif3 = (TextView) vw1.findViewById(R.id.TextViewTarif3);
			    TextView tarif4 = (TextView) vw1.findViewById(R.id.TextViewTarif4);
			    TextView textEnterPass = (TextView) vw1.findViewById(R.id.textEnterPass);
			    Button createPrivateButton = (Button) vw1.findViewById(R.id.createPrivateTableButton);
			    Button showMyTableButton = (Button) vw1.findViewById(R.id.ButtonShowMyTable);
			    tarif1.setTypeface(HeaderActivity.tf);
			    tarif2.setTypeface(HeaderActivity.tf);
			    tarif3.setTypeface(HeaderActivity.tf);
			    tarif4.setTypeface(HeaderActivity.tf);
			    textEnterPass.setTypeface(HeaderActivity.tf);
			    showMyTableButton.setTypeface(HeaderActivity.tf);
			    final EditText passEditText = (EditText) vw1.findViewById(R.id.editTextPass);
			    tarif1.setText(times[0]);
			    tarif2.setText(times[1]);
			    tarif3.setText(times[2]);
			    tarif4.setText(times[3]);
			    createPrivateButton.setTypeface(HeaderActivity.tf);
			    choose = (Spinner) vw1.findViewById(R.id.spinnerChooseTime);
			    choose.setAdapter(timesAd);
			    
			    showMyTableButton.setOnClickListener(new View.OnClickListener() {
			    	@Override
			    	public void onClick(View view) {
			    		// Asks for the user's own private tables; the "your_pr_name" reply opens
			    		// SHOW_MY_PRIVATE_ROOM.
			    		InetConnect.mConnection.sendTextMessage("{'tables': [{'request': 'get_my_private_tables'}]}");
			    		dismissDialog(CREATE_PRIVATE);
			    	}
			    });
			    
			    
			    
			    
			    createPrivateButton.setOnClickListener(new View.OnClickListener() {
			    	
			    	@Override
			    	public void onClick(View v) {
			    		if (sharedPreferences.getBoolean("sound", false)) HeaderActivity.mp.start();
			    		// The empty check runs on the untrimmed text, while the value sent is
			    		// trimmed.
			    		if (passEditText.getText().toString().equals("")) 
			    			HeaderActivity.makeToast(Lobby.this, getResources().getString(R.string.enter_pass));
			    		
			    		else {
			    			if (sharedPreferences.contains("pool")) poolLength = sharedPreferences.getString("pool", "11");
			    			if (sharedPreferences.contains("conv")) convention = sharedPreferences.getString("conv", "sochi");
							
			    			InetConnect.mConnection.sendTextMessage("{'tables':{'request':'create_table','convention':'"+convention+"','progression':'"+
											sharedPreferences.getString("progression", "1111")+"', 'pool_length':"+poolLength+
											",'private':'true','password':"+JSONObject.quote(passEditText.getText().toString().trim())+",'tariff_id':'"+
											ids.get((int) choose.getSelectedItemId())+"'}}");
							dismissDialog(CREATE_PRIVATE);
			    		}
			    	
					
				}
			    });
			    dialog = bldr1.create();
				break;


		// The tournament button's dialog has a title and nothing else.
		case IN_CREATING:

			dialog = new AlertDialog.Builder(Lobby.this)
					.setTitle("В РАЗРАБОТКЕ")
					.create();
		break;

			
			// Ids not handled here fall back to the platform's default.
			default:
			dialog = super.onCreateDialog(id,args);
		}
		return dialog;
	}
	
	@Override
	protected void onResume() {
		try {
			create.setEnabled(true);
			registerChatReceiver();
			clearTables();
			InetConnect.mConnection.sendTextMessage("{'balance':[{'request':'check_balance'}]}");
			startService(new Intent(this, InetConnect.class).putExtra("tag", "{'tables':{'request':'get_all_tables'}}"));
			money.setText(HeaderActivity.money);
			chips.setText(HeaderActivity.chips);
			super.onRestart();
		} catch (NullPointerException e){
		
		}
	}
	

	
	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	/**
	 * Name and password of the user's own private room, set by the "your_pr_name" broadcast and
	 * read when SHOW_MY_PRIVATE_ROOM is built.
	 */
	private String forP = "";
	private String forN = "";

	/**
	 * From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED so other apps cannot
	 * send it broadcasts; older versions take no flag.
	 */
	private void registerChatReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}
}
