package com.pritalia.listener;

import android.location.Location;

/**
 * Listener for a location source: new fixes and status changes arrive through separate callbacks.
 */
public interface GeolocationListener {


    /**
     * Called when the geolocation has changed.
     *
     * @param location
     *            The new location.
     */
    void onLocationChanged(Location location);

    /**
     * Called when the status of the geolocation change.
     *
     * @param status
     *            The updated status.
     */
    void onStatusChanged(int status);

}
