// Stand-in for the ad service's banner API: an ad service is not rebuilt here.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
