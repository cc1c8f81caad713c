/*
 * Builds request URLs for a transit web service. Each builder method fills a parameter map for one
 * service path and passes both to the inherited getUrl. getWSUrl and addCommonParams override
 * hooks of WebserviceUrlBuilder. addCommonParams adds the phone id, the centre's city id, the API
 * version and the default locale to a copy of the map, reading the config held by the base class.
 * The phone id is computed when a builder is constructed: first from the Android id, which may be
 * combined with a hash of the telephony device id, and otherwise from a UUID kept in shared
 * preferences.
 */
package com.pritalia.datas;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pritalia.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class UrbanWebserviceUrlBuilder extends WebserviceUrlBuilder {

	private static final String WS_BASE_URL = "http://transit.example";
	private static final String WS_HOST_URL = "transit.example";
	private static final String WS_PROTOCOL = "http://";

	private static final String WS_SERIVCES_PREFIX = "/services";
	// WEB SERVICES
	private static final String WS_SERVICE_CITYINFO = WS_SERIVCES_PREFIX + "/cityInfo.do";
	private static final String WS_SERVICE_CLOSESTSTOPS = WS_SERIVCES_PREFIX + "/closestStops.do";
	private static final String WS_SERVICE_STOPDETAIL = WS_SERIVCES_PREFIX + "/stopDetail.do";
	private static final String WS_SERVICE_TRIPDETAIL = WS_SERIVCES_PREFIX + "/tripPlannerDetail.do";
	private static final String WS_SERVICE_TRIPINFO = WS_SERIVCES_PREFIX + "/tripPlannerInfo.do";

	// VERSION
	private static final String WS_VERSION = "V1.7";
	private static final Logger logger = Logger.getLogger(UrbanWebserviceUrlBuilder.class);

	private static UrbanWebserviceUrlBuilder instance = null;

	private String DEVICE_ID = "android";
	private String _phoneId = null;


	public UrbanWebserviceUrlBuilder(Context ctx){
		super(ctx);
		// _phoneId is still null here, so every new builder runs the full lookup in
		// getGeneratedUserId.
		_phoneId = getGeneratedUserId(ctx);
	}

	/**
	 * A new builder, with a freshly computed phone id, is created when none exists yet, when the
	 * inherited config is unset, or when that config is not the same object
	 * URConfig.getInstance(ctx) returns.
	 */
	public static UrbanWebserviceUrlBuilder getInstance(Context ctx) {
		if (instance == null || config == null || config != URConfig.getInstance(ctx)) {
			instance = new UrbanWebserviceUrlBuilder(ctx);
		}
		return instance;
	}

	/*
	 * Build url for the server
	 */
	@Override
	protected String getWSUrl(String service){
		// Service paths begin with a slash, so concatenation gives the base URL followed by, for
		// example, /services/cityInfo.do.
		return WS_BASE_URL + service;
	}

	@Override
	protected HashMap<String, String> addCommonParams(HashMap<String, String> params) {
		// Working on a copy leaves the caller's map unchanged; common keys overwrite any caller
		// keys of the same name.
		HashMap<String, String> newParams = new HashMap<String, String>(params);

		newParams.put("idPhone", _phoneId);
		newParams.put("cityId", config.getCentre().getCityId());
		newParams.put("version", WS_VERSION);
		// Uses the device default locale at call time, not URConfig's application locale.
		newParams.put("lang", Locale.getDefault().toString());

		return newParams;
	}

	public String getCityInfo(String city){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionDataStops", "1365775403000");
		return getUrl(WS_SERVICE_CITYINFO, params);
	}

	public String getClosestPointsUrl(String mode){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("squareCountWidth", "1");
		// The position sent is always the centre's configured coordinates.
		params.put("latitude", String.valueOf(config.getCentre().getLatitude()));
		params.put("longitude", String.valueOf(config.getCentre().getLongitude()));
		params.put("zoomLevel", "19");
		params.put("modeId", mode);
		params.put("squareOrigin", "58%2E37");
		params.put("squareCountHeight", "2");
		return getUrl(WS_SERVICE_CLOSESTSTOPS, params);
	}

	public String getStopDetailsUrl(String stopKey){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stopKey", stopKey);
		return getUrl(WS_SERVICE_STOPDETAIL, params);

	}

	/**
	 * The coordinates are placed at the opposite end of the trip from the address: with
	 * targetIsOrigin true, the address is the origin and the coordinates are the destination, and
	 * the reverse otherwise.
	 */
	public String getTripPlannerCoordinatesUrl(String targetAddress, boolean targetIsOrigin, double latitude, double longitude, long departureTime){
		HashMap<String, String> params = new HashMap<String, String>();
		if (targetIsOrigin) {
			params.put("destinationLat", String.valueOf(latitude));
			params.put("destinationLon", String.valueOf(longitude));
			// The address is percent-encoded with Uri.encode, while numeric values are sent as
			// plain String.valueOf text.
			params.put("originAddress", android.net.Uri.encode(targetAddress));
		} else {
			params.put("originLat", String.valueOf(latitude));
			params.put("originLon", String.valueOf(longitude));
			params.put("destinationAddress", android.net.Uri.encode(targetAddress));
		}
		params.put("departureTime", String.valueOf(departureTime));
		return getUrl(WS_SERVICE_TRIPINFO, params);

	}

	/**
	 * Uses the same service as getTripPlannerCoordinatesUrl, but with both ends given as
	 * coordinates.
	 */
	public String getTripPlannerInfoUrl(double originLat, double originLon, double destinationLat, double destinationLon, long departureTime){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("destinationLat", String.valueOf(destinationLat));
		params.put("destinationLon", String.valueOf(destinationLon));
		params.put("originLat", String.valueOf(originLat));
		params.put("originLon", String.valueOf(originLon));
		params.put("departureTime", String.valueOf(departureTime));
		return getUrl(WS_SERVICE_TRIPINFO, params);
	}

	/**
	 * Takes the parameters of getTripPlannerInfoUrl plus tripMode and sends them to the detail
	 * service instead.
	 */
	public String getTripPlannerDetail(String modeTPId, double originLat, double originLon, double destinationLat, double destinationLon, long departureTime){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("destinationLat", String.valueOf(destinationLat));
		params.put("destinationLon", String.valueOf(destinationLon));
		params.put("originLat", String.valueOf(originLat));
		params.put("originLon", String.valueOf(originLon));
		params.put("departureTime", String.valueOf(departureTime));
		params.put("tripMode", modeTPId);
		return getUrl(WS_SERVICE_TRIPDETAIL, params);
	}

	/**
	 * Builds an identifier unique per phone.
	 *
	 * @return the phone identifier
	 */
	public synchronized String getGeneratedUserId(Context context) {
		// Once set, the id is returned as is; the method is synchronized so concurrent callers on
		// one builder do not compute the id twice.
		if (_phoneId == null) {
			try {
				// we try to retrieve the device id using the default android method
				final String androidId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				// A null Android id skips the telephony step entirely, which leaves only the
				// preferences fallback.
				if (androidId != null) {
					_phoneId = androidId;
					try {
						// A failure here, for example a SecurityException when the phone-state
						// permission is missing, is only logged, and the plain Android id is kept.
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						String tmDevice = tm.getDeviceId();
						// The combined form is the Android id, a dash, then the absolute value of
						// the device id's hashCode.
						if (tmDevice != null) {
							// combination of the android id and the telephony device id.
							_phoneId = _phoneId + "-" + Math.abs(tmDevice.hashCode());
						}
					} catch (Throwable t) {
						Log.e("", "Pas de deviceId ...", t);
					}
				}

			} catch (Throwable t) {
				// here we take this out on logs and continue our program ...
				Log.e("", "Erreur lors de la generation de l'id de device.", t);
			}
			// if we don't have any id we generate a key and store it in the shared preferences
			if (_phoneId == null) {
				// Last resort is a random UUID stored in the "fendelio" preferences, so the same
				// id is reused after restarts. commit() writes synchronously.
				final SharedPreferences sp = context.getSharedPreferences("fendelio", 0);
				_phoneId = sp.getString("phoneId", null);
				if (_phoneId == null) {
					_phoneId = UUID.randomUUID().toString();
					sp.edit().putString("phoneId", _phoneId).commit();
				}
			}
		}

		return _phoneId;
	}

}
