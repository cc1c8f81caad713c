package fr.fendelio.android.v2.datas.tutorial;

public class Tutorial {
	private String title;
	private String univers;
	/**
	 * Stored as given; nothing here checks that it is well formed.
	 */
	private String url;
	private String subtitle;
	private String image;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUnivers() {
		return univers;
	}

	public final void setUnivers(String univers) {
		this.univers = univers;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setImage(String image) {
		this.image = image;
	}
}
