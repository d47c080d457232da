// Stand-in for a VK (VKontakte) sign-in and wall-posting SDK: a sign-in service is not rebuilt
// here. Sign-in grants a token for an hour at once, and a wall post made with a valid token gets
// a new id.
package com.vk.android;

import android.app.Activity;

public class VK {

	public interface SignInListener {

		void onComplete(String accessToken, long expires);
	}

	private static int lastPostId;

	private final String appId;

	private String accessToken;

	private long accessExpires;

	public VK(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, SignInListener listener) {
		accessToken = appId + ":" + System.nanoTime();
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		listener.onComplete(accessToken, accessExpires);
	}

	public void setAccessToken(String token, long expires) {
		accessToken = token;
		accessExpires = expires;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessExpires > System.currentTimeMillis();
	}

	/** Posts a message on the signed-in user's wall; returns the post's id. */
	public synchronized String wallPost(String message) {
		if (!isSessionValid()) {
			throw new IllegalStateException("not signed in");
		}
		return String.valueOf(++lastPostId);
	}
}
