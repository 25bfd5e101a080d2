/*
 * Stand-in for the ads service's listener: told when an ad has loaded.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here, unlike the real AdListener, which also has callbacks such as
 * onAdClosed and onAdFailedToLoad.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
