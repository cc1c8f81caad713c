package com.pritalia.datas;

import android.content.Context;

import java.util.Locale;

/**
 * Pojo contenant les informations de configuration global
 */
public class URConfig {
	/**
	 * Created by the first getInstance call that has a non-null context, and never replaced
	 * afterwards. Later resource or locale changes are not picked up.
	 */
	private static URConfig instance = null;
	private Locale deviceLocale = null;
	private Locale appLocale = null;
	private Centre centre = null;
	/**
	 * Stays null until setUserFid is called.
	 */
	private UserFid userFid = null;
	
	private URConfig(){
		
	}
	/**
	 * Construit la configuration à partir des ressources du contexte
	 * @param ctx
	 */
	private URConfig(Context ctx){
		// The device locale is captured once and never refreshed.
		deviceLocale = Locale.getDefault();
		centre = new Centre(ctx);
		appLocale = new Locale(centre.getLanguage());
	}
	/**
	 * Get Instance method
	 * @param ctx
	 * @return instance, null si aucun contexte n'a encore été fourni
	 */
	public static URConfig getInstance(Context ctx) {
		if (instance == null && ctx != null) {
			instance = new URConfig(ctx);
		}
		return instance;
	}
	/**
	 * Appelle cette methode pour recuperer la langue du device
	 * @return deviceLocale
	 */
	public Locale getDeviceLocale() {
		return deviceLocale;
	}
	/**
	 * Appelle cette methode pour recuperer la langue de l'application
	 * @return appLocale
	 */
	public Locale getAppLocale() {
		return appLocale;
	}
	/**
	 * Get Centre
	 * @return centre
	 */
	public Centre getCentre() {
		return centre;
	}
	/**
	 * Get User Fid
	 * @return userFid
	 */
	public UserFid getUserFid() {
		return userFid;
	}
	/**
	 * Set user fid
	 * @param u
	 */
	public void setUserFid(UserFid u) {
		this.userFid = u;
	}
}
