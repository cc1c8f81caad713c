/*
 * Callback through which registered listeners receive the place identifier when indoor position
 * changes.
 */
package com.pritalia.listener;

public interface CytavexGeolocationListener {

    /**
     * Called only with a non-empty placeId mapped from the main POI.
     */
    void onLocationChanged(String placeId);

}
