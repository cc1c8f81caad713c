package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable provider record: a key, a name, two image references and a list of
 * ExternalTrackingArtefact.
 */
public class Provider implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;
	private String name;
	private String providerKey;
	private String imageMapClosedPoi;
	private List<ExternalTrackingArtefact> externalTrackingartefacts;

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * providerKey is the only field with a getter.
	 */
	public final String getProviderKey() {
		return providerKey;
	}

	public final void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public final void setImageMapClosedPoi(String imageMapClosedPoi) {
		this.imageMapClosedPoi = imageMapClosedPoi;
	}

	/**
	 * The list is stored by reference, and serializing a Provider also serializes that list and
	 * its elements.
	 */
	public final void setExternalTrackingartefacts(List<ExternalTrackingArtefact> externalTrackingartefacts) {
		this.externalTrackingartefacts = externalTrackingartefacts;
	}
}
