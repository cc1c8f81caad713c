/*
 * A city point of interest that also carries a transport mode string; serializable like its
 * parent.
 */
package fr.fendelio.android.v2.datas.stops;

import fr.fendelio.android.v2.datas.city.CityPoi;
import java.io.Serializable;

public class Stop extends CityPoi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mode;

	/**
	 * Final, so subclasses cannot change how the mode is stored; null until called.
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}
}
