/*
 * Supplies a service Uri from Wi-Fi scan results and receives the filled SAX handler after a
 * fetch.
 */
package com.cytavex.webservice;

import android.net.Uri;
import android.net.wifi.ScanResult;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public interface WebServiceClient {
	public Uri getServiceURI(List<ScanResult> scanResults);

	public void notifyIncomingResults(DefaultHandler webResponse);
}
