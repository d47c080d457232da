package com.quasafen.preferance.vk;

import android.app.Activity;
import android.content.Context;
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
import com.vk.android.VK;

/**
 * Tells about the game on the VK wall, as ShareOnFacebook does on Facebook: signs in (the
 * vk_login screen while signed out; the sign-in is kept), posts, and on success tells the game
 * server, which gives the bonus once.
 */
public class VKPost extends Activity {

	private static final String APP_ID = "YOUR_VK_APP_ID";

	private static final String KEY = "vk-credentials";

	static final String MESSAGE = "Я играю в первый онлайн преферанс на смартфонах «Онлайн преферанс», приглашаю всех расписать со мной пульку. http://game.example/";

	private VK vk;

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		vk = new VK(APP_ID);
		SharedPreferences saved = getSharedPreferences(KEY, Context.MODE_PRIVATE);
		vk.setAccessToken(saved.getString("access_token", null), saved.getLong("expires_in", 0));
		boolean signedIn = vk.isSessionValid();
		setContentView(signedIn ? R.layout.vk_post : R.layout.vk_login);
		((TextView) findViewById(R.id.vk_textView1)).setTypeface(HeaderActivity.tf);
		((Button) findViewById(signedIn ? R.id.post : R.id.authorize)).setTypeface(HeaderActivity.tf);
	}

	public void share(View button) {
		if (sharedPreferences.getBoolean("sound", false)) {
			HeaderActivity.mp.start();
		}
		if (vk.isSessionValid()) {
			post();
		} else {
			vk.authorize(this, new VK.SignInListener() {
				@Override
				public void onComplete(String accessToken, long expires) {
					getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
							.putString("access_token", accessToken).putLong("expires_in", expires).commit();
					post();
				}
			});
		}
	}

	public void doNotShare(View button) {
		finish();
	}

	/** The request blocks, so it runs on its own thread; the screen closes either way. */
	private void post() {
		new Thread() {
			@Override
			public void run() {
				try {
					vk.wallPost(MESSAGE);
					InetConnect.mConnection.sendTextMessage("{'social':[{'site':'vk'}, {'action':'post_on_wall'}, {'time':'"
							+ System.currentTimeMillis() + "'}]}");
				} catch (RuntimeException e) {
					// not posted: nothing to tell the server
				}
				finish();
			}
		}.start();
	}
}
