/*
 * Stand-in for the ads service's interstitial request: it carries nothing.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

	/**
	 * Only build() is offered, unlike the real builder, which has setters for targeting the
	 * request.
	 */
	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
