package fr.fendelio.android.v2.datas.folder;

/**
 * Folder group with a title, a group key and an event count; title and key have getters.
 */
public class FolderGroup {
	private String title;
	private String itemGroupKey;
	/**
	 * The count is stored as given and is not derived from any list here. It defaults to 0.
	 */
	private int nbEvents;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getItemGroupKey() {
		return itemGroupKey;
	}

	public final void setItemGroupKey(String itemGroupKey) {
		this.itemGroupKey = itemGroupKey;
	}

	public final void setNbEvents(int nbEvents) {
		this.nbEvents = nbEvents;
	}
}
