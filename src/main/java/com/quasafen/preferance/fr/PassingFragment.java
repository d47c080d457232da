/*
 * Shows labels in the shared typeface and a spinner of five progression codes. The chosen code is
 * stored as a string under "progression" in the default SharedPreferences. On creation it restores
 * the stored code, or writes "1111" when none exists, and afterwards each selection is committed
 * at once.
 */
package com.quasafen.preferance.fr;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.R;

public class PassingFragment extends Fragment {

	TextView amn;
	TextView soft;
	TextView progr;
	TextView exing;
	TextView exp;
	
	SharedPreferences pr;
	SharedPreferences.Editor ed;
	
	/**
	 * The stored value is one of these strings, not an index, so reordering the array does not
	 * change what a saved setting means.
	 */
	String[] data = { "1111", "1233", "1234", "1244", "1248" };
	
	Spinner progression;
	
	ArrayAdapter<String> progrAd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_passing, null);
		pr = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ed = pr.edit();
		
		amn = (TextView)v.findViewById(R.id.textAmnistion);
		soft = (TextView) v.findViewById(R.id.TextSoftExit);
		progr = (TextView) v.findViewById(R.id.textProgression);
		exing = (TextView)v.findViewById(R.id.textExitFoeGame);
		exp = (TextView) v.findViewById(R.id.TextExitUnd);
		
		progression = (Spinner) v.findViewById(R.id.spinnerProgression);
		
		amn.setTypeface(HeaderActivity.tf);
		soft.setTypeface(HeaderActivity.tf);
		progr.setTypeface(HeaderActivity.tf);
		exing.setTypeface(HeaderActivity.tf);
		exp.setTypeface(HeaderActivity.tf);
		
		progrAd = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, data);
		progrAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		progression.setAdapter(progrAd);
		
		if(pr.contains("progression")){
			// Linear search for the stored code; if it is not in data, no selection is made and
			// the spinner stays on its first entry.
			for(int i = 0; i < data.length; i++){
				if(data[i].equals(pr.getString("progression", "1111"))){
					progression.setSelection(i);
				}
			}
		}else{
			// First visit stores the default that the spinner already shows at position 0.
			ed.putString("progression", "1111");
			ed.commit();
		}
		
		progression.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes data directly, since the adapter was built from the same array.
				ed.putString("progression", data[arg2]);
				ed.commit();
				
			}
		});
		
		
		return v;
	}
}
