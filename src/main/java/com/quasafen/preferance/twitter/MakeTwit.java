package com.quasafen.preferance.twitter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.InetConnect;
import com.quasafen.preferance.R;
import com.twitter.android.Twitter;

/**
 * Tells about the game on Twitter, as ShareOnFacebook does on Facebook: signs in, tweets, and on
 * success tells the game server, which gives the bonus once.
 */
public class MakeTwit extends Activity {

	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

	static final String TWEET = "Я играю в «Онлайн преферанс» на смартфоне. Кто распишет со мной пульку? http://game.example/";

	private Twitter twitter;

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.make_tweet);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		twitter = new Twitter(CONSUMER_KEY);
		((TextView) findViewById(R.id.twitter_textView1)).setTypeface(HeaderActivity.tf);
		((Button) findViewById(R.id.makeTweetButton)).setTypeface(HeaderActivity.tf);
	}

	public void share(View button) {
		if (sharedPreferences.getBoolean("sound", false)) {
			HeaderActivity.mp.start();
		}
		if (twitter.isSessionValid()) {
			tweet();
		} else {
			twitter.authorize(this, new Twitter.SignInListener() {
				@Override
				public void onComplete(String accessToken) {
					tweet();
				}
			});
		}
	}

	public void doNotShare(View button) {
		finish();
	}

	/** The request blocks, so it runs on its own thread; the screen closes either way. */
	private void tweet() {
		new Thread() {
			@Override
			public void run() {
				try {
					twitter.updateStatus(TWEET);
					InetConnect.mConnection.sendTextMessage("{'social':[{'site':'twitter'}, {'action':'post_on_wall'}, {'time':'"
							+ System.currentTimeMillis() + "'}]}");
				} catch (RuntimeException e) {
					// not posted: nothing to tell the server
				}
				finish();
			}
		}.start();
	}
}
