/*
 * Posts a fixed invitation to the user's Facebook wall through the Facebook SDK object, logging in
 * first when no valid session is stored. onCreate restores a saved token and expiry, and share
 * either posts at once or calls authorize, whose listener saves the new credentials and then
 * posts. Posting runs on a new thread; on a usable feed id it reports the post to the game server
 * with the current time, and every outcome ends the activity.
 */
package com.quasafen.preferance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Lets the user log in to Facebook and post a message to their wall. The
 * credentials are kept in SharedPreferences so that later uses do not require
 * authorizing again.
 */
public class ShareOnFacebook extends Activity {

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Requested at authorize so that the session may post to the feed.
	 */
	private static final String[] PERMISSIONS =
	      new String[] {"publish_stream"};

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	/**
	 * Name of the private preferences file that holds the token and its expiry.
	 */
	private static final String KEY = "facebook-credentials";

	private Facebook facebook;

	private String messageToPost;
	
	private Button shareB;
	
	TextView txt;

	
	/**
	 * commit writes synchronously and returns whether the write succeeded; it is called only after
	 * a completed login.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * With nothing saved, the token is null and the expiry is 0, so isSessionValid returns false
	 * and share takes the login path; onCreate ignores the returned value.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			facebook = new Facebook(APP_ID);
			restoreCredentials(facebook);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			 
			setContentView(R.layout.facebook_dialog);
			
			txt=(TextView) findViewById(R.id.faceboock_textViewTell);
			txt.setTypeface(HeaderActivity.tf);
			
			shareB=(Button) findViewById(R.id.FacebookShareButton);
			shareB.setTypeface(HeaderActivity.tf);
			
					String facebookMessage = getIntent().getStringExtra("facebookMessage");
			
					// Falls back to a default text when the starting intent has no
					// "facebookMessage" extra, so the login listener's null check always passes.
					messageToPost = facebookMessage != null ? facebookMessage : "Test wall post";
	}

	public void doNotShare(View button) { finish(); }
	
	public void share(View button) {
				if (!facebook.isSessionValid()) {
					loginAndPostToWall();
				} else {
					postToWall(messageToPost);
				}
	}

	public void loginAndPostToWall() {
				// Forces the dialog login, and the result arrives in LoginDialogListener.
				facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	}

	
	public void postToWall(String message) {
	
		// The requests block on the network, so they run off the main thread, and finish is then
		// called from this worker thread.
		new Thread() { 
			@Override
			public void run() {
		        Bundle parameters = new Bundle();
		        
		        parameters.putString("message", "Я играю в первый онлайн преферанс на смартфонах «Онлайн преферанс», приглашаю всех расписать со мной пульку. Кому интересно, смотрите http://social.example/pages/game-page или http://game.example/");
		        parameters.putString("description", "topicshare");
		        try {
		        	facebook.request("me");
		        	String feedId = facebook.request("me/feed", parameters, "POST");
		        	Log.d("Tests", "got response: " + feedId);
		        	// Only a non-null id that is neither empty nor "false" counts as a posted
		        	// entry and is reported over InetConnect.mConnection with the time in
		        	// milliseconds.
		        	if (feedId != null && !feedId.equals("") && !feedId.equals("false")) {
		        		InetConnect.mConnection.sendTextMessage("{'social':[{'site':'facebook'}, {'action':'post_on_wall'}, {'time':'"+ System.currentTimeMillis()+"'}]}");  
		        		finish();  
		        		}
		        	finish();
					} 
		        catch (Exception e) {
		        		// Any failure of a request just closes the screen without a message.
		        		finish();
		        }
			}
		}.start();
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Callbacks of the login dialog: success saves the credentials and posts, while an SDK error,
	 * a dialog error or a cancel shows a toast and closes the activity.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			if (messageToPost != null){
				postToWall(messageToPost);
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}
		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
			finish();
		}
	}

}
