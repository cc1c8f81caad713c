/*
 * Runs HTTP downloads on a lazily created pool of four threads, writes each successful body to the
 * request's destination file, and posts the outcome to the request's listener on the main thread.
 * callRemoteDownloader and stopService are synchronized on the class, so the pool is never created
 * twice and never used while being discarded. Downloads run independently, so outcomes arrive in
 * network order rather than submission order.
 */
package com.pritalia.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritalia.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads off the main thread, a few at a time, and reports each outcome to its
 * listener on the main thread.
 */
public class Downloader {

	private static final Logger logger = Logger.getLogger(Downloader.class);
	private static final int THREADS = 4;
	private static final int TIMEOUT_MS = 20000;

	private static ExecutorService executor;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized void callRemoteDownloader(Context ctx, final DownloaderRequest request) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(THREADS);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final int status = download(request);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Dispatch by status: 304 goes to notChanged, any 2xx to downloaded, and
						// everything else, including the -1 of an unreachable server, to failed.
						if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
							request.listener.elementNotChangedSinceLastDL(status, request.url);
						} else if (status >= 200 && status < 300) {
							request.listener.elementDownloaded(status, request.url);
						} else {
							request.listener.elementFailed(status, request.url);
						}
					}
				});
			}
		});
	}

	/** Drops the downloads not started yet; the next request starts the downloader again. */
	public static synchronized void stopService(Context ctx) {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Returns the HTTP status, or -1 when the server could not be reached. */
	private static int download(DownloaderRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod(request.method);
			// With a positive lastModified the server may answer 304; download then writes nothing
			// and returns 304, leaving the existing destination file as it was.
			if (request.lastModified > 0) {
				connection.setIfModifiedSince(request.lastModified);
			}
			if (request.extraHeaders != null) {
				for (Map.Entry<String, String> header : request.extraHeaders.entrySet()) {
					// The length is the one of the bytes sent, set below.
					if (!"Content-Length".equalsIgnoreCase(header.getKey())) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			if (request.postData != null) {
				byte[] body = request.postData.getBytes("UTF-8");
				connection.setDoOutput(true);
				// Fixed-length mode sends the exact byte count measured after UTF-8 encoding, so a
				// body with accented characters is longer than the string's length.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status >= 200 && status < 300) {
				File dest = new File(request.destFilePath);
				// The body goes to a .part file first and is renamed only after a complete read,
				// so the destination never holds a half-written download.
				File tmp = new File(request.destFilePath + ".part");
				dest.getParentFile().mkdirs();
				InputStream in = connection.getInputStream();
				OutputStream out = null;
				try {
					out = new FileOutputStream(tmp);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
				} catch (IOException e) {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
					tmp.delete();
					throw e;
				} finally {
					in.close();
				}
				if (!tmp.renameTo(dest)) {
					throw new IOException("Cannot write " + dest);
				}
			}
			return status;
		} catch (IOException e) {
			logger.e("Download failed: " + request.url, e);
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
