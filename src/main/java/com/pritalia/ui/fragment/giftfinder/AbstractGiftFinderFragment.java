package com.pritalia.ui.fragment.giftfinder;

import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.ui.fragment.common.URFragment;

/**
 * Base des écrans du gift finder : les produits mis en avant qu'ils se passent d'un écran à
 * l'autre.
 */
public abstract class AbstractGiftFinderFragment extends URFragment {

	protected ProduitsMEADatas produitsMEADatas;
}
