/*
 * The full detail of one shop: identity and retailer, queue flag and type, placement (location,
 * level, area), logos, phone, description, category ids, visuals, schedule, events, products and
 * related stores. It is a plain mutable holder filled through setters, and its getters return the
 * stored lists and objects themselves. Boutique and RelatedStore are not Serializable, unlike
 * BoutiqueSummary, so passing them to URCache.putObject would throw ClassCastException at its
 * cast; Product is Serializable.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Le détail d'une boutique. Categories are the category ids as strings.
 */
public class Boutique {
	private int id;
	private int idRetailer;
	private boolean queue;
	private String storeType;
	/**
	 * The vote note is kept as text, with no numeric range enforced here.
	 */
	private String noteVote;
	private String name;
	private String location;
	private String level;
	private String area;
	private String logos;
	private String phone;
	private String description;
	/**
	 * Ids arrive as strings, so looking up a name with Boutiques.getCategoryName needs
	 * Integer.parseInt first. For "-1" that lookup returns null, and a non-numeric string makes
	 * parseInt throw NumberFormatException.
	 */
	private List<String> categories;
	private List<String> visuals;
	private List<Schedule> schedule;
	/**
	 * Events come as one Actualites object, not as a list of Actualite.
	 */
	private Actualites shopEvents;
	private List<Product> products;
	private List<RelatedStore> relatedStores;

	public final void setId(int id) {
		this.id = id;
	}

	public final void setIdRetailer(int idRetailer) {
		this.idRetailer = idRetailer;
	}

	/**
	 * Queue is a plain flag and stays false when it is never set.
	 */
	public final void setQueue(boolean queue) {
		this.queue = queue;
	}

	public final void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public final void setNoteVote(String noteVote) {
		this.noteVote = noteVote;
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

	public final String getLogos() {
		return logos;
	}

	public final void setLogos(String logos) {
		this.logos = logos;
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

	public final Actualites getShopEvents() {
		return shopEvents;
	}

	public final void setShopEvents(Actualites shopEvents) {
		this.shopEvents = shopEvents;
	}

	public final List<Product> getProducts() {
		return products;
	}

	public final void setProducts(List<Product> products) {
		this.products = products;
	}

	public final List<RelatedStore> getRelatedStores() {
		return relatedStores;
	}

	public final void setRelatedStores(List<RelatedStore> relatedStores) {
		this.relatedStores = relatedStores;
	}

	/**
	 * Every field except the id is text, so price, colours and sizes are stored exactly as given,
	 * with no parsing or validation.
	 */
	public static class Product implements Serializable {
		/**
		 * Product needs this id to be serialized on its own or inside a list; a field type change
		 * without a new id makes old data fail to read.
		 */
		private static final long serialVersionUID = 1L;

		private int id;
		private String nom;
		private String marque;
		private String prix;
		private String descriptifProduit;
		private String visuelMobile;
		private String sexe;
		private String categorieProduit;
		private String referenceProduit;
		private String nouveauteProduit;
		private String matiere;
		private String motif;
		private String couleurs;
		private String tailles;
		private String visuel;

		public final int getId() {
			return id;
		}

		public final void setId(int id) {
			this.id = id;
		}

		public final String getNom() {
			return nom;
		}

		public final void setNom(String nom) {
			this.nom = nom;
		}

		public final String getMarque() {
			return marque;
		}

		public final void setMarque(String marque) {
			this.marque = marque;
		}

		public final String getPrix() {
			return prix;
		}

		public final void setPrix(String prix) {
			this.prix = prix;
		}

		public final String getDescriptifProduit() {
			return descriptifProduit;
		}

		public final void setDescriptifProduit(String descriptifProduit) {
			this.descriptifProduit = descriptifProduit;
		}

		public final String getVisuelMobile() {
			return visuelMobile;
		}

		public final void setVisuelMobile(String visuelMobile) {
			this.visuelMobile = visuelMobile;
		}

		public final void setSexe(String sexe) {
			this.sexe = sexe;
		}

		public final void setCategorieProduit(String categorieProduit) {
			this.categorieProduit = categorieProduit;
		}

		public final void setReferenceProduit(String referenceProduit) {
			this.referenceProduit = referenceProduit;
		}

		public final void setNouveauteProduit(String nouveauteProduit) {
			this.nouveauteProduit = nouveauteProduit;
		}

		public final void setMatiere(String matiere) {
			this.matiere = matiere;
		}

		public final void setMotif(String motif) {
			this.motif = motif;
		}

		public final void setCouleurs(String couleurs) {
			this.couleurs = couleurs;
		}

		public final void setTailles(String tailles) {
			this.tailles = tailles;
		}

		public final void setVisuel(String visuel) {
			this.visuel = visuel;
		}
	}

	/**
	 * A link to another shop that holds only its id and logo. To show more, the caller must find
	 * that id among the shop lists, such as the map from Boutiques.getBoutiques(), which is keyed
	 * by id.
	 */
	public static class RelatedStore {
		private int id;
		private String logos;

		public final int getId() {
			return id;
		}

		public final void setId(int id) {
			this.id = id;
		}

		public final String getLogos() {
			return logos;
		}

		public final void setLogos(String logos) {
			this.logos = logos;
		}
	}
}
