/*
 * Talks to the map server with blocking HTTP GETs, each run on its own short-lived worker thread.
 * list fetches and parses the map list, and downloadMap saves one map's configuration to the path
 * built by getLocalConfigPathForMap. Each worker reports its outcome to the configured callback
 * through runOnUiThread, so answers arrive on the UI thread and always after list or downloadMap
 * has returned.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import android.app.Activity;
import android.content.Intent;

import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyRemoteMapManager;
import com.renlevex.libVisioDevKit.VgIApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Le serveur de cartes : « maps » donne la liste, « maps/&lt;id&gt; » la configuration d'une
 * carte, rangée dans &lt;stockage&gt;/&lt;id&gt;/vg_config.xml. Les réponses reviennent sur le fil
 * de l'interface.
 */
public class VgMyRemoteMapManagerImpl implements VgMyRemoteMapManager {

	private final Activity mActivity;
	private final VgMyRemoteMapManagerConfig mConfig;
	private final String mStoragePath;

	public VgMyRemoteMapManagerImpl(Activity activity, VgIApplication application, VgMyRemoteMapManagerConfig config, String storagePath,
			String tempPath) {
		mActivity = activity;
		mConfig = config;
		mStoragePath = storagePath;
	}

	/**
	 * Blocking GET of mServerURL + path, so the server URL must end with whatever separator the
	 * paths need. Any response code other than 200 throws, and each connect or read may wait up to
	 * 20 seconds. The connection is disconnected whether the call succeeds or fails.
	 */
	private byte[] get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(mConfig.mServerURL + path).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		try {
			if (connection.getResponseCode() != 200) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	@Override
	public boolean list() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				VgMyMapManagerListParser parser = null;
				VgMyRemoteMapManagerCallback.ErrorCode code;
				// An exception while fetching or decoding gives eNetworkError with a null parser.
				// A reachable server with a malformed body gives eSuccess with a parser whose
				// isValid() is false, so the callback must check both.
				try {
					parser = new VgMyMapManagerListParser(new String(get("maps"), "UTF-8"));
					code = VgMyRemoteMapManagerCallback.ErrorCode.eSuccess;
				} catch (Exception e) {
					code = VgMyRemoteMapManagerCallback.ErrorCode.eNetworkError;
				}
				final VgMyMapManagerListParser result = parser;
				final VgMyRemoteMapManagerCallback.ErrorCode errorCode = code;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mConfig.mCallback.listFinished(VgMyRemoteMapManagerImpl.this, errorCode, result);
					}
				});
			}
		}, "map list").start();
		return true;
	}

	@Override
	public void downloadMap(final long mapId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				VgMyRemoteMapManagerCallback.ErrorCode code;
				try {
					byte[] config = get("maps/" + mapId);
					// Parent folders are created first, so the first download of a map can write
					// its file. Any failure to fetch or write is reported as eNetworkError.
					File file = new File(getLocalConfigPathForMap(mapId));
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(config);
					} finally {
						out.close();
					}
					code = VgMyRemoteMapManagerCallback.ErrorCode.eSuccess;
				} catch (Exception e) {
					code = VgMyRemoteMapManagerCallback.ErrorCode.eNetworkError;
				}
				final VgMyRemoteMapManagerCallback.ErrorCode errorCode = code;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mConfig.mCallback.mapDownloadFinished(VgMyRemoteMapManagerImpl.this, errorCode, mapId);
					}
				});
			}
		}, "map download").start();
	}

	@Override
	public String getLocalConfigPathForMap(long mapId) {
		return mStoragePath + "/" + mapId + "/vg_config.xml";
	}

	/** No screen of its own answers: nothing to do. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
