/*
 * Runs background work on a file already held by URCache and hands the result to a DataCallback on
 * the UI thread. Each AfterProcesser subclass starts a matching AsyncTask in doProcessing:
 * JSONAfterProcesser runs FluxParserTask to parse the file with a Parser, BitmapAfterProcesser
 * runs Bitmapdecoder to decode a down-sampled Bitmap, and FileAfterProcesser runs FileTask to read
 * the raw bytes. FluxParserTask and FileTask report failure by returning one of their String
 * constants, which onPostExecute sends to dataLoadingFailed before calling URCache.purgeElemInfos;
 * any other result goes to dataLoaded. Each task clears its callback after delivering, so a task
 * instance delivers at most once.
 */
package com.pritalia.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.pritalia.Logger;
import com.pritalia.Utils;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.datas.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * Traitement exécuté sur un fichier du cache une fois celui-ci disponible,
 * le résultat étant rendu au callback
 */
public abstract class AfterProcesser {
	/**
	 * Shared with the subclasses; when it is null, none of the three doProcessing implementations
	 * starts a task.
	 */
	protected DataCallback _callback;
	private static Logger logger = Logger.getLogger(AfterProcesser.class);

	public AfterProcesser(DataCallback callback) {
		this._callback = callback;
	}

	/**
	 * Called with a cache file name; the implementations return at once and deliver the result
	 * later through _callback.
	 */
	public abstract void doProcessing(String filename);

	/**
	 * Cette classe permet d'exécuter du parsing pour transformer un fichier en une liste d'objet Json
	 */
	public static class JSONAfterProcesser extends AfterProcesser {
		private Parser _parser;

		/**
		 * The same Parser does the normal parse and, when that fails, the parseError call.
		 */
		public JSONAfterProcesser(DataCallback callback, Parser parser) {
			super(callback);
			this._parser = parser;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void doProcessing(String filename) {
			if (_callback != null) {
				// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread
				// pool executor is requested explicitly to let several files be processed in
				// parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new FluxParserTask(_callback, _parser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filename);
				} else {
					new FluxParserTask(_callback, _parser).execute(filename);
				}
			}
		}
	}

	/**
	 * Cette classe permet d'exécuter le décodage d'un fichier et de le réscale
	 */
	public static class BitmapAfterProcesser extends AfterProcesser {
		/**
		 * Stays -1 unless the constructor gets a positive width; Bitmapdecoder divides the image
		 * width by it.
		 */
		private int _viewWidth = -1;

		/*
		 * if we have the view width we will be able to down sample the bitmap so we don't waste memory ...
		 */
		public BitmapAfterProcesser(DataCallback callback, int viewWidth) {
			super(callback);
			if (viewWidth > 0) {
				this._viewWidth = viewWidth;
			}
		}

