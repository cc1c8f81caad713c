/*
 * Serializable list entry for a restaurant: name, place, budget, rating, flags, visuals and
 * Categorie objects. Restaurants keeps these in a map from id to summary, next to the category
 * list that getCategoryName searches.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.util.List;

public class RestaurantSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String location;
	private String level;
	private String url;
	/**
	 * Readable through getLogos here, whereas Restaurant offers only a setter for logos.
	 */
	private String logos;
	private String area;
	private String budget;
	/**
	 * A double, as in Restaurant, stored as received with no range check.
	 */
	private double noteVote;
	private boolean queue;
	private boolean voted;
	private List<String> visuals;
	/**
	 * Full Categorie objects, unlike the plain names of Restaurant. A name for a bare id comes
	 * from Restaurants.getCategoryName, which returns null for an unknown id.
	 */
	private List<Categorie> categories;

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

	public final String getBudget() {
		return budget;
	}

	public final void setBudget(String budget) {
		this.budget = budget;
	}

	public final double getNoteVote() {
		return noteVote;
	}

	public final void setNoteVote(double noteVote) {
		this.noteVote = noteVote;
	}

	public final void setQueue(boolean queue) {
		this.queue = queue;
	}

	public final void setVoted(boolean voted) {
		this.voted = voted;
	}

	public final void setVisuals(List<String> visuals) {
		this.visuals = visuals;
	}

	public final List<Categorie> getCategories() {
		return categories;
	}

	public final void setCategories(List<Categorie> categories) {
		this.categories = categories;
	}
}
