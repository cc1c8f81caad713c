/*
 * On creation, reads the bundle path from the first bundle element of assets/DataManifest.xml,
 * chooses the target folder and starts a CopyAssetThread with that path. success records the
 * configuration path and returns RESULT_OK, while fail returns RESULT_CANCELED; both finish the
 * activity.
 */
package com.pritalia.ui.fragment.plan.visiocore.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.pritalia.R;

import org.w3c.dom.Element;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Installe la carte embarquée : le paquet que nomme assets/DataManifest.xml est copié dans le
 * stockage de l'application, puis le chemin de sa configuration est noté dans les préférences
 * données en extra (« preferenceID »), clé « vg_config_xml ».
 */
public class InstallActivity extends Activity {

	private String mTargetPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bundlePath;
		try {
			InputStream manifest = getAssets().open("DataManifest.xml");
			Element bundle = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
					.getDocumentElement().getElementsByTagName("bundle").item(0);
			manifest.close();
			bundlePath = bundle.getAttribute("path");
		} catch (Exception e) {
			fail();
			return;
		}
		// External app storage is preferred, with internal storage as the fallback when it is
		// unavailable; the map goes into a map folder there.
		File storage = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		mTargetPath = new File(storage, "map").getAbsolutePath();
		new CopyAssetThread(this, mTargetPath).execute(bundlePath);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The same non-cancelable progress dialog is returned for every dialog id.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.map_install_progress));
		dialog.setCancelable(false);
		return dialog;
	}

	void success() {
		String prefs = getIntent().getStringExtra("preferenceID");
		// Without the preferenceID extra, the preference file named preferenceFile is used. commit
		// writes synchronously, before the result is set.
		getSharedPreferences(prefs == null ? "preferenceFile" : prefs, Context.MODE_PRIVATE).edit()
				.putString("vg_config_xml", mTargetPath + "/vg_config.xml").commit();
		setResult(RESULT_OK);
		finish();
	}

	void fail() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
