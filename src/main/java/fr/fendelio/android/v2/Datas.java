/*
 * Holds process-wide application state in a lazily created singleton: the current city and its
 * code, settings, host and version strings, app keys, flags and advertising state. Setting a city
 * also derives the city id and feeds the city's first ad campaign, or null, into a PubState,
 * creating one if absent. The two maps are handed out live, so callers change shared state
 * directly.
 */
package fr.fendelio.android.v2;

import fr.fendelio.android.v2.datas.city.City;
import fr.fendelio.android.v2.datas.code.Settings;
import fr.fendelio.android.v2.datas.pub.PubCampaign;
import fr.fendelio.android.v2.datas.pub.PubState;

import java.util.HashMap;
import java.util.Map;

public class Datas {

	private static Datas instance = null;

	// DIVERS
	private String cityId;
	
	private City city; 
	private Settings settings;
	// data
	private boolean useHd = false;

	private boolean firstMapCreated = false;

	// PUBLICITE
	private PubState pubState = null;

	// Chaque couche annotation peut avoir un fond speciale dans notre cas,
	// champ : map (iD) --> valeur : l'id de la catégorie à mettre en relief
	private final Map<String, String> headingHighlight = new HashMap<String, String>();
	
	private final Map<String, Boolean> pulsar = new HashMap<String, Boolean>();
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static Datas getInstance() {
		if (instance == null)
			instance = new Datas();
		return instance;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		// Null is rejected before any field changes, so a failed call leaves the previous city, id
		// and ad state as they were.
		if(city == null)
			throw new RuntimeException("Affectation de null a city !");
		this.city = city;
		// Overwrites any id stored earlier through setCityId.
		this.cityId = this.city.getCityCode();

		PubCampaign pubCampaign;
		// Only the first campaign is used: a city with campaigns [A, B] shows A, while a null or
		// empty list clears the ad by passing null.
		if (city.getPubCampaigns() == null || city.getPubCampaigns().size() == 0) {
			pubCampaign = null;
		} else {			
			pubCampaign = (PubCampaign) city.getPubCampaigns().get(0);
		}
		
		// An existing PubState, including one supplied through setPubState, is reused rather than
		// replaced.
		if (pubState == null)
			pubState = new PubState();
		pubState.setPub(pubCampaign);		
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityId() {
		return cityId;
	}
	
	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		// Null is ignored, so once settings are stored this setter cannot clear them.
		if (settings != null) {
			this.settings = settings;
		}
	}

	public void setUseHd(boolean useHd) {
		this.useHd = useHd;
	}

	public boolean isUseHd() {
		return useHd;
	}
	
	private String phoneId;
	
	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String id) {
		this.phoneId = id;
	}
	
	private String httpHost;
	public String getHttpHost() {
		return httpHost;
	}

	public void setHttpHost(String url) {
		this.httpHost = url;
	}

	private String wsVersion;
	
	public String getWSVersion() {
		return wsVersion;
	}

	public void setWSVersion(String v) {
		this.wsVersion = v;
	}

	public boolean isFirstMapCreated() {
		return firstMapCreated;
	}

	public void setFirstMapCreated(boolean firstMapCreated) {
		this.firstMapCreated = firstMapCreated;
	}

	public void setPubState(PubState pu) {
		this.pubState = pu;
	}

	public PubState getPubState() {
		return pubState;
	}

	/**
	 * Returns the live map, not a copy, so edits by callers are seen by every user of the
	 * singleton.
	 */
	public Map<String, String> getHeadingHighlight() {
		return headingHighlight;
	}

	public Map<String, Boolean> getPulsar() {
		return pulsar;
	}
	
	private boolean firstLaunch;

	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}
	
	// Identifiant application auprès de lib visio
	private String standaloneAppKey;

	public String getStandaloneAppKey() {
		return standaloneAppKey;
	}

	public void setStandaloneAppKey(String standaloneAppKey) {
		this.standaloneAppKey = standaloneAppKey;
	}
	
	// Clé qui permet d'accéder aux données de niveau applicatif pour les applis parapluie événementiel
	private String standaloneAppKeyForEvenementiel;

	public String getStandaloneAppKeyForEvenementiel() {
		return standaloneAppKeyForEvenementiel;
	}

	public void setStandaloneAppKeyForEvenementiel(String standaloneAppKeyForEvenementiel) {
		this.standaloneAppKeyForEvenementiel = standaloneAppKeyForEvenementiel;
	}
	
}
