/*
 * Shows two spinners, one for a pool value from 11 to 50 and one for a choice among three named
 * options. Both are kept in the default SharedPreferences as strings under "pool" and "conv".
 * onCreateView fills the adapters and moves each spinner to the stored value if one exists. Only
 * then does it attach listeners that write each new selection back with commit.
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

public class GeneralFragment extends Fragment {

	/**
	 * Forty entries, "11" through "50"; a value's index is its number minus 11, which the restore
	 * step below relies on.
	 */
	String[] poolData = { "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", 
						  "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", 
						  "43", "44", "45", "46", "47", "48", "49", "50" };
	/**
	 * Labels come from string resources, so their order, not their text, decides which position
	 * each stored key restores to.
	 */
	String[] convData;
	
	Spinner poolSp;
	Spinner convSp;
	
	ArrayAdapter<String> poolAd;
	ArrayAdapter<String> convAd;
	
	TextView remiz;
	TextView pool;
	TextView conv;
	
	SharedPreferences pr;
	SharedPreferences.Editor ed;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		pr = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ed = pr.edit();
		
		View v = inflater.inflate(R.layout.fragment_general, null);
				
		remiz = (TextView) v.findViewById(R.id.textRemiz);
		remiz.setTypeface(HeaderActivity.tf);
		
		pool = (TextView) v.findViewById(R.id.textPool);
		pool.setTypeface(HeaderActivity.tf);
		
		conv = (TextView) v.findViewById(R.id.textConvention);
		conv.setTypeface(HeaderActivity.tf);
		
		poolSp = (Spinner) v.findViewById(R.id.spinnerPool);
		convSp = (Spinner) v.findViewById(R.id.spinnerConv);
		
		convData = new String[3];
		convData[0] = getActivity().getResources().getString(R.string.sochi);
		convData[1] = getActivity().getResources().getString(R.string.lenigr);
		convData[2] = getActivity().getResources().getString(R.string.stal);
		
		poolAd = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, poolData);
		poolAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		convAd = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, convData);
		convAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		poolSp.setAdapter(poolAd);
		convSp.setAdapter(convAd);
		
		if(pr.contains("pool")){
			// Example: a stored "23" gives index 12, which is the "23" entry. Values saved by the
			// listener below are always poolData entries, so the index stays in 0..39.
			int i = Integer.parseInt( pr.getString("pool", "0") ) - 11;
			poolSp.setSelection(i);
		}
		
		if(pr.contains("conv")){
			// Stored keys map to fixed positions: sochi 0, leningrad 1, rostov 2; any other value
			// leaves the spinner on its first entry.
			if(pr.getString("conv", "sochi").equals("sochi"))
				convSp.setSelection(0);
			if(pr.getString("conv", "sochi").equals("leningrad"))
				convSp.setSelection(1);
			if(pr.getString("conv", "sochi").equals("rostov"))
				convSp.setSelection(2);
		}
		
		if(pr.contains("remiz")){
			
		}
		
		
		poolSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the selected position, so the stored string is the shown number itself.
				ed.putString("pool", poolData[arg2]);
				ed.commit();
				
			}
		});
		
		convSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The key is chosen by comparing the trimmed label with fixed names, so it depends
				// on the resource text; a label matching none of them still commits, with conv
				// unchanged.
				if(convData[arg2].trim().equals("Сочи"))
					ed.putString("conv", "sochi");
				if(convData[arg2].trim().equals("Ростов"))
					ed.putString("conv", "rostov");
				if(convData[arg2].trim().equals("Ленинград"))
					ed.putString("conv", "leningrad");
				ed.commit();
				
			}
		});
		
		return v;
	}

}
