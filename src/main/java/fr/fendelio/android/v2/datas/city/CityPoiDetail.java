/*
 * Holds the detail data for one point of interest by extending Poi with an address, a tip list,
 * category keys, a provider key and a list of EventDetail entries. Each EventDetail carries its
 * own texts, image, flags and tip list, plus an optional EventDetailAction whose label joins two
 * text lines. Every class here is Serializable, so a whole detail graph can be written out as one
 * object. Setters store values without checks, so any reference field may be null unless a caller
 * sets it.
 */
package fr.fendelio.android.v2.datas.city;

import fr.fendelio.android.v2.datas.Poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityPoiDetail extends Poi implements Serializable {

	private static final long serialVersionUID = 6381629572817949522L;
	
	/**
	 * Static nested class, so an EventDetail holds no reference to an enclosing CityPoiDetail and
	 * can be built or serialized on its own.
	 */
	public static class EventDetail implements Serializable {

		private static final long serialVersionUID = 7267551283707267580L;
		private String eventKey;
		private String poiKey;
		private String description;
		private String urlImage;
		private String title;
		private String subtitle;
		private EventDetailAction action;
		private boolean facebookActionEnabled;
		private boolean meetupActionEnabled;
		private boolean isEvent;
		private boolean isSubEvent;
		/**
		 * The tip list for this event alone, separate from the tip list held at POI level.
		 */
		private TipList tipList;
		private String poiTitle;
		private boolean hasSubEvents;
		private String categoryKey;
		
		public final String getEventKey() {
			return eventKey;
		}
		
		public final void setEventKey(String eventKey) {
			this.eventKey = eventKey;
		}
		
		public final String getPoiKey() {
			return poiKey;
		}
		
		public final void setPoiKey(String poiKey) {
			this.poiKey = poiKey;
		}

		public final String getDescription() {
			return description;
		}

		public final void setDescription(String description) {
			this.description = description;
		}

		public final String getUrlImage() {
			return urlImage;
		}
		
		public final void setUrlImage(String urlImage) {
			this.urlImage = urlImage;
		}
		
		public final String getTitle() {
			return title;
		}
		
		public final void setTitle(String title) {
			this.title = title;
		}
		
		public final String getSubtitle() {
			return subtitle;
		}
		
		public final void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
		
		public final EventDetailAction getAction() {
			return action;
		}

		public final void setAction(EventDetailAction action) {
			this.action = action;
		}
		
		public final boolean isFacebookActionEnabled() {
			return facebookActionEnabled;
		}

		public final void setFacebookActionEnabled(boolean facebookActionEnabled) {
			this.facebookActionEnabled = facebookActionEnabled;
		}

		public final boolean isMeetupActionEnabled() {
			return meetupActionEnabled;
		}

		public final void setMeetupActionEnabled(boolean meetupActionEnabled) {
			this.meetupActionEnabled = meetupActionEnabled;
		}

		/**
		 * text1 and text2 have setters but no getters; they are read only through getLabel.
		 */
		public static class EventDetailAction implements Serializable {
			private static final long serialVersionUID = 7755337838038427613L;
			private String text1;
			private String text2;
			private String urlImage;
			private String url;
			private boolean highlighted;
			
			public final String getUrlImage() {
				return urlImage;
			}
			
			public final void setUrlImage(String urlImage) {
				this.urlImage = urlImage;
			}

			public final String getUrl() {
				return url;
			}

			public final void setUrl(String url) {
				this.url = url;
			}
			
			/**
			 * Starts from text1 and appends a newline and text2 only when text2 is non-null and
			 * non-empty: text1 "Book", text2 "now" gives "Book\nnow"; text2 "" gives "Book". With
			 * text1 null and text2 "x", Java string concatenation gives "null\nx".
			 */
			public final String getLabel() {
				String label = text1;
				if (text2 != null && !text2.equals("")) {
					label+="\n"+text2;
				}
				return label;
			}

			public void setText1(String text1) {
				this.text1 = text1;
			}

			public void setText2(String text2) {
				this.text2 = text2;
			}

			public boolean isHighlighted() {
				return highlighted;
			}

			public void setHighlighted(boolean highlighted) {
				this.highlighted = highlighted;
			}
		}

		public TipList getTipList()
		{
			return tipList;
		}

		public void setTipList(TipList tipList)
		{
			this.tipList = tipList;
		}

		public String getPoiTitle()
		{
			return poiTitle;
		}

		public void setPoiTitle(String poiTitle)
		{
			this.poiTitle = poiTitle;
		}

		public boolean isHasSubEvents() {
			return hasSubEvents;
		}

		public void setHasSubEvents(boolean hasSubEvents) {
			this.hasSubEvents = hasSubEvents;
		}

		public String getCategoryKey() {
			return categoryKey;
		}

		public void setCategoryKey(String categoryKey) {
			this.categoryKey = categoryKey;
		}

		/**
		 * The accessor pair for this flag is named isSubEvent and setIsSubEvent, and isEvent below
		 * follows the same pattern; these differ from the isX and setX names used by the other
		 * flags.
		 */
		public boolean isSubEvent() {
			return isSubEvent;
		}

		public void setIsSubEvent(boolean isSubEvent) {
			this.isSubEvent = isSubEvent;
		}

		public boolean isEvent() {
			return isEvent;
		}

		public void setIsEvent(boolean isEvent) {
			this.isEvent = isEvent;
		}
	}
	
	/**
	 * Tip list for the POI as a whole; each EventDetail keeps its own.
	 */
	private TipList tipList;
	private String address;
	/**
	 * Starts as an empty list, so getEventsDetails returns non-null unless setEventsDetails is
	 * called with null.
	 */
	private List<EventDetail> eventsDetails = new ArrayList<CityPoiDetail.EventDetail>();
	private List<String> categoryKeyList;
	private String providerKey;
	
	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the stored list itself, so changes made by callers change this object.
	 */
	public final List<EventDetail> getEventsDetails() {
		return eventsDetails;
	}

	/**
	 * The parameter type is ArrayList although the field is declared as List.
	 */
	public final void setEventsDetails(ArrayList<EventDetail> eventsDetails) {
		this.eventsDetails = eventsDetails;
	}

	public TipList getTipList() {
		return tipList;
	}

	public void setTipList(TipList tipList) {
		this.tipList = tipList;
	}

	public List<String> getCategoryKeyList() {
		return categoryKeyList;
	}

	public void setCategoryKeyList(List<String> categoryKeyList) {
		this.categoryKeyList = categoryKeyList;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}
	
	public String getProviderKey() {
		return providerKey;
	}
}
