// Stand-in for a Twitter sign-in and posting SDK: a sign-in service is not rebuilt here.
// Sign-in grants a token for an hour at once, and a tweet made with a valid token gets a new id.
package com.twitter.android;

import android.app.Activity;

public class Twitter {

	public interface SignInListener {

		void onComplete(String accessToken);
	}

	private static int lastTweetId;

	private final String consumerKey;

	private String accessToken;

	private long accessExpires;

	public Twitter(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public void authorize(Activity activity, SignInListener listener) {
		accessToken = consumerKey + ":" + System.nanoTime();
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		listener.onComplete(accessToken);
	}

	public boolean isSessionValid() {
		return accessToken != null && accessExpires > System.currentTimeMillis();
	}

	/** Posts a tweet; returns its id. */
	public synchronized String updateStatus(String text) {
		if (!isSessionValid()) {
			throw new IllegalStateException("not signed in");
		}
		return String.valueOf(++lastTweetId);
	}
}
