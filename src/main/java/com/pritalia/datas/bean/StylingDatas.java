package com.pritalia.datas.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StylingDatas implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Cible> cibles;
	private Map<String,String> labels;
	private List<StylingProduit> stylingProduits;

	public final List<Cible> getCibles() {
		return cibles;
	}

	public final void setCibles(List<Cible> cibles) {
		this.cibles = cibles;
	}

	public final void setLabels(Map<String,String> labels) {
		this.labels = labels;
	}

	public final void setStylingProduits(List<StylingProduit> stylingProduits) {
		this.stylingProduits = stylingProduits;
	}

	/** A label from the answer, else the string resource named after its key with "_" for ".". */
	public final String getLabelValue(Context context, String labelKey) {
		if (labels != null && labels.containsKey(labelKey)) {
			return labels.get(labelKey);
		}
		int resId = context.getResources().getIdentifier(labelKey.replace(".", "_"), "string", context.getPackageName());
		return resId == 0 ? "" : context.getString(resId);
	}

	/** The products of a target at one of its four positions, never null. */
	public final List<StylingProduit> getStylingProduitsByCibleAndPosition(Cible cible, int position) {
		List<StylingProduit> res = new ArrayList<StylingProduit>();
		for (StylingProduit produit : stylingProduits) {
			if (cible.getCode().equals(produit.getCible()) && produit.getPosition() == position) {
				res.add(produit);
			}
		}
		return res;
	}

	/** Drops the products whose end of validity is past: the end date's whole day is included. */
	public final void removeOutdatedStylingProduits() {
		Date now = new Date();
		for (Iterator<StylingProduit> it = stylingProduits.iterator(); it.hasNext();) {
			StylingProduit produit = it.next();
			if (produit.getDateFin() != null && new Date(produit.getDateFin().getTime() + (1000 * 60 * 60 * 24)).before(now)) {
				it.remove();
			}
		}
	}
}
