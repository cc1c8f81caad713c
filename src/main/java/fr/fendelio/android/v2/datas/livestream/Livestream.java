/*
 * Wraps a list of alerts given at construction with a name set separately; getName returns null
 * until setName is called.
 */
package fr.fendelio.android.v2.datas.livestream;

import fr.fendelio.android.v2.datas.alert.Alert;

import java.util.List;

public class Livestream {
	private List<Alert> entries;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Livestream(List<Alert> entries) {
		this.entries = entries;
	}

	public List<Alert> getEntries() {
		return entries;
	}
}
