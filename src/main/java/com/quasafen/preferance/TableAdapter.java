/*
 * Feeds a list view from the caller's ArrayList of Table objects, keeping that list itself rather
 * than a copy, so the rows follow it. getView reuses a recycled row when given one and otherwise
 * inflates table_item, then writes one table's values into its four text views.
 */
package com.quasafen.preferance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TableAdapter extends BaseAdapter {
	
	Context ctx;
	LayoutInflater lInflater;
	
	ArrayList<Table> objects;
	
	TableAdapter(Context context, ArrayList<Table> products) {
		ctx=context;
		objects=products;
		lInflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount(){
		 
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		if (view==null) {
			view=lInflater.inflate(R.layout.table_item, parent, false);
		}
		// The int fields are turned into strings with +"" because TextView.setText(int) would read
		// the number as a string resource id.
		Table p=getProduct(position);
		
		( (TextView) view.findViewById(R.id.textViewTABLE_NAME)).setText(p.getTableName());
		( (TextView) view.findViewById(R.id.textViewDEFCOUNT)).setText(p.getPlayersOnline()+"");
		
		( (TextView) view.findViewById(R.id.textViewCOUNTPLAYERS)).setText(p.getPool()+"");
		( (TextView) view.findViewById(R.id.textViewPRICE)).setText(p.getPointPrice()+"");
		return view;
	}
	Table getProduct(int position) {
		return ((Table) getItem(position));
	}
}
