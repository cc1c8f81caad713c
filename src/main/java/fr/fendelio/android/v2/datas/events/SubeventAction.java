package fr.fendelio.android.v2.datas.events;

/**
 * Holds a text1 label and a URL for a sub-event action.
 */
public class SubeventAction {
	private String text1;
	private String url;

	public final void setText1(String text1) {
		this.text1 = text1;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
