/*
 * Immutable set of ad settings: an active switch, a target, app and format ids and a zone id, all
 * given to the constructor with no checks and only read afterwards.
 */
package fr.fendelio.android.v2.datas.pub;

public class SmartAdParams {
	private boolean active;
	private String target;
	private int appId;
	private int formatId;
	private String zoneId;

	public SmartAdParams(boolean active, String target, int appId, int formatId, String zoneId) {
		this.active = active;
		this.target = target;
		this.appId = appId;
		this.formatId = formatId;
		this.zoneId = zoneId;
	}

	public boolean isActive() {
		return active;
	}

	public String getTarget() {
		return target;
	}

	public int getAppId() {
		return appId;
	}

	public int getFormatId() {
		return formatId;
	}

	public String getZoneId() {
		return zoneId;
	}
}
