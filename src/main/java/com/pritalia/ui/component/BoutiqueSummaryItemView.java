package com.pritalia.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * View pour afficher une liste d'items simples de boutiques
 */
public class BoutiqueSummaryItemView extends LinearLayout implements GenericListElementView<BoutiqueSummary> {

   /** Commponents composant la vue */
   private TextView _txtTitle = null;
   private TextView _txtLevel = null;
   private AsyncImageView _iv = null;
   /**
    * The badge shows only when getIdActu() is positive; 0 or a negative value hides it.
    */
   private TextView _bandeauFid = null;

   /**
    * Constructeur
    * 
    * @param context
    */
   public BoutiqueSummaryItemView(Context context) {
      super(context);

      // Constructing the view's children
      inflate(context, R.layout.boutiquesummary_item, this);

      // éléments de la liste
      _txtTitle = (TextView)findViewById(R.id.boutique_item_txtTitle);
      _txtLevel = (TextView)findViewById(R.id.boutique_item_txtLevel);
      _iv = (AsyncImageView)findViewById(R.id.boutique_item_iv);
      _bandeauFid = (TextView)findViewById(R.id.bandeau_fid);
   }

   /**
    * Implémentation de la méthode du l'interface GenericListElementView
    * 
    * @param bean
    * @param position
    * @param selectedPosition
    */
   @Override
   public void bind(BoutiqueSummary bean, int position, int selectedPosition) {
      
      // Titre
      _txtTitle.setText(bean.getName());
      
      // Niveau et zone
      String txtNiveauZone = Utils.getLevelAndZoneLabel(getContext(), bean.getLevel(), bean.getArea());
      // An empty level label leaves the text unchanged. The image and badge are set on every bind,
      // and a null logo URL shows the default image.
      if (!TextUtils.isEmpty(txtNiveauZone))
         _txtLevel.setText(txtNiveauZone);

      // Image
      if (bean.getLogos()!=null)
    	  _iv.setImgUrl(bean.getLogos());
      else
    	  _iv.setImgUrl(null);
      
      // Bandeau Fid
      if (bean.getIdActu() > 0)
    	  _bandeauFid.setVisibility(View.VISIBLE);
      else
    	  _bandeauFid.setVisibility(View.GONE);

   }

}