		@Override
		public void doProcessing(String filename) {
			// Any exception thrown while creating or starting the task is caught here, and the
			// callback then receives nothing.
			try {
				if (_callback != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new Bitmapdecoder(_callback, _viewWidth).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									filename);
					} else {
						new Bitmapdecoder(_callback, _viewWidth).execute(filename);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Cette classe va permettre de déclancher un callback si le parsing s'est bien passe
	 */
	public static class FluxParserTask extends AsyncTask<String, Integer, Object> {
		private DataCallback _callback;
		private Parser _parser;
		/**
		 * Kept from doInBackground so that onPostExecute can purge this file's cache info after a
		 * failure.
		 */
		private String fileName;
		/**
		 * onPostExecute treats any String result as an error, so these constants act as the
		 * failure messages passed to dataLoadingFailed.
		 */
		public static final String FILE_NOT_FOUND_ERROR = "File Not Found On Disk";
		public static final String FILE_NOT_PARSED_ERROR = "Cannot Parse This File";

		public FluxParserTask(DataCallback callback, Parser parser) {
			_callback = callback;
			this._parser = parser;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(String... fileName) {
			Object o = null;

			try {
				this.fileName = fileName[0];
				// A FileNotFoundException from this lookup goes to the outer handler; failures
				// during parsing go to the inner one.
				InputStream inputStream = URCache.getElementFromCache(this.fileName);
				try {
					o = _parser.parse(inputStream);
				} catch (Exception e) {
					logger.e("", e);
					// Only error-aware callbacks get an error result; for a plain DataCallback o
					// stays null and dataLoaded(null) is called.
					if (_callback instanceof DataAndErrorCallback) {
						try {
							// A fresh stream is fetched because the failed parse may already have
							// consumed part of the first one; the whole content is then given to
							// parseError as text.
							String content = Utils.convertStreamToString(URCache.getElementFromCache(this.fileName));
							// Whatever parseError returns is routed by type: a String goes to
							// dataLoadingFailed, any other object goes to dataLoaded.
							o = _parser.parseError(content);
						} catch (JSONException jsonE) {
							o = FILE_NOT_PARSED_ERROR;
						}
					}
				}
			} catch (FileNotFoundException e) {
				if (_callback instanceof DataAndErrorCallback) {
					o = FILE_NOT_FOUND_ERROR;
				}
			}
			return o;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// Any String result counts as a failure here, including one produced by the parser
			// itself.
			if (_callback instanceof DataAndErrorCallback && result instanceof String) {
				((DataAndErrorCallback<Object>) _callback).dataLoadingFailed(true, (String) result);
				URCache.purgeElemInfos(fileName);
			} else {
				_callback.dataLoaded(result);
			}
			// Dropping the reference lets the callback, and whatever it holds, be
			// garbage-collected once the task is finished.
			_callback = null;
		}
	}

	/**
	 * Cette classe va permettre d'exécuter le decodage et de charger l'image
	 */
	public static class Bitmapdecoder extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * used to parse image size
		 **/
		private static BitmapFactory.Options _optionsSize = new BitmapFactory.Options();
		private DataCallback _callback;
		private int _viewWidth = -1;

		/**
		 * Per-task options; inSampleSize is set from the view width before each decode.
		 */
		private BitmapFactory.Options _options = new BitmapFactory.Options();

		public Bitmapdecoder(DataCallback callback) {
			_callback = callback;
		}

		public Bitmapdecoder(DataCallback callback, int viewWidth) {
			_callback = callback;
			this._viewWidth = viewWidth;
		}

		/**
		 * Decodes only the image bounds into the static options and divides the width with integer
		 * division. For example, a 1200-pixel image in a 400-pixel view gives 3, and a 1000-pixel
		 * image gives 2. BitmapFactory treats any value of 1 or less as 1, so images narrower than
		 * the view decode at full size.
		 */
		private synchronized int computeBitmapSampleSize(String filename) {
			//this method will call open file etc so synchronized is needed
			_optionsSize.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(URCache.getCachePathForFilename(filename), _optionsSize);
			int bmpwidth = _optionsSize.outWidth;
			return bmpwidth / _viewWidth;
		}

		@Override
		protected Bitmap doInBackground(String... fileName) {
			// Locking on the class runs one decode at a time across all Bitmapdecoder instances.
			// It also guards the static _optionsSize, which the instance-level synchronized method
			// alone does not.
			synchronized (Bitmapdecoder.class) {
				// On platforms that honour this flag, the system may reclaim the decoded bitmap's
				// pixel memory under memory pressure.
				_options.inPurgeable = true;
				_options.inSampleSize = computeBitmapSampleSize(fileName[0]);

				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(URCache.getCachePathForFilename(fileName[0]), _options);
				} catch (OutOfMemoryError oom) {
					logger.e("OEM sur l'image " + fileName[0]);
				}
				return bitmap;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The result goes to dataLoaded for every callback type; null stands for a failed
			// decode.
			_callback.dataLoaded(result);
			_callback = null;
		}
	}

	/**
	 * Cette classe va permettre de déclancher un callback
	 */
	public static class FileTask extends AsyncTask<String, Integer, Object> {
		private DataCallback _callback;
		private String fileName;
		public static final String FILE_NOT_FOUND_ERROR = "File Not Found On Disk";
		public static final String INPUT_STREAM_ERROR = "Inputstream Error";

		public FileTask(DataCallback callback) {
			_callback = callback;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(String... fileName) {
			Object o = null;
			// Declared outside the try so that the finally block can close the stream on every
			// path.
			InputStream in = null;

			try {
				this.fileName = fileName[0];
				in = URCache.getElementFromCache(this.fileName);

				// Bytes are copied one at a time into memory, so the whole file is held as one
				// array at the end.
				ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
				int nextChar;
				// read() returns -1, when there
				// is no more data
				nextChar = in.read();
				// read() returns a byte value from 0 to 255, or -1 at end of stream, so the loop
				// ends only at end of stream.
				while (nextChar > -1) {
					byteBuffer.write(nextChar);
					nextChar = in.read();
				}
				byteBuffer.flush();
				byte[] byteArray = byteBuffer.toByteArray();
				// A byte array is not a String, so onPostExecute always sends it to dataLoaded.
				o = byteArray;
			} catch (FileNotFoundException e) {
				if (_callback instanceof DataAndErrorCallback) {
					o = FILE_NOT_FOUND_ERROR;
				}
			} catch (Exception e) {
				// Any other failure, such as a read error, becomes INPUT_STREAM_ERROR, again only
				// for error-aware callbacks; other callbacks receive null.
				if (_callback instanceof DataAndErrorCallback) {
					o = INPUT_STREAM_ERROR;
				}
			} finally {
				if (in != null) {
					try {
						// Close errors are ignored so that they cannot replace the result already
						// built.
						in.close();
					} catch (IOException e) {
					}
				}
			}
			return o;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// Uses the same routing as FluxParserTask: String results are failures and purge the
			// cache info.
			if (_callback instanceof DataAndErrorCallback && result instanceof String) {
				((DataAndErrorCallback<Object>) _callback).dataLoadingFailed(true, (String) result);
				URCache.purgeElemInfos(fileName);
			} else {
				_callback.dataLoaded(result);
			}
			_callback = null;
		}

	}

	/**
	 * Cette classe permet d'exécuter un callback basic
	 */
	public static class FileAfterProcesser extends AfterProcesser {

		public FileAfterProcesser(DataCallback callback) {
			super(callback);
		}

		@Override
		public void doProcessing(String filename) {
			if (_callback != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new FileTask(_callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filename);
				} else {
					new FileTask(_callback).execute(filename);
				}
			}
		}
	}

}
