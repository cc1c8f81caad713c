/*
 * Serializable grouping of DownloadableCity entries under a country name.
 */
package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;
import java.util.List;

public class Country implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<DownloadableCity> cities;
	private String country;

	/**
	 * Keeps the given list reference, so later changes the caller makes to that list show through
	 * getCities.
	 */
	public Country(List<DownloadableCity> cities, String country) {
		this.cities = cities;
		this.country = country;
	}

	public final List<DownloadableCity> getCities() {
		return cities;
	}

	public final void setCountry(String country) {
		this.country = country;
	}
}
