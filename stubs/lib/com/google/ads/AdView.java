// Stand-in for the ad service's banner API: an ad service is not rebuilt here. The banner is
// an empty view of the banner's size; with no ad service every request ends unfilled.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {

	private final AdSize size;

	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
