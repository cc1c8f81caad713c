/*
 * Models a folder for one univers as a list of titled headings, each holding items that the UI can
 * display and act on. Folder, Heading and FolderItem are plain holders filled by setters, with
 * their lists stored by reference as given, so any of them may be null. Each item carries an
 * ACTION_TYPE, whose constants describe how the item is opened, plus an event count and a
 * highlight flag; lastHighlighted is kept as a separate string on the folder.
 */
package fr.fendelio.android.v2.datas.folder;

import java.util.List;

public class Folder {

	private String univers;

	private List<Heading> headings;

	private String lastHighlighted;

	public final List<Heading> getHeadings() {
		return headings;
	}

	public final void setHeadings(List<Heading> headings) {
		this.headings = headings;
	}

	public final String getUnivers() {
		return univers;
	}

	public final void setUnivers(String univers) {
		this.univers = univers;
	}

	public String getLastHighlighted() {
		return lastHighlighted;
	}

	public void setLastHighlighted(String lastHighlighted) {
		this.lastHighlighted = lastHighlighted;
	}

	/**
	 * Static nested, so Headings and FolderItems are created without an enclosing Folder and hold
	 * no reference to one.
	 */
	public static class Heading {
		private String title;
		private List<FolderItem> items;

		public final String getTitle() {
			return title;
		}

		public final void setTitle(String title) {
			this.title = title;
		}

		public final List<FolderItem> getItems() {
			return items;
		}

		public final void setItems(List<FolderItem> items) {
			this.items = items;
		}

		public static class FolderItem {
			private String actionUrl;
			private String imageUrl;
			private String itemKey;
			private String title;
			private String subtitle;
			/**
			 * Null when unset, and ACTION_TYPE.getType also returns null for an unknown key, so
			 * check it before switching on it, since a switch on a null enum throws
			 * NullPointerException.
			 */
			private ACTION_TYPE action;
			private int nbEvents;
			private boolean highlighted;

			public final String getActionUrl() {
				return actionUrl;
			}

			public final void setActionUrl(String actionUrl) {
				this.actionUrl = actionUrl;
			}

			public final String getImageUrl() {
				return imageUrl;
			}

			public final void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}

			public final String getItemKey() {
				return itemKey;
			}

			public final void setItemKey(String itemKey) {
				this.itemKey = itemKey;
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

			public final ACTION_TYPE getAction() {
				return action;
			}

			public final void setAction(ACTION_TYPE action) {
				this.action = action;
			}

			public void setNbEvents(int nbEvents) {
				this.nbEvents = nbEvents;
			}

			public int getNbEvents() {
				return nbEvents;
			}

			public boolean isHighlighted() {
				return highlighted;
			}

			public void setHighlighted(boolean highlighted) {
				this.highlighted = highlighted;
			}

			/**
			 * Leaves out action, nbEvents and highlighted, so two items that print the same may
			 * still differ in those fields.
			 */
			@Override
			public String toString() {
				return "FolderItem [actionUrl=" + actionUrl + ", imageUrl="
						+ imageUrl + ", itemKey=" + itemKey + ", title="
						+ title + ", subtitle=" + subtitle + "]";
			}
		}
	}
}
