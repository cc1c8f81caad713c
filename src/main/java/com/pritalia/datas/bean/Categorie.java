/*
 * A category with an int id and a name, and the shops and restaurants filed under it; each list is
 * null until it is set.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.util.List;

public class Categorie implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<BoutiqueSummary> boutiques;
	private List<RestaurantSummary> restaurants;

	/**
	 * Boutiques.getCategoryName matches on this id with ==, so when two categories share an id,
	 * the first one in the list wins.
	 */
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final List<BoutiqueSummary> getBoutiques() {
		return boutiques;
	}

	public final void setBoutiques(List<BoutiqueSummary> boutiques) {
		this.boutiques = boutiques;
	}

	public final List<RestaurantSummary> getRestaurants() {
		return restaurants;
	}

	public final void setRestaurants(List<RestaurantSummary> restaurants) {
		this.restaurants = restaurants;
	}
}
