package com.pritalia.downloader;

import java.util.Map;

/**
 * One download: the URL is fetched into destFilePath, and the listener hears how it ended.
 */
public class DownloaderRequest {

	/**
	 * The three outcomes of a download, heard on the main thread.
	 */
	public interface DownloadStateListener {
		/** The answer (2xx) is written to the destination file. */
		void elementDownloaded(int statusCode, String url);

		/** The server answered 304: the file already there is kept. */
		void elementNotChangedSinceLastDL(int statusCode, String url);

		/** An HTTP error code, or -1 when the server could not be reached. */
		void elementFailed(int errorCode, String url);
	}

	final String url;
	final String destFilePath;
	/** Sent as If-Modified-Since when positive; -1 asks unconditionally. */
	final long lastModified;
	final DownloadStateListener listener;
	String method = "GET";
	String postData;
	Map<String, String> extraHeaders;

	public DownloaderRequest(String url, String destFilePath, long lastModified, DownloadStateListener listener) {
		this.url = url;
		this.destFilePath = destFilePath;
		this.lastModified = lastModified;
		this.listener = listener;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public void setExtraHeaders(Map<String, String> extraHeaders) {
		this.extraHeaders = extraHeaders;
	}
}
