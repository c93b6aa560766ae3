/*
 * Plain stand-in for the ads SDK's AdSize (not served by any registry): only the SMART_BANNER
 * constant that AppVar sets. No ad network is reached.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
