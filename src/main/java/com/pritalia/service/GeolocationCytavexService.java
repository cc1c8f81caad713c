package com.pritalia.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cytavex.closycomgeoloc.CytavexGeoloc;
import com.cytavex.geoloc.WiFiScanner;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.listener.CytavexGeolocationListener;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns indoor POI broadcasts into placeId callbacks. resumeService starts and binds the
 * positioning service and pauseService unbinds and stops it, so call them in pairs.
 */
public class GeolocationCytavexService {

    private static final Logger logger = Logger.getLogger(GeolocationCytavexService.class);

    private Context context;

    protected List<CytavexGeolocationListener> listeners;


    protected CytavexGeoloc boundServiceInstance;
    protected boolean mIsGeolocServiceBound = false;
    private boolean mIsGeolocServiceBindRequested = false;

    // la map des POIs du centre
    private HashMap<Integer, String> mapPOIs;

    // le dernier point d'interet sur lequel a ete'localisé l'utilisateur
    protected Integer mainPOI;

    public GeolocationCytavexService(Context context) {
        this.context = context;
        // la map des POI du centre
        mapPOIs = new HashMap<>();

        // on parcourt la configuration du centre pour associer chaque POI a son placeId ("poiId|placeId")
        String[] tmp;
        try {
            tmp = context.getResources().getStringArray(R.array.conf_centre_geoloc_cytavex_pois);
            for (String element : tmp) {
                // A limit of 2 keeps any later '|' inside the placeId. One catch wraps the loop,
                // so the first malformed entry ends parsing and earlier entries stay.
                String[] resPoiTPlId = element.split("\\|", 2);
                // With a duplicate poiId, the later entry wins.
                mapPOIs.put(Integer.valueOf(resPoiTPlId[0]), resPoiTPlId[1]);
            }
        } catch (Exception e) {
            logger.e("Erreur lors du parsin des POIs pour la geoloc Cytavex", e);
        }

    }

    /**
     * Initialise le service de géolocalisation Indoor (Cytavex)
     */
    private void doBindGeolocIndoorService() {
        Intent i = new Intent(context, CytavexGeoloc.class);
        // on demarre le service
        context.startService(i);
        mIsGeolocServiceBindRequested = context.bindService(i, boundServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
    }

    /**
     * Detruit le service de géolocalisation Indoor (Cytavex)
     */
    private void doUnbindGeolocIndoorService() {
        // Unbinds whenever a bind was requested, even before onServiceConnected has run.
        if (mIsGeolocServiceBindRequested) {
            logger.i("doUnbindGeolocIndoorService");
            if (mIsGeolocServiceBound) {
                // unbindService does not call onServiceDisconnected
                context.unregisterReceiver(boundServiceReceiver);
            }
            context.unbindService(boundServiceConnection);
            mIsGeolocServiceBound = false;
            mIsGeolocServiceBindRequested = false;
        }
        context.stopService(new Intent(context, CytavexGeoloc.class));
    }

    /**
     * ecouteur sur la géolocalisation
     */
    protected ServiceConnection boundServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            WiFiScanner.LocalBinder binder = (WiFiScanner.LocalBinder) service;
            boundServiceInstance = (CytavexGeoloc) binder.getService();
            boundServiceInstance.initialize();
            mIsGeolocServiceBound = true;
            // The receiver is registered only after the service instance exists.
            context.registerReceiver(boundServiceReceiver, new IntentFilter("POIC"));
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mIsGeolocServiceBound = false;
            context.unregisterReceiver(boundServiceReceiver);
        }
    };

    /**
     * Recoit un intent broadcasté avec l'action POIC à chaque changement de main POI dans le service Indoor.
     * On traite ce broadcast en cherchant le placeId associé au POI
     */
    protected BroadcastReceiver boundServiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag keeps a broadcast arriving after disconnect or pause from using the service
            // instance.
            if (mIsGeolocServiceBound) {
                // on recupere l'id du POI à partir du service cytavex
                mainPOI = boundServiceInstance.getMainPOI();

                // maintenant on va chercher l'id placeId correspondant au POI
                String placeId = mapPOIs.get(mainPOI);

                if (StringUtils.isNotEmpty(placeId)) {
                    logger.d("position update: main POI id is " + mainPOI + ", placeId=" + placeId);

                    if (listeners != null) {
                        for (CytavexGeolocationListener listener : listeners) {
                            listener.onLocationChanged(placeId);
                        }
                    }
                }
            }
        }
    };

    /**
     * Duplicates are allowed: a listener added twice is called twice, and each unregister removes
     * one occurrence.
     */
    public void registerListerner(CytavexGeolocationListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<CytavexGeolocationListener>();
        }
        listeners.add(listener);
    }

    public void unregisterListener(CytavexGeolocationListener listener) {
        if (listeners == null || !listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    public void resumeService() {
        doBindGeolocIndoorService();
    }

    public void pauseService() {
        doUnbindGeolocIndoorService();
    }

}
