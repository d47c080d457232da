/*
 * Lets the user step through ten built-in avatar pictures with left and right buttons and confirm
 * one with OK. The chosen id is held in the field image. Once confirmed, it is also stored in the
 * default SharedPreferences under "avatar". onCreateView restores that id, writing 1 on first run.
 * The arrow clicks only move the preview and image, while OK stores the id and starts the
 * InetConnect service with a request carrying it.
 */
package com.quasafen.preferance.fr;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quasafen.preferance.InetConnect;
import com.quasafen.preferance.R;

import java.util.ArrayList;

public class AvatarFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Pairs an avatar id with its picture; the list below adds ids 1 to 10 in order, so an id sits
	 * at index id - 1.
	 */
	private class Avatar{
		int id;
		Drawable drawable;
		
		Avatar(int id, Drawable drawable){
			this.id = id;
			this.drawable = drawable;
		}
		
		
		int getId(){
			return id;
		}

		Drawable getD(){
			return drawable;
		}
	}
	
	
	ArrayList<Avatar> avas;
	
	SharedPreferences pr;
	SharedPreferences.Editor ed;
	
	Button leftArrow;
	Button rightArrow;
	Button ok;
	
	ImageView ava;
	
	/**
	 * Id of the avatar being previewed, kept between 1 and 10 by the arrow handlers; it reaches
	 * preferences only when OK is pressed.
	 */
	int image = 1;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ava, null);
		
		pr = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ed = pr.edit();
		
		avas = new ArrayList<AvatarFragment.Avatar>();
		avas.add(new Avatar(1, this.getActivity().getResources().getDrawable(R.drawable.ava_first)));
		avas.add(new Avatar(2, this.getActivity().getResources().getDrawable(R.drawable.ava_two)));
		avas.add(new Avatar(3, this.getActivity().getResources().getDrawable(R.drawable.ava_third)));
		avas.add(new Avatar(4, this.getActivity().getResources().getDrawable(R.drawable.ava_four)));
		avas.add(new Avatar(5, this.getActivity().getResources().getDrawable(R.drawable.ava_five)));
		avas.add(new Avatar(6, this.getActivity().getResources().getDrawable(R.drawable.ava_six)));
		avas.add(new Avatar(7, this.getActivity().getResources().getDrawable(R.drawable.ava_seven)));
		avas.add(new Avatar(8, this.getActivity().getResources().getDrawable(R.drawable.ava_eight)));
		avas.add(new Avatar(9, this.getActivity().getResources().getDrawable(R.drawable.ava_nine)));
		avas.add(new Avatar(10, this.getActivity().getResources().getDrawable(R.drawable.ava_ten)));

		leftArrow = (Button)v.findViewById(R.id.ava_left_arrow);
		rightArrow = (Button)v.findViewById(R.id.ava_rigt_arrow);
		ok = (Button) v.findViewById(R.id.ava_ok);
		ava = (ImageView) v.findViewById(R.id.ava_image);
		
		
		// The stored id is matched against the list; if it matches no entry, the ImageView keeps
		// the layout's own image while image still takes the stored value.
		if(pr.contains("avatar")){
			image = pr.getInt("avatar", 1);
			for(int i = 0; i < avas.size(); i++){
				if(avas.get(i).getId() == pr.getInt("avatar", 0)){
					ava.setImageDrawable(avas.get(i).getD());
				}
			}
		}else{
			// First run: show avatar 1 and persist it, so later visits take the branch above.
			ava.setImageDrawable(avas.get(0).getD());
			ed.putInt("avatar", 1);
			ed.commit();
			image = 1;
		}
		
		// One listener serves all three buttons; onClick tells them apart by comparing the clicked
		// view with the stored fields.
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		ok.setOnClickListener(this);
		
		
		return v;
	}

	@Override
	public void onClick(View v) {
		// Commits the previewed id and hands the service a request string built around it; for
		// image 3 the extra "tag" is {'settings':[{'request':'change_avatar'}, {'avatar':3}]}.
		if(v == ok){
			ed.putInt("avatar", image);
			ed.commit();
			this.getActivity().startService(new Intent(this.getActivity(), InetConnect.class).putExtra("tag", "{'settings':[{'request':'change_avatar'}, {'avatar':" + image + "}]}"));
		}
		
		if(leftArrow == v){
			// No break is needed here: after the decrement, the new id belongs to an earlier index
			// the loop has already passed, so nothing further matches. The image != 1 test keeps i
			// - 1 from going below zero.
			for(int i = 0; i < avas.size(); i++){
				if(avas.get(i).getId() == image && image != 1){
					ava.setImageDrawable(avas.get(i-1).getD());
					image--;
				}
			}
		}
		if(rightArrow == v){
			// The break matters: after image++ the next index holds exactly the new id, so without
			// it one click would run on to 10. The image != 10 test keeps i + 1 inside the list.
			for(int i = 0; i < avas.size(); i++){
				if(avas.get(i).getId() == image && image != 10){
					ava.setImageDrawable(avas.get(i+1).getD());
					image++;
					break;
				}
			}
		}
	}
	
	
}
