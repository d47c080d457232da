// Stand-in for the Facebook Android SDK: a sign-in service is not rebuilt here.
package com.facebook.android;

public class AsyncFacebookRunner {

	final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
