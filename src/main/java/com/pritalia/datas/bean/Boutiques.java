package com.pritalia.datas.bean;

import java.util.List;
import java.util.Map;

/**
 * Les boutiques par id, et leurs catégories.
 */
public class Boutiques {
	private Map<Integer,BoutiqueSummary> boutiques;
	private List<Categorie> categories;

	public final Map<Integer,BoutiqueSummary> getBoutiques() {
		return boutiques;
	}

	public final void setBoutiques(Map<Integer,BoutiqueSummary> boutiques) {
		this.boutiques = boutiques;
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
