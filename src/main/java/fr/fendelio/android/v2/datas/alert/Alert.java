/*
 * Serializable data holder for one alert: an id, contributor logo and text, short and long text, a
 * start date, a link and whether voting is allowed. The fields have plain accessors with no
 * validation or conversion.
 */
package fr.fendelio.android.v2.datas.alert;

import java.io.Serializable;

public class Alert implements Serializable {

	private static final long serialVersionUID = 7398969949458085756L;

	private String alertId;

	private String contributorLogoUrl;

	private String contributorText;

	private String longText;

	private String shortText;

	/**
	 * The start date is kept as a raw string; no parsing or format check happens in this class.
	 */
	private String startDate;

	private String urlRenvoi;
	private boolean voteAllowed;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String getContributorLogoUrl() {
		return contributorLogoUrl;
	}

	public void setContributorLogoUrl(String contributorLogoUrl) {
		this.contributorLogoUrl = contributorLogoUrl;
	}

	public String getContributorText() {
		return contributorText;
	}

	public void setContributorText(String contributorText) {
		this.contributorText = contributorText;
	}

	public String getLongText() {
		return longText;
	}

	public void setLongText(String longText) {
		this.longText = longText;
	}

	public String getShortText() {
		return shortText;
	}

	public void setShortText(String shortText) {
		this.shortText = shortText;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getUrlRenvoi() {
		return urlRenvoi;
	}

	public void setUrlRenvoi(String urlRenvoi) {
		this.urlRenvoi = urlRenvoi;
	}

	/**
	 * @return the voteAllowed
	 */
	public boolean isVoteAllowed() {
		return voteAllowed;
	}

	/**
	 * @param voteAllowed
	 *            the voteAllowed to set
	 */
	public void setVoteAllowed(boolean voteAllowed) {
		this.voteAllowed = voteAllowed;
	}

	/**
	 * Lists every field except contributorText, so two alerts that differ only in that text print
	 * the same.
	 */
	@Override
	public String toString() {
		return "Alert [alertId=" + alertId + ", contributorLogoUrl=" + contributorLogoUrl + ", longText=" + longText
				+ ", shortText=" + shortText + ", startDate=" + startDate + ", urlRenvoi=" + urlRenvoi
				+ ", voteAllowed=" + voteAllowed + "]";
	}

}
