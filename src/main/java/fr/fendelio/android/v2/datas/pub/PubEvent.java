/*
 * Serializable, immutable pair of a distance, kept as a string, and a poi key, both fixed at
 * construction.
 */
package fr.fendelio.android.v2.datas.pub;

import java.io.Serializable;

public class PubEvent implements Serializable {
	private static final long serialVersionUID = -3119386423524461521L;
	private String distance = null;
	private String poiKey;

	public PubEvent(String distance, String poiKey) {
		this.distance = distance;
		this.poiKey = poiKey;
	}

	public String getDistance() {
		return distance;
	}

	public String getPoiKey() {
		return poiKey;
	}
}
