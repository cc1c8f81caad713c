package com.cytavex.geoloc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must call initialize() before anything happens and implement onWifiResultsReceive(),
 * which is called on the main thread.
 */
public abstract class WiFiScanner extends Service {
	protected static final String TAG = "WiFiScanner";

	//--- system services handlers
	protected WifiManager wifiManager;
	protected ConnectivityManager connectivityManager;

	//--- processing results
	protected final IBinder mBinder = new LocalBinder();
	protected boolean wasInitiated = false;
	protected boolean isConnected = false;
	protected boolean simulationModeEnabled = false;

	/** Wi-Fi stuff : broadcast receiver for WifiManager.SCAN_RESULTS_AVAILABLE_ACTION acts as a callback function for the async
	 * WifiManager.startScan() function*/
	protected WifiReceiver wifiReceiver;
	protected NetworkChangeReceiver networkReceiver;
	protected Timer scanWiFiTimer;
	protected final long scanPeriod = 4000;      // here increase scan period time
	protected Bundle receivedData;

	//--- method

	/** Initiates the service that scans the Wi-Fi APs. Retrieves the system services handler and registers all broadcast receivers
	 * @return true if initialization was a success, false otherwise*/
	public boolean initialize() {
		// A second call returns false and registers nothing, so receivers are never registered
		// twice.
		if (wasInitiated) {
			return false;
		}

		//--- get system services handlers
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		//--- create receivers
		wifiReceiver = new WifiReceiver();
		networkReceiver = new NetworkChangeReceiver();

		//--- register them in the Android Framework
		registerReceivers();

		wasInitiated = true;
		return true;
	}

	protected void registerReceivers() {
		// Only the connectivity receiver is registered here; the scan-results receiver is
		// registered before each scan in ScanWiFiTask.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	protected void unregisterReceivers() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is only logged.
		try {
			unregisterReceiver(networkReceiver);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "error while unregistering the network state receiver");
		}
		try {
			unregisterReceiver(wifiReceiver);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "error while unregistering the wifi scan receiver");
		}
	}

	@Override
	public void onDestroy() {
		disarmScanWiFiTimer();
		unregisterReceivers();
		super.onDestroy();
	}

	protected void armScanWiFiTimer() {
		// Repeated connectivity broadcasts must not stack timers, so a running timer is kept.
		if (scanWiFiTimer == null) {
			scanWiFiTimer = new Timer();
			TimerTask launcher;
			// The mode is fixed when the timer is armed; a later simulationMode change applies
			// only after a disarm and re-arm.
			if (simulationModeEnabled) {
				launcher = new SimulationTaskLauncher();
			} else {
				launcher = new ScanWiFiTaskLauncher();
			}
			// First launch is immediate, then every scanPeriod ms (4000 ms, one launch every 4 s).
			scanWiFiTimer.schedule(launcher, 0, scanPeriod);
		}
	}

	protected void disarmScanWiFiTimer() {
		if (scanWiFiTimer != null) {
			scanWiFiTimer.cancel();
			// A cancelled Timer cannot schedule again, so it is dropped and the next arm creates a
			// new one.
			scanWiFiTimer = null;
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky service may be restarted with a null intent
		if (intent != null) {
			// May be null when the intent carries no extras.
			receivedData = intent.getExtras();

			simulationModeEnabled = intent.getBooleanExtra("simulationMode", false);
		}

		return START_STICKY;
	}

	public IBinder onBind(Intent arg) {
		return mBinder;
	}

	public class LocalBinder extends Binder {
		public WiFiScanner getService() {
			return WiFiScanner.this;
		}
	}

	/** Asynchronous single scan Wi-Fi task. Only performs the Wi-Fi scan operation, and delegates the result process to another
	 * function through a BroadcastReceiver */
	protected class ScanWiFiTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Registered on the main thread before startScan() so the results broadcast is caught.
			// Any registration left from the previous scan is dropped first so only one stays active.
			try {
				unregisterReceiver(wifiReceiver);
			} catch (IllegalArgumentException e) {
				// not registered yet
			}
			registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// Returns before results exist; they arrive through WifiReceiver.
			wifiManager.startScan();

			return null;
		}
	}

	class WifiReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent intent) {
			// Results arriving while no network is connected are dropped.
			if (isConnected) {
				Log.d(TAG, "new WiFi results");

				List<ScanResult> scanResults = wifiManager.getScanResults();

				onWifiResultsReceive(scanResults);
			}
		}
	}

	/** Timer function that launches a Wi-Fi async scan every 'scanPeriod' milliseconds */
	public class ScanWiFiTaskLauncher extends TimerTask {
		@Override
		public void run() {
			ScanWiFiTask wscan = new ScanWiFiTask();
			wscan.execute();
		}
	}

	class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent arg1) {
			NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// a network type the device lacks is reported as null
			boolean wifiAvailable = wifiNetwork != null && wifiNetwork.isAvailable();
			boolean mobileAvailable = mobileNetwork != null && mobileNetwork.isAvailable();

			// && binds tighter than ||: connected over Wi-Fi or over mobile data.
			isConnected = wifiAvailable && wifiNetwork.isConnected() || mobileAvailable && mobileNetwork.isConnected();

			// Scanning runs only while Wi-Fi is available and some network is connected.
			if (wifiAvailable) {
				if (isConnected) {
					armScanWiFiTimer();
				} else {
					disarmScanWiFiTimer();
				}
			} else {
				disarmScanWiFiTimer();
			}
		}
	}

	/**
	 * Receives null in simulation mode.
	 */
	protected abstract void onWifiResultsReceive(List<ScanResult> results);

	/** Simulated scan task: waits a moment, then delivers null results instead of performing a real Wi-Fi scan */
	protected class SimulationTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... unused) {
			try {
				// 3000 ms, shorter than the 4000 ms launch period.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			onWifiResultsReceive(null);
		}
	}

	/** Timer function that launches a simulated scan every 'scanPeriod' milliseconds */
	public class SimulationTaskLauncher extends TimerTask {
		@Override
		public void run() {
			SimulationTask sim = new SimulationTask();
			sim.execute();
		}
	}
}
