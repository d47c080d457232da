package com.quasafen.preferance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the texts of the about dialog, one string resource id a row.
 */
public class InfoAdapter extends BaseAdapter {

	Context ctx;
	LayoutInflater lInflater;

	int[] objects;

	InfoAdapter(Context context, int[] texts) {
		ctx=context;
		objects=texts;
		lInflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.length;
	}

	@Override
	public Object getItem(int position) {
		return objects[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		if (view==null) {
			view=lInflater.inflate(R.layout.info_item, parent, false);
		}
		( (TextView) view.findViewById(R.id.InfoItemTextView)).setText(objects[position]);
		return view;
	}
}
