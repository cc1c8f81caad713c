/*
 * Prepares an indoor-positioning database file and manages the binding to a positioning Android
 * service, leaving the service connection, intent action and unregister step to subclasses. init
 * stores the context, reads the emulation flag and site id from URConfig, then asks Datas for a
 * GeolocBean, whose callback either downloads a newer PDB or falls back to the copy bundled in
 * assets. Both paths end in updatePDBFileWithData, which writes nao/pdb.jscx under the app's
 * external files directory and records its path in shared preferences. resumeService and
 * pauseService bind and unbind, guarded by mIsGeolocServiceBound. init must run first, because
 * nearly every method reads context.
 */
package com.pritalia.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Environment;

import com.pritalia.Logger;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.GeolocBean;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.listener.GeolocationListener;
import com.pritalia.ui.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class GeolocationService {

	protected static final String TAG = "GeolocationService";
	protected static final Logger logger = Logger.getLogger(GeolocationService.class);

	/**
	 * Set to true as soon as bindService is called, whatever that call returns, and reset only by
	 * an unbind or by setGeolocServiceBound.
	 */
	protected boolean mIsGeolocServiceBound;
	
	/**
	 * Created on the first registration. The same listener can be added more than once because add
	 * does not check for duplicates.
	 */
	protected List<GeolocationListener> listeners;	
	protected String siteId;	
	protected boolean geolocIndoorDeviceCompatible = true;
	protected boolean eventCapptainAlreadySent;
	protected	Location lastLocation;
	protected int lastStatus;

	protected Context context;
	
	/**
	 * Static, so every instance shares this value and each call to init overwrites it.
	 */
	protected static boolean kEmulatedLocation = false;
	protected static String kPolestarLocationKey = null;
	/**
	 * Preferences key holding the server PDB name last downloaded, which onGeolocReceived compares
	 * with the name the server now reports.
	 */
	public static String SETTINGS_GEOLOC_INDOOR_FILE_NAME = "geolocIndoorFileName";
	/**
	 * Preferences key holding the absolute path of the PDB file currently on disk.
	 */
	public static String SETTINGS_GEOLOC_INDOOR_PATH = "geolocIndoorPath";

	public void init(Context context){
		// Assigned first because every later step reads the context through getContext.
		this.context = context;
		
		kEmulatedLocation = URConfig.getInstance(getContext()).getCentre().isGeolocPolestarEmulated();
		
		siteId = URConfig.getInstance(getContext()).getCentre().getId();
		kPolestarLocationKey = "YOUR_POLESTAR_KEY";

		checkGeolocDatabase();
		// The KML file is copied only when the centre is configured for emulated location.
		if(kEmulatedLocation) copyKmlFileToExternalStorage();
	}
	
	public void registerListerner(GeolocationListener listener){
		if(listeners == null) listeners = new ArrayList<GeolocationListener>();
		listeners.add(listener);
	}

	public void unregisterListener(GeolocationListener listener){
		// remove drops only the first matching entry, so a listener registered twice needs two
		// calls.
		if(listeners != null && listeners.contains(listener))
			listeners.remove(listener);
	}
	
	protected abstract ServiceConnection getGeolocServiceConnection();
	
	protected abstract String getGeolocServiceIntent();

	private void doBindGeolocIndoorService() {
		if (!mIsGeolocServiceBound) {
			logger.i("doBindGeolocIndoorService");
			// setPackage limits the intent to this app's own package, so the action can only
			// resolve to a service inside the app.
			context.bindService(new Intent(getGeolocServiceIntent()).setPackage(context.getPackageName()), getGeolocServiceConnection(), Context.BIND_AUTO_CREATE);
			mIsGeolocServiceBound = true;
		}
	}
	
	private void doUnbindGeolocIndoorService() {
		if (mIsGeolocServiceBound) {
			logger.i("doUnbindGeolocIndoorService");
			// The subclass unregisters from the service while the connection is still open, before
			// unbindService tears it down.
			unregisterNAOService();
			context.unbindService(getGeolocServiceConnection());
			mIsGeolocServiceBound = false;
		}
	}

	public void resumeService(){
		doBindGeolocIndoorService();	
	}
	
	public void pauseService(){
		doUnbindGeolocIndoorService();
	}
	
	public abstract boolean isCompletelyInitialized();
	
	public boolean isGeolocIndoorDeviceCompatible(){
		return geolocIndoorDeviceCompatible;
	}
	
	protected void checkGeolocDatabase(){
		
		Datas.getInstance().loadGeolocDatabase(getContext()
				, new DataCallback<GeolocBean>(){
					@Override
					public void dataLoaded(GeolocBean elt) {
						onGeolocReceived(elt);
					}	    	    	

				}
		, false);
	}

	/** 
	 * on vient de recuperer la bean de geolocalisation ;
	 * on recupere le nom de la pdb que le centre doit avoir et on compare 
	 * Si le fichier est different : on le télécharge, sinon on recopie le fichier 
	 * embarqué sur la sd si aucune pdb n'y est encore présente
	 */
	private void onGeolocReceived(final GeolocBean geolocBean){
		try{
			//hors connecté : MAJ à partir du fichier embarqué !
			boolean needToDownloadFile = false;
			// A null bean or an empty PDB name writes nothing and leaves the preferences
			// untouched.
			if(geolocBean == null
					|| !StringUtils.isNotEmpty(geolocBean.getPolestarPDB())){
				//pas de pdb indiquée
			}else{
				logger.d("Fichier pdb disponible sur le serveur : "+geolocBean.getPolestarPDB());

				String savedFileName = getSharedPreferences().getString(SETTINGS_GEOLOC_INDOOR_FILE_NAME, null);
				if(StringUtils.isNotEmpty(savedFileName)){					
					// Example: saved "pdb-v1" and server "pdb-v2" triggers a download, while
					// matching names keep the current file.
					if(!savedFileName.equals(geolocBean.getPolestarPDB())){
						needToDownloadFile = true;
						logger.d("La pdb a été mise à jour ("+savedFileName+" -->"+geolocBean.getPolestarPDB()+") : on va la telecharger ");
					}else{
						logger.d("La pdb disponible sur le serveur a deja été téléchargée ("+savedFileName+") : pas de mise à jour");
					}
				}else{
					// With no saved name, the server name is compared with the bundled default
					// name. For site "42" that is "pdb-42-android.jscx", and if the names match
					// the asset is used without downloading.
					String pdbToDetect = "pdb-"+siteId+"-android.jscx";
					if(!geolocBean.getPolestarPDB().equals(pdbToDetect)){
						needToDownloadFile = true;
						logger.d("La pdb a été mise à jour ("+pdbToDetect+" -->"+geolocBean.getPolestarPDB()+") : on va la telecharger pour la 1ere fois");
					}else{
						logger.d("La pdb disponible sur le serveur a le meme nom que la pdb locale ("+pdbToDetect+") : pas de mise à jour");
					}
				}

				if(needToDownloadFile){
					String url = WebserviceUrlBuilder.WS_CARDI_BASE_URL+"/json/"+siteId+"/"+geolocBean.getPolestarPDB();
					logger.d("Le fichier "+url+" va être téléchargé");
					Datas.getInstance().loadFile(getContext(), url, new DataAndErrorCallback<byte[]>(){
						@Override
						public void dataLoaded(byte[] data) {
							logger.d("GeolocationService dataLoaded");
							// The name is saved before the write. If the write fails,
							// updatePDBFileWithData removes it again, so the next check downloads
							// the file once more.
							getSharedPreferences().edit().putString(SETTINGS_GEOLOC_INDOOR_FILE_NAME, geolocBean.getPolestarPDB()).commit();
							updatePDBFileWithData(data);
						}

						@Override
						public void dataLoadingFailed(boolean isInternetConnected,
								String errorMessage) {
							//fichier PDB non disponible : on prend le pdb embarqué dans l'apk
							logger.d("GeolocationService dataLoadingFailed");
							// A failed download falls back to the existing file or the bundled
							// asset.
							updatePDBFileWithDefaultData();
						} 

					});
				}else{
					// Nothing new on the server: keep the file on disk, or copy the asset if there
					// is none.
					updatePDBFileWithDefaultData();
				}

			}
		}catch(Exception e){
			// Any exception in the decision above ends in the same fallback as a failed download.
			logger.e("erreur lors de la mise à jour de la bdd de geoloc : on prend la bdd par defaut");
			updatePDBFileWithDefaultData();
		}

	}

	public SharedPreferences getSharedPreferences(){
		// The preferences file is named after TAG, so every instance reads and writes the same
		// keys.
		return context.getSharedPreferences(TAG, android.content.Context.MODE_PRIVATE);
	}

	/**
	 * Whatever the source, the file always goes to the same fixed name, and any previous file is
	 * deleted first. The path is stored only once the write succeeds.
	 */
	protected void updatePDBFileWithData(byte[] data){
		OutputStream out = null;
		String pdbfileName = "pdb.jscx";
		String naoFolder = "nao/";

		String rootAbsolutePath = context.getExternalFilesDir( null ).getAbsolutePath();
		String pdbPathName = rootAbsolutePath+"/"+naoFolder;
		String pdbPathNameWithFile = pdbPathName+pdbfileName;
		File file  = new File(pdbPathName);
		File fileWithName  = new File(pdbPathNameWithFile);

		try{
			if(!file.exists()){
				file.mkdirs();
			}
			if(fileWithName.exists()){
				fileWithName.delete();
			}
			out = new FileOutputStream(pdbPathNameWithFile);
			out.write(data);
			getSharedPreferences().edit().putString(SETTINGS_GEOLOC_INDOOR_PATH, pdbPathNameWithFile).commit();
			logger.d("updatePDBFileWithData : " +pdbPathNameWithFile);
		}catch(Exception e){
			logger.e("erreur lors de la création de la bdd de geoloc", e);
			// Clearing the saved name forces a fresh download on the next check.
			getSharedPreferences().edit().remove(SETTINGS_GEOLOC_INDOOR_FILE_NAME).commit();
		}finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					logger.e("erreur lors de la création de la bdd de geoloc", e);
				}
			}
		}
	}

	protected void updatePDBFileWithDefaultData(){
		String pdbfolder = "nao";
		String defaultPDBFileName = "pdb-"+siteId+"-android.jscx";

		try{
			String pdbfileNameWithoutEmulated = "pdb.jscx";
			String naoFolder = "nao/";

			String rootAbsolutePath = context.getExternalFilesDir( null ).getAbsolutePath();
			String pdbPathNameWithFile = rootAbsolutePath+"/"+naoFolder+pdbfileNameWithoutEmulated;
			// An existing file is kept as it is, even if it came from an older download. The asset
			// is copied only when no file exists yet.
			if(!new File(pdbPathNameWithFile).exists()){			
				//le PDB local n'existe pas : on prend le fichier embarqué
				String files[] = context.getAssets().list(pdbfolder);
				boolean foundPdbFile = false;
				// The asset must match the site-specific default name exactly. Other files in the
				// folder are ignored.
				for(int i=0;i<files.length;i++){
					if(files[i].equals(defaultPDBFileName)){
						foundPdbFile = true;
						break;
					}
				}
				if(foundPdbFile){

					InputStream istr = context.getAssets().open(pdbfolder+"/"+defaultPDBFileName);
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					int nRead;
					byte[] data = new byte[1024];
					// Reads the asset in 1024-byte chunks into memory, because
					// updatePDBFileWithData needs the whole array at once.
					while ((nRead = istr.read(data, 0, data.length)) != -1) {
						buffer.write(data, 0, nRead);
					}
					istr.close();

					buffer.flush();
					// An empty asset is not written, so no path is recorded for it.
					if(buffer.size() > 0){
						updatePDBFileWithData(buffer.toByteArray());
					}			
				}else{
					logger.w("Pas de pdb embarquée, la loc ne se fera qu'avec une PDB distante");
				}

			}else{
				logger.d("Il y a dejà une PDB dans ExternalStorage, on la garde ("+pdbPathNameWithFile+")");
				// Records the path again so the preferences point to the file that was kept.
				getSharedPreferences().edit().putString(SETTINGS_GEOLOC_INDOOR_PATH, pdbPathNameWithFile).commit();
			}
		}catch(Exception e){
			logger.e("erreur lors de la création de la bdd de geoloc", e);
		}
	}

	/**
	 * Copies the bundled nao/nao.kml asset into a .nao folder at the root of shared external
	 * storage, replacing any previous copy on each call.
	 */
	protected void copyKmlFileToExternalStorage(){
		OutputStream out = null;
		InputStream in = null;
		String naoMockFolder = "nao/";
		String naoFolderName = ".nao/";
		String kmlFilename = "nao.kml";

		String rootAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String kmlPathName = rootAbsolutePath+"/"+naoFolderName;
		String kmlPathNameWithFile = kmlPathName+kmlFilename;
		File file  = new File(kmlPathName);
		File fileWithName  = new File(kmlPathNameWithFile);
		if(!file.exists()){
			file.mkdirs();
		}

		if(fileWithName.exists()){
			fileWithName.delete();
		}

		try{

			in = context.getAssets().open(naoMockFolder+kmlFilename);
			out = new FileOutputStream(kmlPathNameWithFile);
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// Copying stops when read returns -1 at the end of the asset.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			logger.d("fichier kml copié sur la sd "+kmlPathNameWithFile);

		}catch(IOException e){
			logger.e("erreur lors de la copie du fichier kml de la geoloc",e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					logger.e("erreur lors de la copie du fichier kml de la geoloc", e);
				}
			}
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					logger.e("erreur lors de la copie du fichier kml de la geoloc", e);
				}
			}
		}

	}

	/**
	 * Maps only the codes 0, 1 and 2. Any other code, such as 5, returns an empty string.
	 */
	public String getStatusLabel(int status){

		String statusLabel = "";
		if(status == 0) statusLabel = "OUT OF SERVICE";
		else if(status == 1) statusLabel = "TEMPORARILY UNAVAILABLE";
		else if(status == 2) statusLabel = "AVAILABLE";
		return statusLabel;
	}
	
	/**
	 * Called from doUnbindGeolocIndoorService just before unbindService, and only while the
	 * service is marked bound.
	 */
	protected abstract void unregisterNAOService();
	
	public Location getLastLocation() {
		return lastLocation;
	}
	
	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}
	
	public int getLastStatus() {
		return lastStatus;
	}
	
	public void setLastStatus(int lastStatus) {
		this.lastStatus = lastStatus;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isGeolocServiceBound() {
		return mIsGeolocServiceBound;
	}
	
	/**
	 * Changes only the flag and performs no bind or unbind, so later resume and pause calls act on
	 * the value set here.
	 */
	public void setGeolocServiceBound(boolean mIsGeolocServiceBound) {
		this.mIsGeolocServiceBound = mIsGeolocServiceBound;
	}

}
