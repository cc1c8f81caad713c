/*
 * Serializable trend with a code and a label, identified by the code alone.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;

public class Tendance implements Serializable, Comparable<Tendance> {
	private static final long serialVersionUID = 1L;

	private String code;
	private String libelle;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getLibelle() {
		return libelle;
	}

	public final void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/** Trends are ordered by code: T1, T2... */
	@Override
	public int compareTo(Tendance another) {
		// Plain string order, so T10 sorts before T2.
		return code.compareTo(another.code);
	}

	@Override
	public boolean equals(Object o) {
		// Ignores the label, so two trends with the same code are one HashMap key in
		// ProduitsMEADatas; a null code throws.
		return o instanceof Tendance && code.equals(((Tendance) o).code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}
}
