/*
 * Performs one HTTP GET off the main thread and can parse the XML reply with a supplied SAX
 * handler. doInBackground turns the Uri into a java.net.URI, runs the request, then either drains
 * the body or parses it into the handler. onPostExecute runs on the main thread and calls the
 * client's notifyIncomingResults only when doInBackground returned a non-null handler.
 */
package com.cytavex.webservice;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FetchServiceTask extends AsyncTask <Uri, Void, DefaultHandler> {
	protected static final String TAG = "FetchServiceTask";

	HttpClient HTTPClient;
	DefaultHandler customXMLHandler;
	XMLReader xmlReader;

	WebServiceClient webServiceClient;

	public FetchServiceTask(WebServiceClient wsC, HttpClient httpC, DefaultHandler handler, XMLReader reader) {
		webServiceClient = wsC;
		HTTPClient = httpC;
		customXMLHandler = handler;
		xmlReader = reader;
	}

	protected DefaultHandler doInBackground(Uri... URIs) {
		// Only the first Uri is used; any extra arguments are ignored.
		Uri aURI = URIs[0];
		URI jURI;
		try {
			// The fragment is cleared before conversion, so the request URI holds only the parts
			// up to the query.
			jURI = new URI(aURI.buildUpon().encodedFragment(null).build().toString());
		} catch (URISyntaxException e1) {
			Log.e(TAG, "cannot convert android Uri to Java URI");
			return null;
		}
		HttpGet HTTPGet = new HttpGet(jURI);
		HttpResponse response;
		try {
			response = HTTPClient.execute(HTTPGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Check for expected (HTTP) status code
		Integer status = response.getStatusLine().getStatusCode();
		// A non-200 status is only logged; the body is still drained or parsed below.
		if (status == HttpStatus.SC_OK) {
			Log.i(TAG, "HTTP GET status code is OK");
		} else {
			Log.e(TAG, "HTTP GET status code error: " + status);
		}

		HttpEntity entity = response.getEntity();
		// With no handler the body is drained and null is returned, so the client is never
		// notified.
		if (customXMLHandler == null) {
			// discard the webservice response by default
			Log.i(TAG, "discard response reading (passive mode ON)");
			try {
				entity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// read the webservice response XML file with the DefaultHandler customXMLHandler
			Log.i(TAG, "read the response (passive mode OFF)");
			InputStream responseEntityContent;
			try {
				responseEntityContent = entity.getContent();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				return null;
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}

			InputSource result = new InputSource(responseEntityContent);
			// The handler is set on the reader on every call, so one reader can serve different
			// handlers.
			xmlReader.setContentHandler(customXMLHandler);
			try {
				// Parse errors are logged and null is returned, so the client gets no call.
				xmlReader.parse(result);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (SAXException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					// Runs after both successful and failed parses, so the body is always drained.
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return customXMLHandler;
	}

	protected void onPostExecute(DefaultHandler filledHandler) {
		super.onPostExecute(filledHandler);

		if (filledHandler != null) {
			webServiceClient.notifyIncomingResults(filledHandler);
		}
	}
}
