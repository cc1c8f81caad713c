/*
 * Serializable record of a gift-finder product, with every field kept as text, price included.
 * ProduitsMEADatas stores these by key and filters them. It matches cible and budget exactly
 * against the caller's code lists, and matches tendance against a Tendance's label or code.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;

public class Produit implements Serializable {
	private static final long serialVersionUID = 1L;

	private String idProduit;
	private String nomProduit;
	private String idBoutique;
	private String nomBoutique;
	private String prix;
	/**
	 * A product whose value matches no known trend is left out of every grouped result.
	 */
	private String tendance;
	private String visuel;
	/**
	 * Compared with target codes such as ProduitsMEADatas.CODE_MAN; the comparison is exact and
	 * case-sensitive.
	 */
	private String cible;
	private String budget;

	public final String getIdProduit() {
		return idProduit;
	}

	public final void setIdProduit(String idProduit) {
		this.idProduit = idProduit;
	}

	public final String getNomProduit() {
		return nomProduit;
	}

	public final void setNomProduit(String nomProduit) {
		this.nomProduit = nomProduit;
	}

	public final String getIdBoutique() {
		return idBoutique;
	}

	public final void setIdBoutique(String idBoutique) {
		this.idBoutique = idBoutique;
	}

	public final String getNomBoutique() {
		return nomBoutique;
	}

	public final void setNomBoutique(String nomBoutique) {
		this.nomBoutique = nomBoutique;
	}

	public final String getPrix() {
		return prix;
	}

	public final void setPrix(String prix) {
		this.prix = prix;
	}

	public final String getTendance() {
		return tendance;
	}

	public final void setTendance(String tendance) {
		this.tendance = tendance;
	}

	public final String getVisuel() {
		return visuel;
	}

	public final void setVisuel(String visuel) {
		this.visuel = visuel;
	}

	public final String getCible() {
		return cible;
	}

	public final void setCible(String cible) {
		this.cible = cible;
	}

	public final String getBudget() {
		return budget;
	}

	public final void setBudget(String budget) {
		this.budget = budget;
	}
}
