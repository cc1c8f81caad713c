package com.pritalia.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;

import com.pritalia.datas.Centre;
import com.pritalia.datas.URConfig;

/**
 * Created lazily on first getInstance call, without locking; init must run before isInCC,
 * isInCCString or requestLocationUpdate.
 */
public class AnalyticsLocationProvider {

    private static AnalyticsLocationProvider _provider = null;

    public static AnalyticsLocationProvider getInstance() {
        if (_provider == null) {
            _provider = new AnalyticsLocationProvider();
        }
        return _provider;
    }

    private Location _lastknowLocation;
    private Location _CCLocation;

    private LocationManager _locationManager;

    private LocationListener _locationListener;
    /**
     * In milliseconds, the same unit as Location.getTime.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * In metres, the unit returned by Location.distanceTo.
     */
    private static final int MAXIMUM_LOCALISATION_DISTANCE = 500;

    public void init(Context ctx) {

        // The centre position is read only once, so later init calls keep the first centre.
        if (_CCLocation == null) {
            Pair<Float, Float> CCLoc = getCCLocation(ctx);
            // The provider name is only a label here; distanceTo uses only latitude and longitude.
            _CCLocation = new Location("gps");
            _CCLocation.setLatitude(CCLoc.first);
            _CCLocation.setLongitude(CCLoc.second);
        }

        _locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Get Best last known location
        _lastknowLocation = getBestLastKnownLocation();

        // get location !
        _locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                // Keep the new location only if it is better than the current one
                if (isBetterLocation(location, _lastknowLocation)) {
                    _lastknowLocation = location;
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }

        };
        // Asks for one network fix per call, and the listener keeps it only if isBetterLocation
        // accepts it.
        requestLocationUpdate();
    }

    public void requestLocationUpdate() {
        try {
            // A null Looper delivers the callback on the calling thread's Looper. A missing Looper
            // or permission throws, and that is swallowed here.
            _locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, _locationListener, null);
        } catch (Exception e) {
            // errors while requesting an update are ignored
        }
    }

    public boolean isInCC() {
        return _lastknowLocation != null && _lastknowLocation.distanceTo(_CCLocation) < MAXIMUM_LOCALISATION_DISTANCE;
    }

    /**
     * Uses the same test as isInCC, but returns "true" or "false" as text for the analytics
     * bundle.
     */
    public String isInCCString() {

        if (_lastknowLocation == null)
            return String.valueOf(false);

        return _lastknowLocation.distanceTo(_CCLocation) < MAXIMUM_LOCALISATION_DISTANCE ? "true" : "false";
    }

    public Bundle getGeolocBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("in_mall", isInCCString());
        return bundle;
    }

    private Pair<Float, Float> getCCLocation(Context ctx) {
        Centre c = URConfig.getInstance(ctx).getCentre();
        return new Pair<>(c.getLatitude(), c.getLongitude());
    }

    /**
     * @return the last know best location
     */
    private Location getBestLastKnownLocation() {

        Location locationNet = _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location locationGPS = _locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS wins when the network fix is missing or is not newer, including equal timestamps.
        // Returns null when both are null.
        if (locationNet == null || (locationGPS != null && locationNet.getTime() <= locationGPS.getTime())) {

            return locationGPS;
        } else {

            return locationNet;
        }
    }

    /**
     * Example: a fix 3 min newer is always accepted. If it is 30 s newer at 150 m against 20 m,
     * the 130 m gap is within 200, so it is accepted from the same provider and rejected from
     * another.
     */
    private boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        final boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        return isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        return provider1 == null ? provider2 == null : provider1.equals(provider2);
    }

}
