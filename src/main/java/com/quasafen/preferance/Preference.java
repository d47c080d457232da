/*
 * Runs the settings screen: six buttons each swap one of six fragment instances into the frgmCont
 * container, and currentFragmentName records which one is showing so a click on the current tab
 * does nothing. Every button click first plays HeaderActivity.mp when the "sound" preference is
 * true. A dialog with id CHANGE_NAME lets the user enter a new name, sends it to the server
 * through InetConnect.mConnection and shows it on the profile fragment. onCreate must run before
 * onClick or the dialog, since it builds the buttons and fragments they use.
 */
package com.quasafen.preferance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quasafen.dungeons.Dungeons;
import com.quasafen.preferance.fr.AvatarFragment;
import com.quasafen.preferance.fr.EffFragment;
import com.quasafen.preferance.fr.GeneralFragment;
import com.quasafen.preferance.fr.PassingFragment;
import com.quasafen.preferance.fr.ProfileFragment;
import com.quasafen.preferance.fr.VistFragment;

import java.util.regex.Pattern;

public class Preference extends Activity implements View.OnClickListener {
	
	/**
	 * onClick matches each button by identity to pick the fragment to show.
	 */
	Button generalButton, vistButton, prof, changeAvatarButton,effectsButton, passingButton;
	
	SharedPreferences sharedPreferences;
	
	/**
	 * Holds one of "general", "vist", "eff", "prof", "ava" or "pass"; onCreate sets it to
	 * "general", and it changes only alongside a replace transaction.
	 */
	String currentFragmentName;
	
	FragmentTransaction fTrans;
	
	/**
	 * Each fragment is created once in onCreate, and the same instance is put back on every
	 * switch, so proff is the one whose view the name dialog updates.
	 */
	GeneralFragment gf;
	VistFragment vf;
	ProfileFragment proff;
	AvatarFragment af;
	EffFragment ef;
	PassingFragment pf;
	
	
	/**
	 * Dialog id handled by onCreateDialog; any other id falls through to the Activity default.
	 */
	final int CHANGE_NAME=1321;
	
	@Override
	protected Dialog onCreateDialog(int id,Bundle args) {
		Dialog dialog;
	
		switch(id) {
			case CHANGE_NAME:	
				 // Builds the dialog body from the name_editor layout; edname is final so the OK
				 // listener can read its text when clicked.
				 LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 View layout = inflater.inflate(R.layout.name_editor,
					   (ViewGroup) findViewById(R.id.editNameRoot)); 
				 final EditText edname=(EditText) layout.findViewById(R.id.editName);
				
				dialog= new AlertDialog.Builder(this)
			     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			    	 // On OK, a name that fails the pattern only shows a short toast and nothing
			    	 // is sent; the dialog closes either way.
			    	 public void onClick(DialogInterface dialog, int which) {
			    		 // Accepts 3 to 10 Latin letters, digits, "_" or "-", for example "Bob_7".
			    		 if (Pattern.matches("^[A-Za-z0-9_-]{3,10}$", edname.getText().toString()))  {
			    			 if (!edname.getText().toString().equals("")) {
			    			 // The name goes inside a single-quoted JSON-like settings message,
			    			 // and the pattern check above limits it to letters, digits,
			    			 // underscore and hyphen.
			    			 InetConnect.mConnection.sendTextMessage("{'settings':[{'request':'change_name'}, {'name':'"+edname.getText().toString()+"'}]}");
			    			 // Shows the name on the profile fragment only while that fragment has a
			    			 // view; a dialog restored with the screen has none.
			    			 if (proff.getView() != null) {
			    			 TextView t=(TextView) proff.getView().findViewById(R.id.textViewSETTINGS_NAME);
			    			 t.setText(edname.getText().toString()); 
			    			 }
			    			 }
			    		 }else {  Toast.makeText(Preference.this, "Только латинскике символы. не больше 10", Toast.LENGTH_SHORT).show();  }
				        }
				     } )
			    .setView(layout)
			       
			     .setTitle("").create();
				break;
	
