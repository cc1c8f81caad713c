package fr.fendelio.android.v2.datas.stops;

import java.io.Serializable;

/**
 * One entry per line of a stop, as ClosestStop builds them from a StopDetail's line details. It is
 * serialized along with its enclosing ClosestStop.
 */
public class StopInfo implements Serializable {
	
	/**
	 * Changing this value stops instances serialized with the old value from being read back.
	 */
	private static final long	serialVersionUID	= -551123465484183855L;
	private String	urlImage;
	private String	lineId;
	private String	scheduleType;
	private String	stopId;
	/**
	 * When built from a StopDetail, sequence and expiration are never set and stay 0.
	 */
	private int		sequence;
	private long	expiration;
	
	/**
	 * These four texts also stay null on the StopDetail path; only their setters fill them.
	 */
	private String	text11;
	private String	text12;
	private String	text21;
	private String	text22;
	
	/**
	 * @return the urlImage
	 */
	public final String getUrlImage() {
		return urlImage;
	}
	/**
	 * @param urlImage the urlImage to set
	 */
	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	/**
	 * @return the lineId
	 */
	public final String getLineId() {
		return lineId;
	}
	/**
	 * @param lineId the lineId to set
	 */
	public final void setLineId(String lineId) {
		this.lineId = lineId;
	}
	/**
	 * @return the scheduleType
	 */
	public final String getScheduleType() {
		return scheduleType;
	}
	/**
	 * @param scheduleType the scheduleType to set
	 */
	public final void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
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
	 * @return the sequence
	 */
	public final int getSequence() {
		return sequence;
	}
	/**
	 * @param sequence the sequence to set
	 */
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public long getExpiration() {
		return expiration;
	}
	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}
	public final String getText11() {
		return text11;
	}
	public final void setText11(String text11) {
		this.text11 = text11;
	}
	public final String getText22() {
		return text22;
	}
	public final void setText22(String text22) {
		this.text22 = text22;
	}
	public final String getText12() {
		return text12;
	}
	public final void setText12(String text12) {
		this.text12 = text12;
	}
	public final String getText21() {
		return text21;
	}
	public final void setText21(String text21) {
		this.text21 = text21;
	}
	

}
