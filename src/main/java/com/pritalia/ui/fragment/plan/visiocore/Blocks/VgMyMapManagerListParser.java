/*
 * Parses the map-list answer once, in the constructor, into a list of entries, then hands them out
 * one at a time: a caller loops on finished() and getNext() after checking isValid().
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * La liste des cartes du serveur de cartes :
 * {"maps":[{"name", "version", "id", "licenseId", "secretCode"}]}, lue entrée par entrée.
 */
public class VgMyMapManagerListParser {

	public static class Entry {
		public String mName;
		public String mVersion;
		public long mID;
		public String mLicenseID;
		public Long mSecretCode;
	}

	private final List<Entry> mEntries = new ArrayList<Entry>();
	private boolean mValid;
	private int mNext = 0;

	/**
	 * Any parse error marks the whole list invalid, including a missing name, version or id on one
	 * entry. Entries read before the error stay in the list.
	 */
	public VgMyMapManagerListParser(String answer) {
		try {
			JSONArray maps = new JSONObject(answer).getJSONArray("maps");
			for (int i = 0; i < maps.length(); i++) {
				JSONObject map = maps.getJSONObject(i);
				Entry entry = new Entry();
				entry.mName = map.getString("name");
				entry.mVersion = map.getString("version");
				entry.mID = map.getLong("id");
				entry.mLicenseID = map.optString("licenseId");
				// optLong gives 0 when secretCode is absent, so mSecretCode is not null after
				// parsing.
				entry.mSecretCode = map.optLong("secretCode");
				mEntries.add(entry);
			}
			mValid = true;
		} catch (Exception e) {
			mValid = false;
		}
	}

	public boolean isValid() {
		return mValid;
	}

	public boolean finished() {
		return mNext >= mEntries.size();
	}

	/**
	 * Precondition: finished() is false; otherwise the index is out of range and the list throws.
	 */
	public Entry getNext() {
		return mEntries.get(mNext++);
	}
}
