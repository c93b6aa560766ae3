/*
 * Sets the app's identity, store, package and ad values on fields inherited from BaseAppVar; both
 * constructors go through init, and the activity name is the only value that differs between
 * instances.
 */
package com.evmevia.androidterminal;

import com.google.android.gms.ads.AdSize;
import com.linxborg.librarymanager.BaseAppVar;

public class AppVar extends BaseAppVar {

	/**
	 * With no argument, the activity name defaults to "MainActivity".
	 */
	public AppVar()
	{
		init("MainActivity");
	}

	public AppVar(String activityName)
	{
		init(activityName);
	}

	public void init(String activityName)
	{
		//SET APP VERSION INFO//
		appName = "LinxTerminal";
		versionCode = 40;
		versionName = "1.1.9";
		appstore = "AndroidMarket";
		date = "08Sep2014Mon2345";
		
		// Joins "VC", the version code, the store name and the date string, so any change to those
		// three fields changes this value too.
		appReleaseDate = "VC"+ versionCode + appstore + date;
		
		appDevName = "sampledev";  //this could be company,programmer name,etc
		
		isSamsungAppStore = false;
		
		isSlideMeAppStore = false;
		
		
		
		appPackageName = "com.evmevia.androidterminal";
		appPackageGoProName = "com.evmevia.androidterminalpro";
					
		adNetId0 = "YOUR_AD_NETWORK_ID_0"; 
		adNetId1 = "YOUR_AD_NETWORK_ID_1"; 
			
		appNameTag = "at";
		
		admobAdsize = AdSize.SMART_BANNER;
		this.activityName = activityName;
		appNameWithSpace = "Linx Terminal";

	}
}
