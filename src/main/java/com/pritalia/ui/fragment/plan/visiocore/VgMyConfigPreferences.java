package com.pritalia.ui.fragment.plan.visiocore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * La carte à charger : son fichier de configuration, sa licence, son code secret et sa version,
 * gardés dans les préférences « configFile ».
 */
public class VgMyConfigPreferences {

	private static final String PREFS = "configFile";

	public String mConfigurationFile = "";
	public String mLicenseURL = "";
	public Long mSecret = 0L;
	public String mVersion = "";

	public void save(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("configurationFile", mConfigurationFile)
				.putString("licenseURL", mLicenseURL)
				.putLong("secret", mSecret == null ? 0L : mSecret)
				.putString("version", mVersion)
				.commit();
	}

	/** Null when no map was saved yet. */
	public static VgMyConfigPreferences getFromPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("configurationFile")) {
			return null;
		}
		VgMyConfigPreferences config = new VgMyConfigPreferences();
		config.mConfigurationFile = prefs.getString("configurationFile", "");
		config.mLicenseURL = prefs.getString("licenseURL", "");
		config.mSecret = prefs.getLong("secret", 0L);
		config.mVersion = prefs.getString("version", "");
		return config;
	}
}
