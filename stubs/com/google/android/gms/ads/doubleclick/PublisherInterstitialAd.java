/*
 * Stand-in for the ads service's interstitial: an ad service is not rebuilt here. Nothing goes
 * over a network: a load completes a second later on the main thread, and show() leaves a log line.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public PublisherInterstitialAd(Context context) {
	}

	/**
	 * The id is ignored here, whereas the real ad needs one set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		// Every load succeeds 1000 ms later. Each call posts its own callback, so two loads notify
		// the listener twice.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null)
					adListener.onAdLoaded();
			}
		}, 1000);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("Ads", "interstitial ad shown");
	}
}
