/*
 * Holds search candidates built from services and shops, and filters them by a case-insensitive
 * substring match on their names. addServices and addBoutiques each rebuild their own list of
 * SearchRow entries, tagged "service" or "boutique" and carrying the id as a string.
 * getMatchingRow scans services first, then shops, and returns every hit sorted by name.
 */
package com.pritalia.ui.fragment.recherche;

import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchRowList implements Serializable {

	/**
	 * Keeps the collection last passed to addBoutiques so getBoutiques can hand it back unchanged.
	 */
	private Collection<BoutiqueSummary> boutiques;
	private ArrayList<SearchRow> _serviceList = new ArrayList<SearchRow>();
	private ArrayList<SearchRow> _boutiqueList = new ArrayList<SearchRow>();

	/**
	 * Both the query and each name are lowercased before matching, so "caf" finds "Café". The
	 * final sort uses plain String order on the original names, so "Zara" sorts before "apple".
	 */
	public ArrayList<SearchRow> getMatchingRow(String txt) {
		final String searchtxt = txt.toLowerCase();
		ArrayList<SearchRow> result = new ArrayList<SearchRow>();

		for (int i = 0; i < _serviceList.size(); i++) {
			if (_serviceList.get(i)._name.toLowerCase().contains(searchtxt)) {
				result.add(_serviceList.get(i));
			}
		}

		for (int i = 0; i < _boutiqueList.size(); i++) {
			if (_boutiqueList.get(i)._name.toLowerCase().contains(searchtxt)) {
				result.add(_boutiqueList.get(i));
			}
		}

		Collections.sort(result, new Comparator<SearchRow>() {
			@Override
			public int compare(SearchRow row1, SearchRow row2) {
				return row1.getName().compareTo(row2.getName());
			}
		});
		return result;
	}

	/**
	 * A null list leaves the previous service rows in place. A non-null list replaces them all,
	 * even when it is empty.
	 */
	public void addServices(List<Service> services) {
		if (services != null) {
			_serviceList.clear();
			for (int i = 0; i < services.size(); i++) {
				_serviceList.add(new SearchRow(services.get(i).getName(), "service", String.valueOf(services.get(i).getId()), services.get(i).getPictosVisuelOn(), null, null));
			}
		}
	}

    /**
     * Prior shop rows are cleared first, so repeated calls never accumulate duplicates.
     */
    public void addBoutiques(Collection<BoutiqueSummary> boutiques) {
		_boutiqueList.clear();
        this.boutiques = boutiques;
        for(BoutiqueSummary boutique : boutiques){
            _boutiqueList.add(new SearchRow(boutique.getName(), "boutique", String.valueOf(boutique.getId()), boutique.getLogos(), null, null));
        }
	}

    public Collection<BoutiqueSummary> getBoutiques() {
        return boutiques;
    }
}
