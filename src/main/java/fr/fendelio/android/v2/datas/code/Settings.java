/*
 * Carries assorted settings received from the server: pub trigger parameters, per-SDK tracking
 * flags, router id, blog and icon URLs, an action list, publish tip text, Facebook permissions and
 * private POI types. Booleans start false, ints 0 and references null until a setter runs, and
 * most getters return fields as stored. The private POI type list differs: its getter substitutes
 * an empty list when unset, and a separate lookup finds a type's getUrlImageFermee value by id.
 */
package fr.fendelio.android.v2.datas.code;

import fr.fendelio.android.v2.datas.city.Action;
import fr.fendelio.android.v2.datas.privatepois.PrivatepoiType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Structure for paramètres divers reçus du serveur.
 */
public class Settings implements Serializable {

	private static final long serialVersionUID = 8782969076152139732L;


	
	/**
	 * Parameters for triggering pub.
	 */
	 int pubParamP ; 
	/**
	 * pubParamP, pubParamH and pubParamN have package-private access and no accessors in this
	 * class, so only code in this package can read or write them.
	 */
	int pubParamH ; 
	int pubParamN ;
	

	
	/**
	 * To know if the app can track ad4screen sdk or not
	 */
	private boolean trackerad4screen ;

	/**
	 * To know if the app can track inmobi sdk or not
	 */
	private boolean trackerinmobi ;

	/**
	 * To know if the app can track appyzz sdk or not
	 */
	private boolean trackerAppyzz ;
	private boolean trackerAppyzz2 ;


	/**
	 * To know if the app can track Swelen sdk or not
	 */
	private boolean trackerSwelen ;
	private boolean trackerGiftyz;
	private boolean trackerMagicSolver;
	/**
	 * Identifiant du routeur
	 */
	private String routerId ;

	/**
	 * L'URL du blog UP
	 */
	private String urlBlog ;
	
	/**
	 * The url to the UP logo
	 */
	private String urlIconeUP ;
	
	public boolean isTrackerad4screen()
	{
		return trackerad4screen;
	}

	public void setTrackerad4screen(boolean trackerad4screen)
	{
		this.trackerad4screen = trackerad4screen;
	}

	
	public boolean isTrackerinmobi()
	{
		return trackerinmobi;
	}

	public void setTrackerinmobi(boolean trackerinmobi)
	{
		this.trackerinmobi = trackerinmobi;
	}
	



	public boolean isTrackerAppyzz()
	{
		return trackerAppyzz;
	}

	public void setTrackerAppyzz(boolean trackerAppyzz)
	{
		this.trackerAppyzz = trackerAppyzz;
	}
	
	public boolean isTrackerAppyzz2()
	{
		return trackerAppyzz2;
	}

	public void setTrackerAppyzz2(boolean trackerAppyzz2)
	{
		this.trackerAppyzz2 = trackerAppyzz2;
	}



	public boolean isTrackerSwelen()
	{
		return trackerSwelen;
	}

	public void setTrackerSwelen(boolean trackerSwelen)
	{
		this.trackerSwelen = trackerSwelen;
	}

	public boolean isTrackerMagicSolver() {
		return trackerMagicSolver;
	}

	public void setTrackerMagicSolver(boolean trackerMagicSolver) {
		this.trackerMagicSolver = trackerMagicSolver;
	}

	public String getRouterId()
	{
		return routerId;
	}

	public void setRouterId(String routerId)
	{
		this.routerId = routerId;
	}

	public String getUrlBlog()
	{
		return urlBlog;
	}

	public void setUrlBlog(String urlBlog)
	{
		this.urlBlog = urlBlog;
	}
	
	public String getUrlIconeUP()
	{
		return urlIconeUP;
	}

	public void setUrlIconeUP(String url)
	{
		this.urlIconeUP = url;
	}

	@Override
	public String toString()
	{
		// Only trackerad4screen, routerId and urlBlog appear here; a null routerId or urlBlog
		// prints as "null", unlike Code.toString which blanks nulls.
		return String.format("%s %s %s", 
				trackerad4screen ? "true" : "false", routerId, urlBlog);
	}
	

	/**
	 * Liste des actions
	 */
	private List<Action> actions;
	
	public List<Action> getActions()
	{
		return actions;
	}

	public void setActions(List<Action> actions)
	{
		this.actions = actions;
	}
	
	private String publishTipText2;
	

	public String getPublishTipText2()
	{
		return publishTipText2;
	}

	public void setPublishTipText2(String publishTipText2)
	{
		this.publishTipText2 = publishTipText2;
	}
	

	/**
	 * Facebook permissions
	 */
	
	private List<String> facebookPermissions;
	
	public List<String> getFacebookPermissions()
		{
			return facebookPermissions;
		}
	
	public void setFacebookPermissions( List<String> facebookPermissions )
	{
		this.facebookPermissions = facebookPermissions;
	}

	
	public void setTrackerGiftyz(boolean trackerGiftyz) {
		this.trackerGiftyz = trackerGiftyz;
	}

	public boolean isTrackerGiftyz() {
		return trackerGiftyz;
	}
	
	// Private PoiTypes

	private List<PrivatepoiType> privatepoiTypeList;
	
	public List<PrivatepoiType> getPrivatepoiTypeList()
	{
		// When no list was set this returns a new empty ArrayList on each call, so items added to
		// that result are not kept in this object; call setPrivatepoiTypeList to store a list.
		return (privatepoiTypeList == null ? new ArrayList<PrivatepoiType>() : privatepoiTypeList);
	}

	public void setPrivatepoiTypeList(List<PrivatepoiType> privatepoiTypeList)
	{
		this.privatepoiTypeList = privatepoiTypeList;
	}
	
	/**
	 * Scans the list in order and returns getUrlImageFermee of the first type whose id equals
	 * type, or null when the list is null, empty or has no match; with ids 3 then 7 stored, type 7
	 * returns the second entry's URL.
	 */
	public String getUrlImageFermeePrivatepoiType(int type)
	{
		String result = null;
		
		if (privatepoiTypeList != null)
		{
			for (PrivatepoiType t : privatepoiTypeList)
			{
				if (t.getTypeId() == type)
				{
					result = t.getUrlImageFermee();
					// Stopping here keeps the first match when several types share the same id.
					break;
				}
			}
		}
		
		return result;
	}
	



}
