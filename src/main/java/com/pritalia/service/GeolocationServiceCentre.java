package com.pritalia.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.polestar.naosdk.NaoLocationService;
import com.pritalia.listener.GeolocationListener;

import java.util.ArrayList;

/**
 * Géolocalisation indoor Pole Star du centre : le service de positionnement NAO est lié puis démarré
 * avec la clé et la base de positionnement du centre ; ses positions (avec l'altitude, qui donne
 * l'étage) et ses changements d'état vont aux écouteurs.
 */
public class GeolocationServiceCentre extends GeolocationService {

	private NaoLocationService.NaoBinder naoService;

	public GeolocationServiceCentre() {
		// inconnu tant que le service n'a rien dit
		lastStatus = -1;
	}

	private final NaoLocationService.NaoListener naoListener = new NaoLocationService.NaoListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
			if (listeners != null) {
				for (GeolocationListener listener : new ArrayList<GeolocationListener>(listeners)) {
					listener.onLocationChanged(location);
				}
			}
		}

		@Override
		public void onStatusChanged(int status) {
			logger.d("statut de la géolocalisation : " + getStatusLabel(status));
			lastStatus = status;
			if (listeners != null) {
				for (GeolocationListener listener : new ArrayList<GeolocationListener>(listeners)) {
					listener.onStatusChanged(status);
				}
			}
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			naoService = (NaoLocationService.NaoBinder) service;
			naoService.start(kPolestarLocationKey, getSharedPreferences().getString(SETTINGS_GEOLOC_INDOOR_PATH, null), naoListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			naoService = null;
		}
	};

	@Override
	protected ServiceConnection getGeolocServiceConnection() {
		return connection;
	}

	@Override
	protected String getGeolocServiceIntent() {
		return NaoLocationService.ACTION;
	}

	@Override
	public boolean isCompletelyInitialized() {
		return context != null;
	}

	@Override
	protected void unregisterNAOService() {
		if (naoService != null) {
			naoService.stop();
		}
	}
}
