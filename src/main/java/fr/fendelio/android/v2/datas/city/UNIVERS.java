/*
 * Universe constants, each tied to a string key; getByKey maps a key back to its constant.
 */
package fr.fendelio.android.v2.datas.city;

public enum UNIVERS{
	
	NEWS("news"), DEALS("goodDeals"), STOPS("stops"), FRIENDS("friends");

	private String keyCode;
	
	private UNIVERS(String key) {
		keyCode = key;
	}
	
	public String getKey() {
		return keyCode;
	}
	
	/**
	 * Matching ignores case, so "GOODDEALS" returns DEALS. An unknown key returns null, and a null
	 * key throws a NullPointerException.
	 */
	public static UNIVERS getByKey(String key) {
		for(UNIVERS univers : values()) {
			if(key.equalsIgnoreCase(univers.getKey())) {
				return univers;
			}
		}
		return null;
	}
}
