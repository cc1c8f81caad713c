package com.pritalia.ui.component;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

import java.util.List;

/**
 * Classe permettant d'afficher un item de {@link Categorie} dans une liste de grid.
 */
public class CategorieItemView extends RelativeLayout implements GenericListElementView<Categorie> {

   /**
    * The type decides which list of a Categorie is counted.
    */
   public static final int TYPE_BOUTIQUE = 0;
   public static final int TYPE_RESTAURANT = 1;
  
   private TextView _txtName = null;
   private TextView _txtNb = null;
   private int type = TYPE_BOUTIQUE;

   /**
    * Constructeur utilisant le context.
    * 
    * @param context
    * @param type TYPE_BOUTIQUE ou TYPE_RESTAURANT
    */
   public CategorieItemView(Context context,int type) {
      super(context);

      // Constructing the view's children
      inflate(context, R.layout.categorie_item, this);
      // Any other value is ignored, and the default TYPE_BOUTIQUE is kept.
      if (type==TYPE_BOUTIQUE||type==TYPE_RESTAURANT)
    	  this.type=type;
      // éléments de la liste
      _txtName = (TextView)findViewById(R.id.boutique_item_cat_txtTitle);
      _txtNb = (TextView)findViewById(R.id.boutique_item_cat_txtNbr);
   }

   /**
    * Surcharge de la méthode d'initialisation des éléments de la vue
    * 
    * @param categorie
    * @param position
    * @param selectedPosition
    */
   @Override
   public void bind(Categorie categorie, int position, int selectedPosition) {
      
      // Titre
      _txtName.setText(categorie.getName());
      
      // The type fixed at construction decides which list is counted; a null list shows 0.
      List<?> tmpList;
      		if (type==TYPE_RESTAURANT)
      			tmpList=categorie.getRestaurants();
      		else
      			tmpList=categorie.getBoutiques();

      // Nombre d'éléments dans la catégorie
      if (tmpList != null)       
          _txtNb.setText(String.valueOf(tmpList.size()));
      else
          _txtNb.setText(String.valueOf(0));
   }

}
