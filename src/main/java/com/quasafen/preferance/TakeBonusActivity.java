package com.quasafen.preferance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quasafen.preferance.twitter.MakeTwit;
import com.quasafen.preferance.vk.VKPost;

/** The ways to earn a bonus: a post on VK, Facebook or Twitter, each opening its screen in its place. */
public class TakeBonusActivity extends Activity implements View.OnClickListener {

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_take_bonus);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		((TextView) findViewById(R.id.textView3)).setTypeface(HeaderActivity.tf);
		findViewById(R.id.imageViewVK).setOnClickListener(this);
		findViewById(R.id.imageViewFB).setOnClickListener(this);
		findViewById(R.id.imageViewTWIT).setOnClickListener(this);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		((RelativeLayout) findViewById(R.id.relForAdver)).addView(adView);
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onClick(View v) {
		if (sharedPreferences.getBoolean("sound", false)) {
			HeaderActivity.mp.start();
		}
		Class<?> screen = v.getId() == R.id.imageViewVK ? VKPost.class
				: v.getId() == R.id.imageViewFB ? ShareOnFacebook.class : MakeTwit.class;
		startActivity(new Intent(this, screen));
		// the main menu, under the posting screen, shows the server's answer to the post
		finish();
	}
}
