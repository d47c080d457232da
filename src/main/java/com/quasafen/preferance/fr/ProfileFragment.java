/*
 * Displays the player's name, money and chips, and offers a button that asks the host activity to
 * open a name-change dialog. Money and chips come from static fields of HeaderActivity. The name
 * comes from "name" in the default SharedPreferences and is empty when unset.
 */
package com.quasafen.preferance.fr;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.R;

public class ProfileFragment extends Fragment {

	
	SharedPreferences pr;
	SharedPreferences.Editor ed;
	
	Button changeName;
	
	TextView name;
	TextView money;
	TextView chips;
	
	/**
	 * Dialog id passed to the activity's showDialog; the activity must handle this same number
	 * when it creates the dialog.
	 */
	final int CHANGE_NAME = 1321;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile, null);
		
		
		
		changeName = (Button) v.findViewById(R.id.butSettingsChangeName);
		
		
		name = (TextView)v.findViewById(R.id.textViewSETTINGS_NAME);
		money = (TextView) v.findViewById(R.id.TextSettingsMoney);
		chips = (TextView) v.findViewById(R.id.textSettingsForChips);
		
		money.setText(HeaderActivity.money);
		chips.setText(HeaderActivity.chips);
		
		changeName.setTypeface(HeaderActivity.tf);
		name.setTypeface(HeaderActivity.tf);
		
		pr = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ed = pr.edit();
		
		// Read once when the view is built; a name changed later shows here only when the view is
		// created again.
		name.setText(pr.getString("name", ""));
		
		changeName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().showDialog(CHANGE_NAME);
			}
		});
		
		
		return v;
	}
}
