package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for the active and inactive country lists, plus the label shown for inactive
 * cities.
 */
public class CityList implements Serializable {

	private static final long serialVersionUID = -29398037122069754L;

	private List<Country> activeCities;
	private List<Country> inactiveCities;

	private String labelInactive;

	/**
	 * @param activeCities
	 * @param inactiveCities
	 * @param labelInactive
	 */
	public CityList(List<Country> activeCities, List<Country> inactiveCities, String labelInactive) {
		this.activeCities = activeCities;
		this.inactiveCities = inactiveCities;
		this.labelInactive = labelInactive;
	}

	/**
	 * @return the activeCities
	 */
	public List<Country> getActiveCities() {
		return activeCities;
	}

	/**
	 * @param activeCities
	 *            the activeCities to set
	 */
	public void setActiveCities(List<Country> activeCities) {
		this.activeCities = activeCities;
	}

	/**
	 * @return the inactiveCities
	 */
	public List<Country> getInactiveCities() {
		return inactiveCities;
	}

	/**
	 * @param inactiveCities
	 *            the inactiveCities to set
	 */
	public void setInactiveCities(List<Country> inactiveCities) {
		this.inactiveCities = inactiveCities;
	}

	/**
	 * @return the labelInactive
	 */
	public String getLabelInactive() {
		return labelInactive;
	}

	/**
	 * @param labelInactive
	 *            the labelInactive to set
	 */
	public void setLabelInactive(String labelInactive) {
		this.labelInactive = labelInactive;
	}

	/**
	 * Requires both lists to be non-null, because toString is called on each of them directly.
	 */
	@Override
	public String toString() {
		return String.format("%s %s %s", activeCities.toString(), inactiveCities.toString(), labelInactive);
	}

}
