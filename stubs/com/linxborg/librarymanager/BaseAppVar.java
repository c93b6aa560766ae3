/*
 * Replacement for the com.linxborg.librarymanager library's BaseAppVar (the library is not
 * served by any registry): the app facts that each screen's AppVar sets.
 */
package com.linxborg.librarymanager;

import com.google.android.gms.ads.AdSize;

public class BaseAppVar {
	public String appName;
	public int versionCode;
	public String versionName;
	public String appstore;
	public String date;
	public String appReleaseDate;
	public String appDevName;
	public boolean isSamsungAppStore;
	public boolean isSlideMeAppStore;
	public String appPackageName;
	public String appPackageGoProName;
	public String adNetId0;
	public String adNetId1;
	public String appNameTag;
	public AdSize admobAdsize;
	public String activityName;
	public String appNameWithSpace;
}
