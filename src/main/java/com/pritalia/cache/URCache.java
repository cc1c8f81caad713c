package com.pritalia.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pritalia.Logger;
import com.pritalia.Utils;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.datas.parser.Parser;
import com.pritalia.downloader.Downloader;
import com.pritalia.downloader.DownloaderRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * File cache of the web services' answers, named from their URL, with a lifetime per call. It also
 * keeps named objects and images across restarts. Results always reach the callbacks on the main
 * thread, after the call has returned.
 */
public class URCache {

	private static final Logger logger = Logger.getLogger(URCache.class);
	private static final String OBJECTS_FILE = "objects.ser";

	/** The application whose directories hold the cache. */
	private static Context _app;
	/** Answers of the web services. */
	private static File _cacheDir;
	/** Named objects and images, kept across restarts. */
	private static File _storeDir;
	private static HashMap<String, Serializable> _objects;
	/** Callbacks of downloads in progress, with the context that asked. */
	private static final List<Pending> _pending = new ArrayList<Pending>();

	private static class Pending {
		final Context context;
		boolean removed;

		Pending(Context context) {
			this.context = context;
		}
	}

	private static synchronized void init(Context ctx) {
		Context app = ctx.getApplicationContext();
		if (app != _app) {
			HashMap<String, Serializable> early = _app == null ? _objects : null;
			_app = app;
			_objects = null;
			_cacheDir = new File(app.getCacheDir(), "urcache");
			_storeDir = new File(app.getFilesDir(), "urcache");
			_cacheDir.mkdirs();
			_storeDir.mkdirs();
			if (early != null) {
				objects().putAll(early);
			}
		}
	}

	/**
	 * Answers from the cached file when it is younger than timeoutMs and the cache is not bypassed;
	 * else downloads it first. A DataAndCacheCallback hears notInCache() before that download.
	 */
	@SuppressWarnings("rawtypes")
	public static void getFlux(Context ctx, String url, long timeoutMs, boolean bypassCache, DataCallback callback, Parser parser) {
		get(ctx, url, timeoutMs, bypassCache, callback, new AfterProcesser.JSONAfterProcesser(callback, parser));
	}

	public static void getImage(Context ctx, String url, long timeoutMs, DataCallback<Bitmap> callback) {
		get(ctx, url, timeoutMs, false, callback, new AfterProcesser.BitmapAfterProcesser(callback, -1));
	}

	public static void getImage(Context ctx, String url, int maxWidth, long timeoutMs, DataCallback<Bitmap> callback) {
		get(ctx, url, timeoutMs, false, callback, new AfterProcesser.BitmapAfterProcesser(callback, maxWidth));
	}

	public static void getFile(Context ctx, String url, long timeoutMs, DataCallback<byte[]> callback) {
		get(ctx, url, timeoutMs, false, callback, new AfterProcesser.FileAfterProcesser(callback));
	}

	/**
	 * A failed download reaches a DataAndErrorCallback as a failure; any other callback gets what
	 * the cached file holds, if anything.
	 */
	@SuppressWarnings("rawtypes")
	private static void get(final Context ctx, String url, long timeoutMs, boolean bypassCache, final DataCallback callback,
			final AfterProcesser processer) {
		init(ctx);
		final String filename = convertUrlToPath(url);
		File file = new File(getCachePathForFilename(filename));
		long age = System.currentTimeMillis() - file.lastModified();
		if (!bypassCache && file.exists() && age < timeoutMs) {
			processer.doProcessing(filename);
			return;
		}
		if (callback instanceof DataAndCacheCallback) {
			((DataAndCacheCallback) callback).notInCache();
		}
		final Pending pending = new Pending(ctx);
		synchronized (_pending) {
			_pending.add(pending);
		}
		DownloaderRequest.DownloadStateListener listener = new DownloaderRequest.DownloadStateListener() {
			@Override
			public void elementDownloaded(int statusCode, String url) {
				if (forget(pending)) {
					processer.doProcessing(filename);
				}
			}

			@Override
			public void elementNotChangedSinceLastDL(int statusCode, String url) {
				if (forget(pending)) {
					new File(getCachePathForFilename(filename)).setLastModified(System.currentTimeMillis());
					processer.doProcessing(filename);
				}
			}

			@Override
			public void elementFailed(int errorCode, String url) {
				if (forget(pending)) {
					logger.i("Download failed (" + errorCode + "): " + url);
					if (callback instanceof DataAndErrorCallback) {
						((DataAndErrorCallback) callback).dataLoadingFailed(Utils.isInternetConnected(ctx),
								AfterProcesser.FluxParserTask.FILE_NOT_FOUND_ERROR);
					} else {
						processer.doProcessing(filename);
					}
				}
			}
		};
		Downloader.callRemoteDownloader(ctx, new DownloaderRequest(url, file.getAbsolutePath(), -1L, listener));
	}

	/** False when the download's screen has gone in the meantime. */
	private static boolean forget(Pending pending) {
		synchronized (_pending) {
			_pending.remove(pending);
		}
		return !pending.removed;
	}

	/** The answers of downloads this context asked for are no longer delivered. */
	public static void removeDownloadListener(Context ctx) {
		synchronized (_pending) {
			for (Iterator<Pending> it = _pending.iterator(); it.hasNext();) {
				Pending pending = it.next();
				if (pending.context == ctx) {
					pending.removed = true;
					it.remove();
				}
			}
		}
	}

	/** The entry is out of date from now on: the next call downloads it again. */
	public static void purgeElemInfos(String filename) {
		new File(getCachePathForFilename(filename)).setLastModified(0);
	}

	public static InputStream getElementFromCache(String filename) throws FileNotFoundException {
		return new FileInputStream(getCachePathForFilename(filename));
	}

	public static String getCachePathForFilename(String filename) {
		return new File(_cacheDir, filename).getAbsolutePath();
	}

	/** A file name made from any text: the hex SHA-1 of it. */
	public static String convertUrlToPath(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b));
			}
			return name.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/*************************************
	 * Named images and objects
	 ***********************/

	public static Bitmap getImage(String name) {
		File file = new File(_storeDir, "img-" + convertUrlToPath(name));
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public static void saveImage(String name, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(new File(_storeDir, "img-" + convertUrlToPath(name)));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			logger.e("Cannot save image " + name, e);
		}
	}

	public static void removeImage(String name) {
		new File(_storeDir, "img-" + convertUrlToPath(name)).delete();
	}

	public static synchronized Object getObject(String key) {
		return objects().get(key);
	}

	public static synchronized void putObject(String key, Object value) {
		objects().put(key, (Serializable) value);
	}

	public static synchronized void removeObject(String key) {
		objects().remove(key);
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Serializable> objects() {
		if (_objects == null) {
			_objects = new HashMap<String, Serializable>();
			File file = new File(_storeDir, OBJECTS_FILE);
			if (file.exists()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					_objects = (HashMap<String, Serializable>) in.readObject();
					in.close();
				} catch (Exception e) {
					logger.e("Cannot read the stored objects", e);
				}
			}
		}
		return _objects;
	}

	/** Writes the named objects to disk. */
	public static synchronized void saveCache() {
		if (_objects != null && _storeDir != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(_storeDir, OBJECTS_FILE)));
				out.writeObject(_objects);
				out.close();
			} catch (Exception e) {
				logger.e("Cannot write the stored objects", e);
			}
		}
	}
}
