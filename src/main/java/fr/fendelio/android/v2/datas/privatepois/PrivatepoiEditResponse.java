/*
 * Result of editing a private point of interest, holding its locations and a key.
 */
package fr.fendelio.android.v2.datas.privatepois;

import java.util.ArrayList;
import java.util.List;

public class PrivatepoiEditResponse {
	private List<PrivatepoiLocation> locations;
	private String privatepoiKey;

	public List<PrivatepoiLocation> getLocations() {
		// A null list yields a new empty list on each call, so anything added to it is not stored.
		return locations == null ? new ArrayList<PrivatepoiLocation>() : locations;
	}

	public void setLocations(List<PrivatepoiLocation> locations) {
		this.locations = locations;
	}

	public String getPrivatepoiKey() {
		return privatepoiKey;
	}

	public void setPrivatepoiKey(String privatepoiKey) {
		this.privatepoiKey = privatepoiKey;
	}

	/**
	 * Returns false for both a null key and an empty key.
	 */
	public boolean containsPrivatepoiKey() {
		return privatepoiKey != null && !privatepoiKey.equals("");
	}
}
