/*
 * Plain record of one result entry: id, value, url, label, type, a parent id and two logo strings,
 * all text and stored as given.
 */
package com.pritalia.datas.bean;

public class Result {
	/**
	 * Both id and parentId are text, so any comparison between entries is string equality, not
	 * numeric.
	 */
	private String id;
	private String value;
	private String url;
	private String label;
	private String type;
	private String parentId;
	private String logo;
	private String logoBoutique;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getParentId() {
		return parentId;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public final String getLogo() {
		return logo;
	}

	public final void setLogo(String logo) {
		this.logo = logo;
	}

	public final String getLogoBoutique() {
		return logoBoutique;
	}

	public final void setLogoBoutique(String logoBoutique) {
		this.logoBoutique = logoBoutique;
	}
}
