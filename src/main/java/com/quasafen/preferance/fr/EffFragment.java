/*
 * Inflates the effects settings layout and gives its music and sound labels the shared typeface
 * from HeaderActivity.tf. It reads and stores no settings itself, and the typeface is read each
 * time the view is created.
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

public class EffFragment extends Fragment {

	TextView musicText;
	TextView soundText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_eff, null);
		
		musicText = (TextView) v.findViewById(R.id.textMusic);
		soundText = (TextView) v.findViewById(R.id.textSound);
		
		musicText.setTypeface(HeaderActivity.tf);
		soundText.setTypeface(HeaderActivity.tf);
		
		return v;
	}
}
