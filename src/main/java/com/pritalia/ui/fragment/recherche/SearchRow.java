package com.pritalia.ui.fragment.recherche;

import java.io.Serializable;

/**
 * Un résultat de la recherche du menu : une boutique, un service ou un produit (avec sa
 * boutique parente).
 */
public class SearchRow implements Serializable {

	private static final long serialVersionUID = 1L;

	public String _name;
	private final String _type;
	private final String _id;
	private final String _imgUrl;
	private final String _parentId;
	private final String _parentName;

	public SearchRow(String name, String type, String id, String imgUrl, String parentId, String parentName) {
		_name = name;
		_type = type;
		_id = id;
		_imgUrl = imgUrl;
		_parentId = parentId;
		_parentName = parentName;
	}

	public String getName() {
		return _name;
	}

	/** "service", "boutique" ou "produit". */
	public String getType() {
		return _type;
	}

	public String getId() {
		return _id;
	}

	public String getImgUrl() {
		return _imgUrl;
	}

	public String getParentId() {
		return _parentId;
	}

	public String getParentName() {
		return _parentName;
	}
}
