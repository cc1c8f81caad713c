package com.pritalia.datas.bean;

import java.util.List;

/**
 * Les sociétés partenaires du programme de fidélité du centre.
 */
public class FidCompanyListResponse {
	private List<String> companies;

	public final List<String> getCompanies() {
		return companies;
	}

	public final void setCompanies(List<String> companies) {
		this.companies = companies;
	}
}
