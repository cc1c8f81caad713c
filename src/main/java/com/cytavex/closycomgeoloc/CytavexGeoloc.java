package com.cytavex.closycomgeoloc;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.util.Log;

import com.cytavex.geoloc.WiFiScanner;
import com.cytavex.webservice.FetchServiceTask;
import com.cytavex.webservice.WebServiceClient;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Indoor positioning service: each Wi-Fi scan is sent to the positioning service, which answers
 * with the place (POI) the scan matches, as {@code <poi id="N"/>}. When that main POI changes, the
 * service broadcasts "POIC".
 */
public class CytavexGeoloc extends WiFiScanner implements WebServiceClient {

	/** The positioning service; a scan is given as ap=bssid,level pairs. */
	public static final String SERVICE_URL = "http://positioning.cytavex.example/locate";
	public static final String ACTION_POI_CHANGED = "POIC";

	private Integer mainPOI;
	private CloseableHttpClient client;

	public Integer getMainPOI() {
		return mainPOI;
	}

	@Override
	protected void onWifiResultsReceive(List<ScanResult> results) {
		try {
			// The service is plain http: a connection manager for http alone, so no TLS class is loaded.
			if (client == null) {
				client = HttpClientBuilder.create().useSystemProperties().setConnectionManager(new BasicHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
			}
			new FetchServiceTask(this, client, new PoiHandler(),
					SAXParserFactory.newInstance().newSAXParser().getXMLReader()).execute(getServiceURI(results));
		} catch (Exception e) {
			Log.e(TAG, "cannot ask the positioning service", e);
		}
	}

	@Override
	public void onDestroy() {
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				Log.w(TAG, "cannot close the http client", e);
			}
			client = null;
		}
		super.onDestroy();
	}

	/** The access points heard and their levels; none in simulation. */
	@Override
	public Uri getServiceURI(List<ScanResult> scanResults) {
		Uri.Builder uri = Uri.parse(SERVICE_URL).buildUpon();
		if (scanResults != null) {
			for (ScanResult result : scanResults) {
				uri.appendQueryParameter("ap", result.BSSID + "," + result.level);
			}
		}
		return uri.build();
	}

	@Override
	public void notifyIncomingResults(DefaultHandler webResponse) {
		Integer poi = ((PoiHandler) webResponse).poi;
		if (poi != null && !poi.equals(mainPOI)) {
			mainPOI = poi;
			sendBroadcast(new Intent(ACTION_POI_CHANGED));
		}
	}

	/** Reads the id of the answer's poi element. */
	static class PoiHandler extends DefaultHandler {
		Integer poi;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			String name = localName.length() > 0 ? localName : qName;
			if ("poi".equals(name) && attributes.getValue("id") != null) {
				poi = Integer.valueOf(attributes.getValue("id"));
			}
		}
	}
}
