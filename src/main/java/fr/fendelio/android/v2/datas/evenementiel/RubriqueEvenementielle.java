/*
 * Serializable section entry with a colour, titre, lien and image. Only image can be read back
 * through a getter.
 */
package fr.fendelio.android.v2.datas.evenementiel;

import java.io.Serializable;

public class RubriqueEvenementielle implements Serializable {
	private static final long serialVersionUID = 1L;

	private String color;
	private String titre;
	private String lien;
	private String image;

	public final void setColor(String color) {
		this.color = color;
	}

	public final void setTitre(String titre) {
		this.titre = titre;
	}

	public final void setLien(String lien) {
		this.lien = lien;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}
}
