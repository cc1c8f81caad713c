/*
 * Holds one centre's settings, read from Android resources when the object is constructed with a
 * Context and then exposed through getters. Most values come directly from string, integer,
 * boolean or int-array resources. Latitude and longitude are parsed from string resources, and the
 * gift card host is a fixed literal. The constructor is package-private, so instances are created
 * within com.pritalia.datas, as URConfig does. A few setters let callers replace the id, phone
 * info, geolocation settings, language and map-instructions flag after loading.
 */
package com.pritalia.datas;

import android.content.Context;

import com.pritalia.R;

/**
 * Pojo contenant les informations d'un centre
 */
public class Centre {
	private String id;
	private String lieuId;
	private int cinemaId;
	private String fluxCinema;
	private String adresse1;
	private String adresse2;
	private String infoTelephone;
	private int mapInitialPosition;
	private float latitude;
	private float longitude;
	private String urlSiteMobile;
	private String urlSiteWeb;
	private String hostCarteCadeau;
	private String geolocIndoorType;
	private boolean geolocPolestarEmulated;
	private int[] geolocPolestarAltitudes;
	private String cityId;
	private String language;
	private boolean mapDisplayInstructions;

	/**
	 * Each lookup throws Resources.NotFoundException if its resource is missing, so an incomplete
	 * configuration fails at construction time.
	 */
	Centre(Context ctx) {
		id = ctx.getString(R.string.conf_centre_id);
		lieuId = ctx.getString(R.string.conf_centre_lieuId);
		cinemaId = ctx.getResources().getInteger(R.integer.conf_centre_cinemaId);
		fluxCinema = ctx.getString(R.string.conf_centre_fluxCinema);
		adresse1 = ctx.getString(R.string.conf_centre_adresse1);
		adresse2 = ctx.getString(R.string.conf_centre_adresse2);
		infoTelephone = ctx.getString(R.string.conf_centre_infotelephone);
		mapInitialPosition = ctx.getResources().getInteger(R.integer.conf_centre_mapinitialposition);
		// Float.parseFloat ignores the locale and expects a dot as the decimal separator, for
		// example "48.85"; any other text throws NumberFormatException.
		latitude = Float.parseFloat(ctx.getString(R.string.conf_centre_latitude));
		longitude = Float.parseFloat(ctx.getString(R.string.conf_centre_longitude));
		urlSiteMobile = ctx.getString(R.string.conf_centre_mobileurl);
		urlSiteWeb = ctx.getString(R.string.conf_centre_siteweburl);
		// Unlike every other field, this value does not come from resources.
		hostCarteCadeau = "www.giftvoucher.example";
		geolocIndoorType = ctx.getString(R.string.conf_centre_geoloc_type);
		geolocPolestarEmulated = ctx.getResources().getBoolean(R.bool.conf_centre_geoloc_polestar_simulation);
		geolocPolestarAltitudes = ctx.getResources().getIntArray(R.array.conf_centre_geoloc_polestar_altitudes);
		cityId = ctx.getResources().getString(R.string.cityId);
		// URConfig builds its application Locale from this value once, in its constructor, so
		// calling setLanguage afterwards does not change that Locale.
		language = ctx.getResources().getString(R.string.conf_centre_language);
		mapDisplayInstructions = ctx.getResources().getBoolean(R.bool.conf_centre_map_display_instructions);
	}

	public String getLieuId() {
		return lieuId;
	}

	public int getCinemaId() {
		return cinemaId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrlSiteMobile() {
		return urlSiteMobile;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public String getAdresse1() {
		return adresse1;
	}

	public String getAdresse2() {
		return adresse2;
	}

	/**
	 * Returns the same field as getInfoTelephone.
	 */
	public String getInfotelephone() {
		return infoTelephone;
	}

	public void setInfotelephone(String infotelephone) {
		this.infoTelephone = infotelephone;
	}

	public String getUrlSiteWeb() {
		return urlSiteWeb;
	}

	public String getInfoTelephone() {
		return infoTelephone;
	}

	public String getFluxCinema() {
		return fluxCinema;
	}

	public int getMapInitialPosition() {
		return mapInitialPosition;
	}

	public String getHostCarteCadeau() {
		return hostCarteCadeau;
	}

	public String getGeolocIndoorType() {
		return geolocIndoorType;
	}

	public void setGeolocIndoorType(String geolocIndoorType) {
		this.geolocIndoorType = geolocIndoorType;
	}

	public boolean isGeolocPolestarEmulated() {
		return geolocPolestarEmulated;
	}

	public void setGeolocPolestarEmulated(boolean geolocPolestarEmulated) {
		this.geolocPolestarEmulated = geolocPolestarEmulated;
	}

	/**
	 * The field array itself is returned, so any change the caller makes to it is seen by this
	 * Centre.
	 */
	public int[] getGeolocPolestarAltitudes() {
		return geolocPolestarAltitudes;
	}

	public void setGeolocPolestarAltitudes(int[] geolocPolestarAltitudes) {
		this.geolocPolestarAltitudes = geolocPolestarAltitudes;
	}

	public String getCityId() {
		return cityId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isMapDisplayInstructions() {
		return mapDisplayInstructions;
	}

	public void setMapDisplayInstructions(boolean mapDisplayInstructions) {
		this.mapDisplayInstructions = mapDisplayInstructions;
	}

}
