/*
 * Describes one transport network: mode id, name, stop label, shortcut, image URLs for the map,
 * buttons and banner, a data version number and a list of providers. The providers list has a
 * setter but no getter and is read only through getProvider.
 */
package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransportNetwork implements Serializable {

	private static final long serialVersionUID = 7029626403590706505L;
	private String modeId;
	private String name; 
	private String stopLabel;
	private String shortcut;
	private String urlMap;
	private String urlImageButtonOn;
	private String urlImageButtonOff;
	private String urlImageBandeau;
	/**
	 * Starts empty, but setProviders may replace it with null, and getProvider accepts that.
	 */
	private List<Provider> providers = new ArrayList<Provider>();
	private String imageMapClosedPoi;
	private long versionData;
	
	public final String getModeId() {
		return modeId;
	}
	
	public final void setModeId(String modeId) {
		this.modeId = modeId;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Appends a trailing space: "Stop" becomes "Stop "; a null label becomes "null ".
	 */
	public final String getStopLabel() {
		
		return  stopLabel +" ";
	}
	
	public final void setStopLabel(String stopLabel) {
		this.stopLabel = stopLabel;
	}
	
	public final String getShortcut() {
		return shortcut;
	}
	
	public final void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}
	
	public final String getUrlMap() {
		return urlMap;
	}
	
	public final void setUrlMap(String urlMap) {
		this.urlMap = urlMap;
	}

	public final String getUrlImageButtonOn() {
		return urlImageButtonOn;
	}
	
	public final void setUrlImageButtonOn(String urlImageButtonOn) {
		this.urlImageButtonOn = urlImageButtonOn;
	}
	
	public final String getUrlImageButtonOff() {
		return urlImageButtonOff;
	}
	
	public final void setUrlImageButtonOff(String urlImageButtonOff) {
		this.urlImageButtonOff = urlImageButtonOff;
	}
	
	public final String getUrlImageBandeau() {
		return urlImageBandeau;
	}
	
	public final void setUrlImageBandeau(String urlImageBandeau) {
		this.urlImageBandeau = urlImageBandeau;
	}

	public String getImageMapClosedPoi() {
		return imageMapClosedPoi;
	}

	public void setImageMapClosedPoi(String imageMapClosedPoi) {
		this.imageMapClosedPoi = imageMapClosedPoi;
	}
	
	/**
	 * Scans the list in order and returns the first provider whose key equals providerKey. It
	 * returns null when the list is null, when it is empty or when no key matches.
	 */
	public Provider getProvider(String providerKey) {
		Provider provider = null;
		
		if(providers!=null && providers.size()!=0) {
			for(Provider p : providers) {
				if(p.getProviderKey().equals(providerKey)) {
					provider = p;
					break;
				}
			}
		}

		return provider;
	}
	public void setProviders(List<Provider> providers) {
		this.providers = providers;
	}

	
	public void setVersionData(long versionData) {
		this.versionData = versionData;
	}
	
	public long getVersionData() {
		return versionData;
	}
	
}
