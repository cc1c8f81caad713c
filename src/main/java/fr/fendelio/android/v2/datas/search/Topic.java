package fr.fendelio.android.v2.datas.search;

/**
 * One search topic: colour, title, topic string, tooManyResults text, image URL, a Type and a
 * result count.
 */
public class Topic {
	private String color;
	private String title;
	private String topic;
	private String tooManyResults;
	private String imageUrl;
	private Type type;
	/**
	 * Stored as given and not derived from any list; it defaults to 0.
	 */
	private int countResult;

	public final void setColor(String color) {
		this.color = color;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTopic(String topic) {
		this.topic = topic;
	}

	public final void setTooManyResults(String tooManyResults) {
		this.tooManyResults = tooManyResults;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setType(Type type) {
		this.type = type;
	}

	public final void setCountResult(int countResult) {
		this.countResult = countResult;
	}

	/**
	 * Result category; an unset type field is Java null, not one of these five constants.
	 */
	public static enum Type {
		POI, EVENT, USER, WEBPLACE, GOOGLE
	}
}
