/*
 * Inflates this section's settings layout and sets the shared HeaderActivity.tf typeface on its
 * two labels; no values are read or saved here.
 */
package com.quasafen.preferance.fr;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.R;

public class VistFragment extends Fragment {

	TextView resp;
	TextView pass;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vist, null);
		
		resp = (TextView)v.findViewById(R.id.textResponsible);
		pass = (TextView)v.findViewById(R.id.TextPassForFavor);
		
		resp.setTypeface(HeaderActivity.tf);
		pass.setTypeface(HeaderActivity.tf);
		
		return v;
	}
}
