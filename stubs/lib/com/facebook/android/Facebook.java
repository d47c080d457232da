// Stand-in for the Facebook Android SDK: a sign-in service is not rebuilt here. Sign-in
// grants a token for an hour at once, and a post made with a valid token gets a new id.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	private static int lastPostId;

	private final String appId;

	private String accessToken;

	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		accessToken = appId + ":" + System.nanoTime();
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && accessExpires > System.currentTimeMillis();
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	public synchronized String request(String graphPath, Bundle parameters, String httpMethod) {
		if (!isSessionValid()) {
			throw new FacebookError("no valid session");
		}
		if ("POST".equals(httpMethod) && parameters.getString("message") != null) {
			return "{\"id\":\"" + (++lastPostId) + "\"}";
		}
		return "{\"id\":\"me\"}";
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
