/*
 * Plain record of a service: identity, description, area, level and location, two pictogram
 * strings, video, category, the accesPMR flag, opening schedules and a list of prices. Each price
 * is a nested ServicePrice with an amount, a condition text, and start and end dates kept as text.
 */
package com.pritalia.datas.bean;

import java.util.List;

public class Service {
	private int id;
	private String name;
	private String description;
	/**
	 * area, level and location are separate free-text fields, with no shared format enforced.
	 */
	private String area;
	private String head;
	private String contact;
	private String level;
	/**
	 * The two pictogram fields are named differently, pictosVisuelOn and pictosVisuelsOff, and
	 * each accessor follows its field's name exactly.
	 */
	private String pictosVisuelOn;
	private String pictosVisuelsOff;
	private String video;
	private String category;
	private String location;
	private boolean accesPMR;
	/**
	 * The same Schedule type as Restaurant uses, so exception dates and display order behave the
	 * same way.
	 */
	private List<Schedule> schedules;
	private List<ServicePrice> priceServices;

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

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getArea() {
		return area;
	}

	public final void setArea(String area) {
		this.area = area;
	}

	public final String getHead() {
		return head;
	}

	public final void setHead(String head) {
		this.head = head;
	}

	public final String getContact() {
		return contact;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getPictosVisuelOn() {
		return pictosVisuelOn;
	}

	public final void setPictosVisuelOn(String pictosVisuelOn) {
		this.pictosVisuelOn = pictosVisuelOn;
	}

	public final String getPictosVisuelsOff() {
		return pictosVisuelsOff;
	}

	public final void setPictosVisuelsOff(String pictosVisuelsOff) {
		this.pictosVisuelsOff = pictosVisuelsOff;
	}

	public final String getVideo() {
		return video;
	}

	public final void setVideo(String video) {
		this.video = video;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final void setAccesPMR(boolean accesPMR) {
		this.accesPMR = accesPMR;
	}

	public final List<Schedule> getSchedules() {
		return schedules;
	}

	public final void setSchedules(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	public final List<ServicePrice> getPriceServices() {
		return priceServices;
	}

	public final void setPriceServices(List<ServicePrice> priceServices) {
		this.priceServices = priceServices;
	}

	/**
	 * A static nested class, so it can be built without a Service instance.
	 */
	public static class ServicePrice {
		/**
		 * A double amount, unlike the text prices of Produit and RestoMenu.
		 */
		private double price;
		private String condition;
		/**
		 * Start and end are raw text that is never parsed here, so no date check or ordering
		 * applies.
		 */
		private String startDate;
		private String endDate;

		public final double getPrice() {
			return price;
		}

		public final void setPrice(double price) {
			this.price = price;
		}

		public final String getCondition() {
			return condition;
		}

		public final void setCondition(String condition) {
			this.condition = condition;
		}

		public final void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public final void setEndDate(String endDate) {
			this.endDate = endDate;
		}
	}
}
