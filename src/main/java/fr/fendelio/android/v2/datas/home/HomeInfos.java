/*
 * Keeps four lists of home items (stop, news, deal, social), each with its own cursor, and exposes
 * one item of each at a time. The getters read the item at the current cursor, and next() moves
 * all four cursors forward together, wrapping each back to 0 at the end of its list; for a list of
 * 3 with the cursor at 2, next() gives 3, which is at least 3, so the cursor returns to 0. The two
 * maps are final and handed out by reference, so callers fill them in place.
 */
package fr.fendelio.android.v2.datas.home;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeInfos {
	private List<HomeInfo> homeStop;
	private List<HomeInfo> homeNews;
	private List<HomeInfo> homeDeal;
	private List<HomeInfo> homeSocial;
	/**
	 * Cursors start at 0, and the setters replace a list without resetting its cursor, so a getter
	 * returns null when the cursor lies past the end of the new list.
	 */
	private int idxStop = 0;
	private int idxNews = 0;
	private int idxDeal = 0;
	private int idxSocial = 0;
	private final Map<String, String> headingHighlight = new HashMap<String, String>();
	private final Map<String, Boolean> pulsar = new HashMap<String, Boolean>();

	public HomeInfo getHomeStop() {
		return homeStop != null && idxStop < homeStop.size() ? homeStop.get(idxStop) : null;
	}

	public void setHomeStop(List<HomeInfo> homeStop) {
		this.homeStop = homeStop;
	}

	public HomeInfo getHomeNews() {
		return homeNews != null && idxNews < homeNews.size() ? homeNews.get(idxNews) : null;
	}

	public void setHomeNews(List<HomeInfo> homeNews) {
		this.homeNews = homeNews;
	}

	public HomeInfo getHomeDeal() {
		return homeDeal != null && idxDeal < homeDeal.size() ? homeDeal.get(idxDeal) : null;
	}

	public void setHomeDeal(List<HomeInfo> homeDeal) {
		this.homeDeal = homeDeal;
	}

	public HomeInfo getHomeSocial() {
		return homeSocial != null && idxSocial < homeSocial.size() ? homeSocial.get(idxSocial) : null;
	}

	public void setHomeSocial(List<HomeInfo> homeSocial) {
		this.homeSocial = homeSocial;
	}

	public Map<String, String> getHeadingHighlight() {
		return headingHighlight;
	}

	public Map<String, Boolean> getPulsar() {
		return pulsar;
	}

	public void next() {
		idxStop++;
		if (homeStop != null && idxStop >= homeStop.size()) {
			idxStop = 0;
		}
		idxNews++;
		if (homeNews != null && idxNews >= homeNews.size()) {
			idxNews = 0;
		}
		idxDeal++;
		if (homeDeal != null && idxDeal >= homeDeal.size()) {
			idxDeal = 0;
		}
		idxSocial++;
		if (homeSocial != null && idxSocial >= homeSocial.size()) {
			idxSocial = 0;
		}
	}
}
