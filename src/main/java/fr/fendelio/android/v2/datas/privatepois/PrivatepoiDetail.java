/*
 * Serializable detail record for a private point of interest, adding a description, an address,
 * image URLs, tips, an owner, a type id and creator and shareable flags to the Poi base type. Each
 * field has a getter and setter with no checks, so null values and any int pass through unchanged.
 */
package fr.fendelio.android.v2.datas.privatepois;

import fr.fendelio.android.v2.datas.Poi;
import fr.fendelio.android.v2.datas.city.TipList;

import java.io.Serializable;

public class PrivatepoiDetail extends Poi implements Serializable {
	/**
	 * The fixed version id keeps serialized instances readable across builds as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -5453662784348847550L;
	private String description;
	private String urlImageDescription;
	private boolean isCreator;
	private boolean isShareable;
	/**
	 * Java serialization needs these object fields to hold serializable values at runtime, or
	 * writing the object fails.
	 */
	private TipList tipList;
	private String address;
	private String urlImageAddress;
	private Owner owner;
	private int typeId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrlImageDescription() {
		return urlImageDescription;
	}

	public void setUrlImageDescription(String urlImageDescription) {
		this.urlImageDescription = urlImageDescription;
	}

	public boolean isCreator() {
		return isCreator;
	}

	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}

	public boolean isShareable() {
		return isShareable;
	}

	public void setShareable(boolean isShareable) {
		this.isShareable = isShareable;
	}

	public TipList getTipList() {
		return tipList;
	}

	public void setTipList(TipList tipList) {
		this.tipList = tipList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrlImageAddress() {
		return urlImageAddress;
	}

	public void setUrlImageAddress(String urlImageAddress) {
		this.urlImageAddress = urlImageAddress;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
