/*
 * Serializable city entry whose id, name and activationDate string are set only by the
 * constructor.
 */
package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;

public class DownloadableCity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityId;
	private String name;
	private String activationDate;

	public DownloadableCity(String cityId, String name, String activationDate) {
		this.cityId = cityId;
		this.name = name;
		this.activationDate = activationDate;
	}
}
