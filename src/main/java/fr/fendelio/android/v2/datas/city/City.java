/*
 * Describes one city: its code, name, bounding box and center, time zone, grid units, transport
 * networks, data version numbers and per-type categories, providers and pub campaigns. Two lookups
 * keep a cache next to their source data. getCategory builds categoryMap from all category groups,
 * and setCategories clears it. setPubCampaigns builds mapCampaigns for getPubCampaign. Providers
 * are kept per CategoryType, and getProvider scans that type's list.
 */
package fr.fendelio.android.v2.datas.city;

import fr.fendelio.android.v2.datas.alert.AlertMode;
import fr.fendelio.android.v2.datas.categories.Categories;
import fr.fendelio.android.v2.datas.categories.Categories.CategoryType;
import fr.fendelio.android.v2.datas.categories.Category;
import fr.fendelio.android.v2.datas.pub.PubCampaign;
import fr.fendelio.android.v2.datas.tripplanner.ModeTP;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class City implements Serializable {

	private static final long serialVersionUID = 6555866909748107407L;

	private String cityCode;

	/**
	 * Corners and center are stored as ints exactly as set; no unit conversion or range check is
	 * done here.
	 */
	private int northWestLatitude;
	private int northWestLongitude;
	private int southEastLatitude;
	private int southEastLongitude;
	private int centerLongitude;
	private int centerLatitude;
	private String imageUrl;
	private String name;
	private String Timezone;
	private int offsetGMT;
	/**
	 * The square width and height units are only stored and returned; no grid math uses them in
	 * this class.
	 */
	private double squareWidthUnit;
	private double squareHeightUnit;
	private long nbTotalSearchEntries;
	private List<TransportNetwork> networks;
	private List<ModeTP> modesTP;

	/**
	 * Each version counter is a plain stored long; nothing here compares or increments them.
	 */
	private long versionDataDeals;
	private long versionDataNews;
	private long versionDataPubs;
	private long versionDataSocial;
	private long versionDataStops;

	/**
	 * Providers are grouped by category type; both provider methods recreate the map if it is ever
	 * null.
	 */
	private Map<Categories.CategoryType, List<Provider>> providers = new HashMap<Categories.CategoryType, List<Provider>>();
	/**
	 * Final reference: the map itself is never replaced, only its entries, and only through
	 * setCategories.
	 */
	private final Map<Categories.CategoryType, Categories> categories = new HashMap<Categories.CategoryType, Categories>();
	private List<AlertMode> alertModes;

	/**
	 * Cache of every category across all types keyed by code; null means it must be rebuilt on the
	 * next getCategory call.
	 */
	private Map<String, Category> categoryMap = null;

	private List<PubCampaign> pubCampaigns;

	/**
	 * Index of pubCampaigns by campaign id, rebuilt by setPubCampaigns; null when there are no
	 * campaigns.
	 */
	private Map<String, PubCampaign> mapCampaigns = null;

	private List<StandaloneApp> standaloneApps = null;

	public final String getCityCode() {
		return cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final int getNorthWestLatitude() {
		return northWestLatitude;
	}

	public final void setNorthWestLatitude(int northWestLatitude) {
		this.northWestLatitude = northWestLatitude;
	}

	public final int getNorthWestLongitude() {
		return northWestLongitude;
	}

	public final void setNorthWestLongitude(int northWestLongitude) {
		this.northWestLongitude = northWestLongitude;
	}

	public final int getSouthEastLatitude() {
		return southEastLatitude;
	}

	public final void setSouthEastLatitude(int southEastLatitude) {
		this.southEastLatitude = southEastLatitude;
	}

	public final int getSouthEastLongitude() {
		return southEastLongitude;
	}

	public final void setSouthEastLongitude(int southEastLongitude) {
		this.southEastLongitude = southEastLongitude;
	}

	public final int getCenterLongitude() {
		return centerLongitude;
	}

	public final void setCenterLongitude(int centerLongitude) {
		this.centerLongitude = centerLongitude;
	}

	public final int getCenterLatitude() {
		return centerLatitude;
	}

	public final void setCenterLatitude(int centerLatitude) {
		this.centerLatitude = centerLatitude;
	}

	public String toString() {
		return "CITY [" + cityCode + "]";
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTimezone() {
		return Timezone;
	}

	public final void setTimezone(String timezone) {
		Timezone = timezone;
	}

	public final double getSquareWidthUnit() {
		return squareWidthUnit;
	}

	public final void setSquareWidthUnit(double squareWidthUnit) {
		this.squareWidthUnit = squareWidthUnit;
	}

	public final double getSquareHeightUnit() {
		return squareHeightUnit;
	}

	public final void setSquareHeightUnit(double squareHeightUnit) {
		this.squareHeightUnit = squareHeightUnit;
	}

	public final int getOffsetGMT() {
		return offsetGMT;
	}

	public final void setOffsetGMT(int offsetGMT) {
		this.offsetGMT = offsetGMT;
	}

	public final List<TransportNetwork> getNetworks() {
		return networks;
	}

	public final void setNetworks(List<TransportNetwork> networks) {
		this.networks = networks;
	}

	/**
	 * Linear scan returning the first network whose mode id equals modeId. It returns null when
	 * the list is null or empty or nothing matches. Each network needs a non-null mode id, or
	 * equals throws.
	 */
	public TransportNetwork getNetwork(String modeId) {
		if (networks != null && networks.size() != 0) {
			for (TransportNetwork network : networks) {
				if (network.getModeId().equals(modeId)) {
					return network;
				}
			}
		}
		return null;
	}

	public final long getVersionDataStops() {
		return versionDataStops;
	}

	public final void setVersionDataStops(long versionDataStops) {
		this.versionDataStops = versionDataStops;
	}

	public long getVersionDataDeals() {
		return versionDataDeals;
	}

	public void setVersionDataDeals(long versionDataDeals) {
		this.versionDataDeals = versionDataDeals;
	}

	public long getVersionDataNews() {
		return versionDataNews;
	}

	public void setVersionDataNews(long versionDataNews) {
		this.versionDataNews = versionDataNews;
	}

	public long getVersionDataSocial() {
		return versionDataSocial;
	}

	public void setVersionDataSocial(long versionDataSocial) {
		this.versionDataSocial = versionDataSocial;
	}

	public long getVersionDataPubs() {
		return versionDataPubs;
	}

	public void setVersionDataPubs(long versionDataPubs) {
		this.versionDataPubs = versionDataPubs;
	}

	/**
	 * A null Categories removes that type's entry instead of storing null. Either way the code
	 * cache is cleared, so the next getCategory sees the change.
	 */
	public void setCategories(CategoryType category, Categories categories) {
		if (categories == null) {
			this.categories.remove(category);
		} else
			this.categories.put(category, categories);
		this.categoryMap = null;
	}

	public Categories getCategories(CategoryType category) {
		return categories.get(category);
	}

	/**
	 * Builds the cache once from all category groups. If two types hold the same code, the one put
	 * last wins, and that depends on HashMap iteration order. A group with a null category list
	 * throws here.
	 */
	public Category getCategory(String categoryKey) {
		if (categoryMap == null) {
			Map<String, Category> map = new HashMap<String, Category>();
			for (Categories categories : this.categories.values()) {
				for (Category cat : categories.getCategories()) {
					map.put(cat.getCode(), cat);
				}
			}
			categoryMap = map;
		}
		return categoryMap.get(categoryKey);
	}

	public long getNbTotalSearchEntries() {
		return nbTotalSearchEntries;
	}

	public void setNbTotalSearchEntries(long nbTotalSearchEntries) {
		this.nbTotalSearchEntries = nbTotalSearchEntries;
	}

	/**
	 * @return the alertModes
	 */
	public List<AlertMode> getAlertModes() {
		return alertModes;
	}

	/**
	 * @param alertModes
	 *            the alertModes to set
	 */
	public void setAlertModes(List<AlertMode> alertModes) {
		this.alertModes = alertModes;
	}

	/**
	 * Synchronized so two concurrent calls cannot interleave list and index. ConcurrentHashMap
	 * rejects null keys, so a campaign with a null id throws NullPointerException. With duplicate
	 * ids the later campaign wins. A null or empty list leaves the index null.
	 */
	public synchronized void setPubCampaigns(List<PubCampaign> pubCampaigns) {
		this.pubCampaigns = pubCampaigns;
		if (pubCampaigns != null && pubCampaigns.size() != 0) {
			Map<String, PubCampaign> mapCampaigns = new ConcurrentHashMap<String, PubCampaign>();
			for (PubCampaign pubCampaign : pubCampaigns) {
				mapCampaigns.put(pubCampaign.getCampaignId(), pubCampaign);
			}
			this.mapCampaigns = mapCampaigns;
		} else {
			this.mapCampaigns = null;
		}
	}

	public List<PubCampaign> getPubCampaigns() {
		return pubCampaigns;
	}

	public PubCampaign getPubCampaign(String id) {
		if (id != null) {
			// Reads the field once into a local, so the null or size check and the get work on the
			// same map even if setPubCampaigns swaps it meanwhile.
			Map<String, PubCampaign> map = this.mapCampaigns;
			if (map != null && map.size() != 0)
				return map.get(id);
		}
		return null;
	}

	/**
	 * A null category or key returns null at once. Otherwise it returns the first provider of that
	 * type whose key equals providerKey, or null. Each provider needs a non-null key.
	 */
	public Provider getProvider(CategoryType category, String providerKey) {
		if (category == null || providerKey == null)
			return null;
		if (this.providers == null) {
			this.providers = new HashMap<CategoryType, List<Provider>>();
		}
		List<Provider> subProviders = this.providers.get(category);
		if (subProviders != null) {
			for (Provider provider : subProviders) {
				if (provider.getProviderKey().equals(providerKey)) {
					return provider;
				}
			}
		}
		return null;
	}

	/**
	 * Null category or list is silently ignored. A non-null list replaces any earlier list for
	 * that type.
	 */
	public void setProviders(CategoryType category, List<Provider> providers) {
		if (category == null || providers == null)
			return;
		if (this.providers == null) {
			this.providers = new HashMap<CategoryType, List<Provider>>();
		}
		this.providers.put(category, providers);
	}

	/**
	 * @return the modesTP
	 */
	public List<ModeTP> getModesTP() {
		return modesTP;
	}

	/**
	 * @param modesTP
	 *            the modesTP to set
	 */
	public void setModesTP(List<ModeTP> modesTP) {
		this.modesTP = modesTP;
	}

	public void setStandaloneApps(List<StandaloneApp> standaloneApps) {
		this.standaloneApps = standaloneApps;
	}

	public List<StandaloneApp> getStandaloneApps() {
		return standaloneApps;
	}

	/**
	 * Immutable pair of a detection string and an app key, both set only by the constructor.
	 */
	public static class StandaloneApp implements Serializable {
		private String detection;
		private String standaloneAppKey;

		public StandaloneApp(String detection, String standaloneAppKey) {
			this.detection = detection;
			this.standaloneAppKey = standaloneAppKey;
		}

		public String getDetection() {
			return detection;
		}

		public String getStandaloneAppKey() {
			return standaloneAppKey;
		}
	}

}
