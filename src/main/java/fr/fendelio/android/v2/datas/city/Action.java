/*
 * Serializable pair of an action key and one tip text string, each with a plain getter and setter
 * and no checks.
 */
package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;

public class Action implements Serializable {

	private static final long serialVersionUID = 7763309650129540875L;

	private String actionKey;
	private String publishTipText1;

	public String getActionKey() {
		return actionKey;
	}

	public void setActionKey(String actionKey) {
		this.actionKey = actionKey;
	}

	/**
	 * @return the publishTipText1
	 */
	public String getPublishTipText1() {
		return publishTipText1;
	}

	/**
	 * @param publishTipText1
	 *            the publishTipText1 to set
	 */
	public void setPublishTipText1(String publishTipText1) {
		this.publishTipText1 = publishTipText1;
	}
}
