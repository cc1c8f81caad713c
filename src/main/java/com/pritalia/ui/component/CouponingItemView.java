/*
 * Renders one coupon row in a list: it shows the retailer name in upper case and the offer text,
 * and cross-fades a remotely loaded pictogram over a shared default one. bind does nothing when
 * the view's tag already equals the coupon, so rebinding the same coupon to a recycled row keeps
 * its loaded image. The fade uses two stacked image views: _ivLoading keeps the default picture
 * while _alphaAnimIn fades _ivLoaded in. The tag also guards the asynchronous callback, so a
 * recycled row never shows another coupon's image.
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
import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.utils.ScreenUtils;

public class CouponingItemView extends LinearLayout implements GenericListElementView<Coupon>
{
    private TextView _txtType = null;
    private TextView _txtTitle = null;
    private ImageView _ivLoading = null;
    private ImageView _ivLoaded = null;
    /**
     * Decoded on the first construction and then shared by every instance, so all rows reuse one
     * default bitmap.
     */
    private static Bitmap _defaultPicto = null;
    /**
     * A single fade-in is reused across binds, which is why bind resets it before each use.
     */
    private AlphaAnimation _alphaAnimIn = new AlphaAnimation(0, 1);

    /**
     * @param context Context
     */
    public CouponingItemView(final Context context)
    {
        super(context);

        inflate(context, R.layout.couponing_item, this);

        _txtType = (TextView) findViewById(R.id.actu_item_txtType);
        _txtTitle = (TextView) findViewById(R.id.actu_item_txtTitle);
        _ivLoading = (ImageView) findViewById(R.id.actu_item_iv1);
        _ivLoaded = (ImageView) findViewById(R.id.actu_item_iv2);

        // The listener splits the swap into two steps: the loaded view appears only when the fade
        // starts, and the placeholder is hidden only when the fade ends.
        _alphaAnimIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                _ivLoaded.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                _ivLoading.setVisibility(View.GONE);
            }
        });
        _alphaAnimIn.setDuration(300);
        // Holds the end state of the fade (alpha 1) after the animation finishes.
        _alphaAnimIn.setFillAfter(true);

        if (_defaultPicto == null)
            _defaultPicto = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ico_couponing_default);
    }

    @Override
    public void bind(Coupon offre, int position, int selectedPosition)
    {
        // Clears the animation's progress so that a later startAnimation plays again from alpha 0.
        _alphaAnimIn.reset();

        // image
        if (getTag() == null || !getTag().equals(offre))
        {
            // A different coupon is being bound, so the row goes back to the placeholder state
            // before the new image is requested.
            _ivLoading.setVisibility(View.VISIBLE);
            _ivLoaded.setVisibility(View.GONE);

            _txtType.setText(offre.getEnseigne().toUpperCase());
            _txtTitle.setText(offre.getOffre());

            _ivLoading.setImageBitmap(_defaultPicto);
            _ivLoaded.setImageBitmap(_defaultPicto);

            // Tagging before the load starts lets the callback compare against whichever coupon is
            // bound when the result arrives.
            setTag(offre);
            
            // Requests the pictogram at 40% of the screen width, truncated to an int. For example,
            // a 1080 px wide screen gives 432.
            Datas.getInstance().loadImage(getContext(), offre.getUrlPicto(),
                    (int) (ScreenUtils.getScreenWidth(getContext()) * 0.4),
                    new DataCallback<Bitmap>()
                    {
                        @Override
                        public void dataLoaded(final Bitmap data)
                        {
                            // If the row has meanwhile been rebound to another coupon, this result
                            // is dropped.
                            if (getTag().equals(offre))
                            {
                                _ivLoaded.setImageBitmap(data);
                                _ivLoaded.startAnimation(_alphaAnimIn);
                            }
                        }
                    });
        }
    }
}
