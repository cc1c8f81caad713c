package fr.fendelio.android.v2.datas.events;

import fr.fendelio.android.v2.datas.lines.Polyline;

/**
 * Une évènement. 
 * 
 */
public class Event {
	
	/** 
	 * L'identifiant de l'évènement
	 */
	private String eventKey;
	
	/**
	 * L'URL de l'image associée à l'évènement.
	 */
	private String urlImage;
	
	/**
	 * Les 2 premières lignes de text du header d'un évènement
	 */
	private String text11;
	private String text12;
	
	/**
	 * Les 2 dernières lignes de text du header d'un évènement
	 */
	private String text21;
	private String text22;
	
	/**
	 * Identifiant du POI associé à l'évènement.
	 */
	private String poiKey;

	/**
	 * The route drawn for this event. Events.getParcours collects these into a cached list, so a
	 * route set after that cache was built is not picked up.
	 */
	private Polyline parcours;



	/**
	 * These accessors are final and cannot be overridden by a subclass; the parcours accessors are
	 * not final.
	 */
	public final String getEventKey() {
		return eventKey;
	}

	public final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public final String getUrlImage() {
		return urlImage;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public final String getText11() {
		return text11;
	}

	public final void setText11(String text11) {
		this.text11 = text11;
	}

	public final String getText12() {
		return text12;
	}

	public final void setText12(String text12) {
		this.text12 = text12;
	}

	public final String getText21() {
		return text21;
	}

	public final void setText21(String text21) {
		this.text21 = text21;
	}

	public final String getText22() {
		return text22;
	}

	public final void setText22(String text22) {
		this.text22 = text22;
	}

	public final String getPoiKey() {
		return poiKey;
	}

	public final void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
	}

	public void setParcours(Polyline parcours) {
		this.parcours = parcours;
	}

	public Polyline getParcours() {
		return parcours;
	}
}
