package com.pritalia.ui.activity.common;

import android.app.Activity;
import android.os.Bundle;

import com.pritalia.ui.URScreenComponent;
import com.pritalia.ui.utils.ScreenUtils;

/**
 * Activité "générique" servant de base à toutes les autres activités de l'application.
 * <br />
 * Il est nécessaire qu'elles étendent cette activité afin de gérer correctement le redimensionnement du layout.
 */
public abstract class URActivity extends Activity implements URScreenComponent {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs for every subclass after super.onCreate, so a subclass that overrides onCreate must
		// call super to keep the layout resizing.
		ScreenUtils.initLayout(this);
	}
	
	/**
	 * Récupéré l'identifiant du layout principal de l'activité afin de le rendre compatible, 
	 * avec la taille d'écran de l'utilisateur.
	 */
	@Override
	public abstract int getMainLayoutId();

}