		default:dialog = super.onCreateDialog(id,args);
			
		}
		return dialog;		
	}

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both window calls come before setContentView, because requesting a window feature after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 setContentView(R.layout.settings);
		 sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		 
		 generalButton = (Button) findViewById(R.id.buttonSettingsGeneral);
			 generalButton.setOnClickListener(this);
			 generalButton.setTypeface(HeaderActivity.tf);
			 
			 vistButton=(Button) findViewById(R.id.buttonSettingsVist);
			 vistButton.setOnClickListener(this);
			 vistButton.setTypeface(HeaderActivity.tf);
			 
			 prof=(Button) findViewById(R.id.buttonSettingsSetProfile);
			 prof.setOnClickListener(this);
			 prof.setTypeface(HeaderActivity.tf);
			 
			 changeAvatarButton=(Button) findViewById(R.id.buttonSettingsChangeAvatar);
			 changeAvatarButton.setOnClickListener(this);
			 changeAvatarButton.setTypeface(HeaderActivity.tf);
			 
			 effectsButton=(Button) findViewById(R.id.buttonSettingsEffects);
			 effectsButton.setOnClickListener(this);
			 effectsButton.setTypeface(HeaderActivity.tf);
			 
			 passingButton=(Button) findViewById(R.id.buttonSettingsPassing);
			 passingButton.setOnClickListener(this);
			 passingButton.setTypeface(HeaderActivity.tf);
			 
			 gf=new GeneralFragment();
			 vf=new VistFragment();
			 proff=new ProfileFragment();
			 af=new AvatarFragment();
			 ef=new EffFragment();
			 pf=new PassingFragment();
			 // The general fragment is put in place on create, replacing any fragment restored with
			 // a recreated screen; the rest are put in place later through replace.
			 fTrans=getFragmentManager().beginTransaction();
			 fTrans.replace(R.id.frgmCont, gf);
			 // commit is asynchronous, so the fragment is attached after onCreate returns rather
			 // than at this line.
			 fTrans.commit();
			 currentFragmentName="general";
	}
	
	
	@Override
	public void onClick(View v) {
		
		// With no stored "sound" value, the default false keeps the click silent.
		if (sharedPreferences.getBoolean("sound", false)) {
			HeaderActivity.mp.start();
		}

		// Each branch needs both the clicked button and a different current name, so at most one
		// runs per click; for example, with "general" showing, vistButton replaces gf with vf and
		// sets "vist", and a second vistButton click then matches nothing.
		if (v==generalButton&&!currentFragmentName.equals("general")) {
			fTrans=getFragmentManager().beginTransaction();
			fTrans.replace(R.id.frgmCont, gf);
			currentFragmentName="general";
			fTrans.commit();
			}
		
		if (v==vistButton&&!currentFragmentName.equals("vist")) {
			fTrans=getFragmentManager().beginTransaction();
			fTrans.replace(R.id.frgmCont, vf);
			currentFragmentName="vist";
			fTrans.commit();
			}
		if (v==effectsButton&&!currentFragmentName.equals("eff")) {
			fTrans=getFragmentManager().beginTransaction();
			fTrans.replace(R.id.frgmCont, ef);
			currentFragmentName="eff";
			fTrans.commit();
			}
		if (v==prof&&!currentFragmentName.equals("prof")) {
			fTrans=getFragmentManager().beginTransaction();
			fTrans.replace(R.id.frgmCont, proff);
			currentFragmentName="prof";
			fTrans.commit();
			}
		if (v==changeAvatarButton&&!currentFragmentName.equals("ava")) {
			fTrans=getFragmentManager().beginTransaction();
			fTrans.replace(R.id.frgmCont, af);
			currentFragmentName="ava";
			fTrans.commit();
			}
		if (v==passingButton&&!currentFragmentName.equals("pass")) {
			fTrans=getFragmentManager().beginTransaction();
			fTrans.replace(R.id.frgmCont, pf);
			currentFragmentName="pass";
			fTrans.commit();
			}
    	
		

			}
	/**
	 * chips and money both start the Dungeons activity with a plain explicit intent and ignore the
	 * View argument.
	 */
	public void chips(View v) {
		startActivity(new Intent(this, Dungeons.class));
	}
	public void money(View v) {
		startActivity(new Intent(this, Dungeons.class));
	}
}
