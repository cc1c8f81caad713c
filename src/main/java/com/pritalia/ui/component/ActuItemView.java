/*
 * Shows one Actualite as a list row: a type line, an HTML-rendered title and a picture. The
 * picture starts as a category default shown in two stacked ImageViews, and the remote image is
 * then loaded into the upper one and faded in. The view's tag records which Actualite it currently
 * shows. The tag lets bind skip rebinding the same item and lets the image callback drop results
 * that arrive after the view was reused for another item.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.utils.ScreenUtils;

/**
 * Classe pour afficher un item de {@link Actualite} dans une liste
 */
public class ActuItemView extends LinearLayout implements GenericListElementView<Actualite> {

   /**
    * Default pictures are static, so every row shares the same three decoded bitmaps.
    */
   private static Bitmap _defaultPicACTU = null;
   private static Bitmap _defaultPicRESTO = null;
   private static Bitmap _defaultPicBOUTIQUE = null;
   private TextView _txtType = null;
   private TextView _txtTitle = null;
   private ImageView _ivLoading = null;
   private ImageView _ivLoaded = null;
   /**
    * Fades the loaded image from transparent to opaque; one instance per row, reset on each bind.
    */
   private AlphaAnimation _alphaAnimIn = new AlphaAnimation(0.0f, 1.0f);
   /**
    * When true, news rows show the store name instead of the event label as their type line.
    */
   private Boolean _isInFid=false;

   
   /**
    * @param context
    */
   public ActuItemView(Context context) {
      // Rows built this way use the event label.
      this(context,false);
   }

   /**
    * Constructeur avec isInFid
    * @param context
    * @param isInFid
    */
   public ActuItemView(Context context, Boolean isInFid) {
      super(context);
     _isInFid=isInFid;
     inflate(context, R.layout.actu_item, this);
      
      // éléments de la vue
      _txtType = (TextView)findViewById(R.id.actu_item_txtType);
      _txtTitle = (TextView)findViewById(R.id.actu_item_txtTitle);
      _ivLoading = (ImageView)findViewById(R.id.actu_item_iv1);
      _ivLoaded = (ImageView)findViewById(R.id.actu_item_iv2);
      
      // Set up the "in" animation
      _alphaAnimIn.setAnimationListener(new Animation.AnimationListener(){

		// Once the fade ends, the default picture underneath is hidden.
		@Override
		public void onAnimationEnd(Animation animation) {
			_ivLoading.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {
			// The loaded view is made visible only when the fade starts, so it never pops in at
			// full opacity.
			_ivLoaded.setVisibility(View.VISIBLE);
		}
    	  
      });
      _alphaAnimIn.setDuration(300);
      // Keeps the end alpha of 1 after the fade instead of snapping back.
      _alphaAnimIn.setFillAfter(true);

      // The three defaults are decoded together the first time any row is built; a non-null
      // restaurant picture stands for all three.
      if (_defaultPicRESTO == null) {
    	  _defaultPicRESTO = BitmapFactory.decodeResource(getResources(), R.drawable.menu_ico_restaurants_off);
    	  _defaultPicBOUTIQUE = BitmapFactory.decodeResource(getResources(), R.drawable.menu_ico_boutiques_off);
    	  _defaultPicACTU = BitmapFactory.decodeResource(getResources(), R.drawable.menu_ico_actus_off);
      }
   }

  
   /**
    * set item params in the view
    * 
    * @param actu 
    * @param position
    * @param selectedPosition
    */
   @Override
   public void bind(final Actualite actu, final int position, final int selectedPosition) {
	   
      // Stops any fade still running from an earlier binding of this recycled view.
      _alphaAnimIn.reset();
      
      // Si le item n'est pas déjà lié
      if (getTag() == null || !getTag().equals(actu)) {
         
         // Image par défaut et contenu
         _ivLoading.setVisibility(View.VISIBLE);
         _ivLoaded.setVisibility(View.GONE);
         Bitmap defaultImg = null;
         // Event code "2052" picks the restaurant default and "50" the shop default, and both put
         // the title on the type line and the description below. Any other code is treated as
         // news.
         if (actu.getEventCode().equals("2052")) // RESTO
         {
            defaultImg = _defaultPicRESTO;
       	  	_txtType.setText(actu.getTitle());
       	  	_txtTitle.setText(Html.fromHtml(actu.getDescription()));
         }
         else if (actu.getEventCode().equals("50")) // BOUTIQUE
         {
            defaultImg = _defaultPicBOUTIQUE;
       	  	_txtType.setText(actu.getTitle());
       	  	_txtTitle.setText(Html.fromHtml(actu.getDescription()));
         }
         else
         {
            defaultImg = _defaultPicACTU; // ACTU
            _txtType.setText(_isInFid?actu.getStoreName():actu.getEventLabel().toUpperCase());
            _txtTitle.setText(Html.fromHtml(actu.getTitle()));
         }
         // Set the default image for both ImageView
         // In order to fade the new image
         _ivLoading.setImageBitmap(defaultImg);
         _ivLoaded.setImageBitmap(defaultImg);
         
         // The tag is set before the load starts so the callback below can compare against it.
         setTag(actu);
	      // getVisuals() must hold at least one entry. The requested width is 40% of the screen
	      // width: for example, a 1080 px screen asks for 432 px.
	      Datas.getInstance().loadImage(getContext(), actu.getVisuals().get(0), (int)(ScreenUtils.getScreenWidth(getContext())*0.4), new DataCallback<Bitmap> () {
			@Override
			public void dataLoaded(Bitmap data) {
				// If the row has since been rebound to another Actualite, the late bitmap is
				// dropped so it cannot overwrite the new item's picture.
				if (getTag().equals(actu)) { // We check that the ActuItemView is still linked to the Actualite 
					_ivLoaded.setImageBitmap(data);
					_ivLoaded.startAnimation(_alphaAnimIn);
				}
			}
    	  });
      }
   }
}
