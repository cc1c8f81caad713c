package fr.fendelio.android.v2.datas.stops;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable stop entry holding its lines in infos. ClosestStopsParserItem fills it field by
 * field, or the StopDetail constructor copies it.
 */
public class ClosestStop implements Serializable {
	
	/**
	 * Changing this value stops instances serialized with the old value from being read back.
	 */
	private static final long serialVersionUID = -2865923373037808933L;
	
	private double		latitude;
	private double		longitude;
	private String		name;
	private String		stopId;
	private	String		distance;
	private List<StopInfo>	infos;
	private String	mode;
	private String	providerKey;
	private long	expiration;
	
	public ClosestStop() {

	}
	
	/**
	 * Copies a StopDetail. Latitude, longitude and expiration stay 0 because nothing is copied
	 * into them.
	 */
	public ClosestStop(StopDetail stopDetail) {
		// Distance is an empty string, not null, when built from a StopDetail.
		setDistance("");
		List<StopInfo> stopInfos = null;
		// infos stays null, not empty, when the detail has no line list. Otherwise there is one
		// StopInfo per line, each carrying the stop's own id.
		if (stopDetail.getLineDetails() != null) {
			stopInfos = new ArrayList<StopInfo>();
			for (StopDetail.LineDetail lineDetails : stopDetail.getLineDetails()) {
				StopInfo stopInfo = new StopInfo();
				stopInfo.setLineId(lineDetails.getLineId());
				stopInfo.setStopId(stopDetail.getStopId());
				stopInfo.setUrlImage(lineDetails.getImage());
				stopInfo.setScheduleType(lineDetails.getScheduleType());
				stopInfos.add(stopInfo);
			}
		}
		setInfos(stopInfos);
		setMode(stopDetail.getModeId());
		setName(stopDetail.getName());
		setStopId(stopDetail.getStopId());
		setProviderKey(stopDetail.getProviderKey());
	}

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public final void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return the latitude
	 */
	public final double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public final double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the stopId
	 */
	public final String getStopId() {
		return stopId;
	}

	/**
	 * @param stopId the stopId to set
	 */
	public final void setStopId(String stopId) {
		this.stopId = stopId;
	}

	/**
	 * @return the infos
	 */
	public List<StopInfo> getInfos() {
		return infos;
	}

	/**
	 * @param infos the infos to set
	 */
	public void setInfos(List<StopInfo> infos) {
		this.infos = infos;
	}



	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}



	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getProviderKey() {
		return providerKey;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public long getExpiration() {
		return expiration;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}
	
	
}
