/*
 * A restaurant menu section: id, label, description and its menus. It is not Serializable, so it
 * cannot be stored through URCache.putObject, and menus stays null until it is set.
 */
package com.pritalia.datas.bean;

import java.util.List;

public class CategorieRestoMenu {
	private int id;
	private String label;
	private String description;
	private List<RestoMenu> menus;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final List<RestoMenu> getMenus() {
		return menus;
	}

	public final void setMenus(List<RestoMenu> menus) {
		this.menus = menus;
	}
}
