/*
 * Holds a traffic-info zone's name and image address, sortable by name with case ignored.
 */
package com.pritalia.datas.bean;

public class InfoTraficZone implements Comparable<InfoTraficZone> {
	private String name;
	private String imageURL;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getImageURL() {
		return imageURL;
	}

	public final void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	/** Zones are listed by name. */
	@Override
	public int compareTo(InfoTraficZone another) {
		// Both names must be set, since a null name on either side throws NullPointerException.
		return name.compareToIgnoreCase(another.name);
	}
}
