/*
 * One row of the shop list: id, retailer, name, placement, link, logos, type, queue flag, its
 * categories and a linked news id. It is Serializable, so the list can be kept through
 * URCache.putObject.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Une boutique de la liste.
 */
public class BoutiqueSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int idRetailer;
	private String name;
	private String location;
	private String level;
	private String url;
	private String logos;
	private String area;
	private String storeType;
	private boolean queue;
	/**
	 * Holds full Categorie objects, which can themselves list BoutiqueSummary entries. Java
	 * serialization writes such a shared or circular graph once and restores the references.
	 */
	private List<Categorie> categories;
	/**
	 * An int that stays 0 when it is never set.
	 */
	private int idActu;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setIdRetailer(int idRetailer) {
		this.idRetailer = idRetailer;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getLogos() {
		return logos;
	}

	public final void setLogos(String logos) {
		this.logos = logos;
	}

	public final String getArea() {
		return area;
	}

	public final void setArea(String area) {
		this.area = area;
	}

	public final void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public final void setQueue(boolean queue) {
		this.queue = queue;
	}

	public final List<Categorie> getCategories() {
		return categories;
	}

	public final void setCategories(List<Categorie> categories) {
		this.categories = categories;
	}

	public final int getIdActu() {
		return idActu;
	}

	public final void setIdActu(int idActu) {
		this.idActu = idActu;
	}

	/** A restaurant listed among the shops opens the restaurant screens. */
	public final boolean isRestaurant() {
		// The comparison ignores case and handles null: "Restaurant" or "RESTAURANT" give true,
		// and a null storeType gives false.
		return "restaurant".equalsIgnoreCase(storeType);
	}
}
