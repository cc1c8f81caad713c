/*
 * Renders one StylingProduit row: the brand in upper case, the name, and a picture that loads
 * asynchronously over a shared placeholder and then fades in. The view's tag holds the product it
 * currently shows. This tag lets a repeat bind of the same product be skipped and lets a late
 * image load meant for a product the view no longer shows be ignored.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.StylingProduit;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.utils.ScreenUtils;

public class StylingProduitItemView extends LinearLayout implements GenericListElementView<StylingProduit> {

    // SUBVIEWS //////////////////////////////////////////////////////
    private TextView _txtType = null;
    private TextView _txtTitle = null;
    private ImageView _ivLoading = null;
    private ImageView _ivLoaded = null;

	/**
	 * Static, so it is decoded once on the first construction and shared by every instance.
	 */
	private static Bitmap _defaultPicto = null;

    /**
     * The listener shows the loaded image when the fade starts and hides the placeholder when it
     * ends.
     */
    private AlphaAnimation _alphaAnimIn = new AlphaAnimation(0.0f, 1.0f);

    public StylingProduitItemView(Context context) {
        super(context);
        inflate(context, R.layout.couponing_item, this);

        _txtType = (TextView)findViewById(R.id.actu_item_txtType);
        _txtTitle = (TextView)findViewById(R.id.actu_item_txtTitle);
        _ivLoading = (ImageView)findViewById(R.id.actu_item_iv1);
        _ivLoaded = (ImageView)findViewById(R.id.actu_item_iv2);

        _alphaAnimIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _ivLoaded.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _ivLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        _alphaAnimIn.setDuration(300);
        // Keeps the loaded image at full opacity after the 300 ms fade.
        _alphaAnimIn.setFillAfter(true);


        if(_defaultPicto == null) {
        	_defaultPicto = BitmapFactory.decodeResource(getResources(), R.drawable.ico_couponing_default);
        }
    }

    @Override
    public void bind(final StylingProduit produit, int position, int selectedPosition) {
        // Resets the fade before the early return, so a rebound view never keeps a half-played
        // animation.
        _alphaAnimIn.reset();

        // Equality is decided by StylingProduit.equals; an equal product keeps the image already
        // shown and starts no new load.
        if (this.getTag() != null && this.getTag().equals(produit)) {
            return;
        }

        _ivLoading.setVisibility(View.VISIBLE);
        _ivLoaded.setVisibility(View.GONE);
        _txtType.setText(produit.getEnseigne().toUpperCase());
        _txtTitle.setText(produit.getNom());
        _ivLoading.setImageBitmap(_defaultPicto);
        _ivLoaded.setImageBitmap(_defaultPicto);
        // The tag must be set before the load starts, because the callback compares against it.
        this.setTag(produit);

        // The requested size is 40% of the screen width truncated to an int; for example, a
        // 1080-pixel-wide screen gives (int)432.0 = 432.
        Datas.getInstance().loadImage(getContext(), produit.getUrlVisuel(), (int)(ScreenUtils.getScreenWidth(getContext())*0.4), new DataCallback<Bitmap>() {
        	@Override
        	public void dataLoaded(Bitmap data) {
        		// If the view was rebound to another product while loading, the tag differs and
        		// this bitmap is dropped.
        		if (StylingProduitItemView.this.getTag().equals(produit)) {
            		_ivLoaded.setImageBitmap(data);
            		_ivLoaded.startAnimation(_alphaAnimIn);
        		}
        	}
        });
    }
}
