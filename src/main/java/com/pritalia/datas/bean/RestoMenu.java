/*
 * Plain record of one menu item: title, description, price and image as text, and its category
 * held both as a numeric id and as a CategorieRestoMenu object.
 */
package com.pritalia.datas.bean;

public class RestoMenu {
	private String title;
	private String description;
	private String price;
	private String image;
	/**
	 * Stored by its own setter, independently of the categorie object.
	 */
	private int categoryId;
	private CategorieRestoMenu categorie;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public final void setCategorie(CategorieRestoMenu categorie) {
		this.categorie = categorie;
	}
}
