/*
 * Holds the gift-finder data set: trends, budgets, messages, products keyed by string, and display
 * flags. getProduitsByTendanceFilteredByCibleAndBudget first gives every trend an empty list. It
 * then keeps each product that passes both code filters and files it under the trend named by its
 * tendance text, which findTendance looks up.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProduitsMEADatas implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Target codes of the gift finder. */
	public static final String CODE_MAN = "H";
	public static final String CODE_WOMAN = "F";
	public static final String CODE_CHILD = "E";

	private boolean hidden;
	/**
	 * Read through showChild(), which has no is- prefix.
	 */
	private boolean showChild;
	private List<Budget> budgets;
	private Map<String,String> messagesMap;
	private Map<String,Produit> produitsMap;
	private List<Tendance> tendances;

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final boolean showChild() {
		return showChild;
	}

	public final void setShowChild(boolean showChild) {
		this.showChild = showChild;
	}

	public final List<Budget> getBudgets() {
		return budgets;
	}

	public final void setBudgets(List<Budget> budgets) {
		this.budgets = budgets;
	}

	public final Map<String,String> getMessagesMap() {
		return messagesMap;
	}

	public final void setMessagesMap(Map<String,String> messagesMap) {
		this.messagesMap = messagesMap;
	}

	public final Map<String,Produit> getProduitsMap() {
		return produitsMap;
	}

	public final void setProduitsMap(Map<String,Produit> produitsMap) {
		this.produitsMap = produitsMap;
	}

	public final List<Tendance> getTendances() {
		return tendances;
	}

	public final void setTendances(List<Tendance> tendances) {
		this.tendances = tendances;
	}

	/**
	 * The products of the given targets and budgets, grouped by trend: every trend of the data, each
	 * with its products. A null or empty list of codes keeps every target or budget.
	 */
	public final Map<Tendance, List<Produit>> getProduitsByTendanceFilteredByCibleAndBudget(List<String> cibleCodes, List<String> budgetCodes) {
		HashMap<Tendance, List<Produit>> res = new HashMap<Tendance, List<Produit>>();
		for (Tendance tendance : tendances) {
			// Seeding every trend first means a trend with no matching product still appears, with
			// an empty list. A null trend list throws here.
			res.put(tendance, new ArrayList<Produit>());
		}
		for (Produit produit : produitsMap.values()) {
			boolean cibleOk = cibleCodes == null || cibleCodes.isEmpty() || cibleCodes.contains(produit.getCible());
			// Example: cibleCodes ["H"] with budgetCodes null keeps every men's product, whatever
			// its budget.
			boolean budgetOk = budgetCodes == null || budgetCodes.isEmpty() || budgetCodes.contains(produit.getBudget());
			Tendance tendance = findTendance(produit.getTendance());
			if (cibleOk && budgetOk && tendance != null) {
				// findTendance returns an element of the same list, so this lookup always finds a
				// seeded entry.
				res.get(tendance).add(produit);
			}
		}
		return res;
	}

	private Tendance findTendance(String libelle) {
		if (tendances != null) {
			for (Tendance tendance : tendances) {
				// The label is tried before the code, and the first matching trend in list order
				// wins. A trend with a null label, or a null code when the label differs, throws
				// here.
				if (tendance.getLibelle().equals(libelle) || tendance.getCode().equals(libelle)) {
					return tendance;
				}
			}
		}
		return null;
	}
}
