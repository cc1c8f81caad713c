package fr.fendelio.android.v2.datas.search;

import java.util.List;

/**
 * Search result group: a label with its list of Topic, kept by reference.
 */
public class Group {
	private String label;
	private List<Topic> topics;

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
}
