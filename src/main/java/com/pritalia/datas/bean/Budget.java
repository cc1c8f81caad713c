/*
 * A code with its display label, both plain text, kept serializable like the beans that may hold
 * it.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;

public class Budget implements Serializable {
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
}
