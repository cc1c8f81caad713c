package com.pritalia.datas.bean;

import java.util.List;
import java.util.Map;

public class Restaurants {
	private Map<Integer,RestaurantSummary> restaurants;
	private List<Categorie> categories;

	public final Map<Integer,RestaurantSummary> getRestaurants() {
		return restaurants;
	}

	public final void setRestaurants(Map<Integer,RestaurantSummary> restaurants) {
		this.restaurants = restaurants;
	}

	public final List<Categorie> getCategories() {
		return categories;
	}

	public final void setCategories(List<Categorie> categories) {
		this.categories = categories;
	}

	/**
	 * The name of the category with this id, or null for an unknown id (such as the "-1" of a
	 * shop without category).
	 */
	public final String getCategoryName(int id) {
		if (categories != null) {
			for (Categorie categorie : categories) {
				if (categorie.getId() == id) {
					return categorie.getName();
				}
			}
		}
		return null;
	}
}
