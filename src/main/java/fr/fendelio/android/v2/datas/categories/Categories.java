/*
 * Holds a list of Category objects with a lookup by code through a lazily built map, and the
 * CategoryType codes that City uses as its keys.
 */
package fr.fendelio.android.v2.datas.categories;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Categories implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum CategoryType {
		/**
		 * Each constant carries a fixed lowercase code string, returned by getCode.
		 */
		GoodDeals("goodDeals"), News("news"), Social("social"), Pub("pub");

		private String code;

		private CategoryType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

	};

	private List<Category> categories = new ArrayList<Category>();
	private Map<String, Category> categoriesMap;
	private int nbCategories = 0;

	/**
	 * Categories List
	 * 
	 * @return categories
	 */
	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * Get a Category by its code
	 * 
	 * @param categoryCode
	 * @return category
	 */
	public Category getCategory(String categoryCode) {
		if (categoryCode == null)
			return null;
		// The map is rebuilt when it does not exist yet or when nbCategories differs from the list
		// size; if two categories share a code, the later one in the list wins.
		if ((categoriesMap == null) || (nbCategories != categories.size())) {
			categoriesMap = new HashMap<String, Category>();
			for (Category category : categories) {
				categoriesMap.put(category.getCode(), category);
			}
		}
		return categoriesMap.get(categoryCode);
	}

	/**
	 * Takes the code of the first category, so an empty list throws IndexOutOfBoundsException.
	 */
	public String getDefaultCategoryCode() {
		return getCategories().get(0).getCode();
	}

}
