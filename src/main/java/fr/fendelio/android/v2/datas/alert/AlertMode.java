/*
 * Serializable description of one alert mode: its own id, a mode id, a name, a shortcut and an
 * image filter reference, each stored by a setter.
 */
package fr.fendelio.android.v2.datas.alert;

import java.io.Serializable;

public class AlertMode implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * alertModeId and modeId are separate keys, and neither setter ties one to the other.
	 */
	private String alertModeId;
	private String imageFiltre;
	private String modeId;
	private String name;
	private String shortcut;

	public final void setAlertModeId(String alertModeId) {
		this.alertModeId = alertModeId;
	}

	public final void setImageFiltre(String imageFiltre) {
		this.imageFiltre = imageFiltre;
	}

	public final void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}
}
