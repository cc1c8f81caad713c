package fr.fendelio.android.v2.datas.events;

import fr.fendelio.android.v2.datas.lines.Polyline;

import java.util.ArrayList;
import java.util.List;

public class Events {

	
	private List<Event> events;
	
	private long expiration;
	
	private boolean actionficheDetail = false;
	


	/**
	 * Dropping the cached route list forces the next getParcours call to rebuild it from the new
	 * events.
	 */
	public void setEvents(List<Event> events) {
		this.events = events;
		// on reset la liste de parcours
		this.polylines = null; 
	}

	public List<Event> getEvents() {
		return events;
	}
	
	public long getExpiration() {
		return expiration;
	}
	
	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}


	public void setActionFicheDetail(boolean actionficheDetail) {
		this.actionficheDetail = actionficheDetail;
	}
	
	public boolean isActionFicheDetail() {
		return actionficheDetail;
	}


	
	private List<Polyline> polylines = null;
	
	
	/**
	 * Initialise la liste quand elle n'a pas encore été initialisée et renvoie la liste.
	 * @return la liste des Polyline de l'évènementiel.
	 */
	public List<Polyline> getParcours() {
		// Built once, then reused. Events added through getEvents() or routes changed afterwards
		// are not reflected until setEvents is called again. Events without a route are skipped,
		// and a null event list gives an empty list.
		if (polylines == null) {
			polylines = new ArrayList<Polyline>();
			if (events != null) {
				for (Event e : events) {
					if (e.getParcours() != null) {
						System.err.println("UPDEBUG: ajout de "
								+ e.getParcours().getPolyline() + " / "
								+ e.getParcours().getColor());
						polylines.add(e.getParcours());
					}
				}
			}
			System.err.println("UPDEBUG: parcours = " + polylines.size());

		}
		return polylines;
	}
	
}
