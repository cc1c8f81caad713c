package fr.fendelio.android.v2.datas.privatepois;

import java.io.Serializable;

/**
 * Serializable private POI type: an int id, a name and two image URLs.
 */
public class PrivatepoiType implements Serializable {
	private static final long serialVersionUID = 1L;

	private int typeId;
	private String name;
	/**
	 * urlImageFermee has a getter while urlImage has only a setter.
	 */
	private String urlImageFermee;
	private String urlImage;

	public final int getTypeId() {
		return typeId;
	}

	public final void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrlImageFermee() {
		return urlImageFermee;
	}

	public final void setUrlImageFermee(String urlImageFermee) {
		this.urlImageFermee = urlImageFermee;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
