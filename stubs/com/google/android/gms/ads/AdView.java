/*
 * Stand-in for the ads service's banner view: an ad service is not rebuilt here. It shows nothing
 * and loads nothing over a network; loadAd leaves a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No listener is ever notified, unlike the real AdView, which loads asynchronously and reports
	 * results to an AdListener.
	 */
	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner ad loaded");
	}
}
