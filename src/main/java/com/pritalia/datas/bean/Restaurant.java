/*
 * Plain mutable record of one restaurant's full details: identity and place fields, rating and
 * vote flag, and lists of categories, visuals, opening schedules, menu categories and menus. It is
 * heavier than the serializable RestaurantSummary. It has no logic, and each setter stores its
 * value as given.
 */
package com.pritalia.datas.bean;

import java.util.List;

public class Restaurant {
	/**
	 * An int id, while Film and Produit use text ids.
	 */
	private int id;
	private String name;
	private String location;
	private String level;
	private String area;
	private String phone;
	private String description;
	/**
	 * A double here, unlike the float rating of Film.
	 */
	private double noteVote;
	/**
	 * Category names as plain strings, where RestaurantSummary holds Categorie objects.
	 */
	private List<String> categories;
	private List<String> visuals;
	/**
	 * Each Schedule carries its own title, display order, closing flag and per-day details.
	 */
	private List<Schedule> schedule;
	/**
	 * Menu categories are kept apart from the menus. Each RestoMenu also carries its own
	 * categoryId and CategorieRestoMenu.
	 */
	private List<CategorieRestoMenu> categorieMenus;
	private boolean queue;
	private boolean voted;
	private String url;
	private String logos;
	private String budget;
	private List<RestoMenu> menus;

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

	public final String getArea() {
		return area;
	}

	public final void setArea(String area) {
		this.area = area;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final double getNoteVote() {
		return noteVote;
	}

	public final void setNoteVote(double noteVote) {
		this.noteVote = noteVote;
	}

	public final List<String> getCategories() {
		return categories;
	}

	public final void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public final List<String> getVisuals() {
		return visuals;
	}

	public final void setVisuals(List<String> visuals) {
		this.visuals = visuals;
	}

	public final List<Schedule> getSchedule() {
		return schedule;
	}

	public final void setSchedule(List<Schedule> schedule) {
		this.schedule = schedule;
	}

	public final List<CategorieRestoMenu> getCategorieMenus() {
		return categorieMenus;
	}

	public final void setCategorieMenus(List<CategorieRestoMenu> categorieMenus) {
		this.categorieMenus = categorieMenus;
	}

	public final void setQueue(boolean queue) {
		this.queue = queue;
	}

	public final boolean isVoted() {
		return voted;
	}

	public final void setVoted(boolean voted) {
		this.voted = voted;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setLogos(String logos) {
		this.logos = logos;
	}

	public final void setBudget(String budget) {
		this.budget = budget;
	}

	public final void setMenus(List<RestoMenu> menus) {
		this.menus = menus;
	}
}
