package fr.fendelio.android.v2.datas.categories;

import java.io.Serializable;

/**
 * code, label and imageBandeau are set only through the constructor and have no setters. The other
 * image fields can be changed after construction.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String label;
	private String imageBandeau;
	private String imageBoutonOn;
	private String imageBoutonOff;
	private String imagePin;
	private String imageDefaut;

	public Category(String code, String label, String imageBandeau) {
		this.code = code;
		this.label = label;
		this.imageBandeau = imageBandeau;
	}

	/**
	 * @return the imageBoutonOn
	 */
	public String getImageBoutonOn() {
		return imageBoutonOn;
	}

	/**
	 * @param imageBoutonOn
	 *            the imageBoutonOn to set
	 */
	public void setImageBoutonOn(String imageBoutonOn) {
		this.imageBoutonOn = imageBoutonOn;
	}

	/**
	 * @return the imageBoutonOff
	 */
	public String getImageBoutonOff() {
		return imageBoutonOff;
	}

	/**
	 * @param imageBoutonOff
	 *            the imageBoutonOff to set
	 */
	public void setImageBoutonOff(String imageBoutonOff) {
		this.imageBoutonOff = imageBoutonOff;
	}

	/**
	 * @return the imagePin
	 */
	public String getImagePin() {
		return imagePin;
	}

	/**
	 * @param imagePin
	 *            the imagePin to set
	 */
	public void setImagePin(String imagePin) {
		this.imagePin = imagePin;
	}

	/**
	 * @return the imageDefaut
	 */
	public String getImageDefaut() {
		return imageDefaut;
	}

	/**
	 * @param imageDefaut
	 *            the imageDefaut to set
	 */
	public void setImageDefaut(String imageDefaut) {
		this.imageDefaut = imageDefaut;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the imageBandeau
	 */
	public String getImageBandeau() {
		return imageBandeau;
	}

}
