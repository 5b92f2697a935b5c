/*
 * Builds an ad request with default builder settings, for loading ads.
 */
package com.soltalor.muslimvideochannel.util;

import com.google.android.gms.ads.AdRequest;

public class AdUtil {
	public static AdRequest getAdRequest() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		return adRequest;
	}
}
