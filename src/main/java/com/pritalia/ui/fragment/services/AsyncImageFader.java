/*
 * An ImageView that cross-fades from a flat placeholder colour to an asynchronously loaded bitmap.
 * init builds a two-layer TransitionDrawable with the placeholder in both layers and installs it
 * as the view's drawable. fadeTo puts the bitmap in layer 1 and starts the transition.
 * showDefaultImage puts the placeholder back and rewinds, so a reused view can fade again.
 * loadImage asks the Datas singleton for a bitmap and, on delivery, fades it in or sets it
 * directly, optionally gated by a BooleanTest.
 */
package com.pritalia.ui.fragment.services;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;

public class AsyncImageFader extends ImageView {

    private TransitionDrawable _crossfader;
    private Drawable _defaultPic = new ColorDrawable(Color.parseColor("#FFFFFF"));
    /**
     * Kept apart from _defaultPic so showDefaultImage can always restore the placeholder from XML,
     * or the white default, into layer 0.
     */
    private Drawable _initialDefaultPic = _defaultPic;
    /**
     * Fade length in milliseconds passed to startTransition; can come from XML attribute index 1
     * or from setFadeDuration.
     */
    private int _fadeDuration = 80;

    public AsyncImageFader(Context context) {
        super(context);
        init(null);
    }

    public AsyncImageFader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AsyncImageFader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
            // Indices 1 and 0 are positions in the AsyncImageView styleable array; absent
            // attributes fall back to 80 ms and a light grey.
            this._fadeDuration = a.getInt(1, this._fadeDuration);
            this._defaultPic = new ColorDrawable(a.getColor(0, Color.parseColor("#E2E2E4")));
            _initialDefaultPic = _defaultPic;
            a.recycle();
        }

        // Layer 0 holds the default picture, layer 1 the image faded in over it
        Drawable[] layers = new Drawable[2];
        layers[0] = _defaultPic;
        layers[1] = _defaultPic;
        _crossfader = new TransitionDrawable(layers);
        _crossfader.setId(0, 0);
        _crossfader.setId(1, 1);

        setImageDrawable(_crossfader);
    }

    public void setDefaultDrawable(Drawable drawable) {
        // The new drawable takes the bounds of the layer it replaces, so it is drawn in the same
        // area.
        Rect previousBounds = _crossfader.findDrawableByLayerId(0).getBounds();
        drawable.setBounds(previousBounds);
        _crossfader.setDrawableByLayerId(0, drawable);
    }

    public void setDefaultBitmap(Resources res, Bitmap bmp) {
        _defaultPic = new BitmapDrawable(res, bmp);
    }

    public void fadeTo(Bitmap bmp) {
        Rect bounds = _crossfader.findDrawableByLayerId(1).getBounds();
        BitmapDrawable bmpd = new BitmapDrawable(getResources(), bmp);
        bmpd.setBounds(bounds);
        _crossfader.setDrawableByLayerId(1, bmpd);
        // Each call fades from layer 0 to the new layer 1 over _fadeDuration.
        _crossfader.startTransition(_fadeDuration);
    }

    public void setImage(Bitmap bmp) {
        setImageBitmap(bmp);
    }

    public void setFadeDuration(int fadeDuration) {
        _fadeDuration = fadeDuration;
    }

    public void showDefaultImage() {
        Rect defaultPreviousBounds = _crossfader.findDrawableByLayerId(0).getBounds();
        _initialDefaultPic.setBounds(defaultPreviousBounds);
        _crossfader.setDrawableByLayerId(0, _initialDefaultPic);

        // Reinstalled because setImage and a non-fading load call setImageBitmap, which replaces
        // the crossfader as the view's drawable.
        setImageDrawable(_crossfader);

        // Rewinds to layer 0 so the next fadeTo starts from the placeholder again.
        _crossfader.resetTransition();

    }

    public void loadImage(String url, int size, final ServiceIconView.BooleanTest booleanTest, final boolean fade) {
        Datas.getInstance().loadImage(getContext(), url, size, new DataCallback<Bitmap>() {

            @Override
            public void dataLoaded(Bitmap result) {
                // A null booleanTest accepts every result; otherwise the test runs on delivery, so
                // the caller can drop a bitmap that no longer applies.
                if (booleanTest == null || booleanTest.test()) {
                    if (fade) {
                        AsyncImageFader.this.fadeTo(result);
                    } else {
                        setImageBitmap(result);
                    }
                }
            }
        });
    }

    public void loadImage(String url, int size) {
        loadImage(url, size, null, false);
    }

    public void loadImage(String url, int size, boolean fade) {
        loadImage(url, size, null, fade);
    }


    public void preloadImage(String url) {
        // With a null callback nothing is done with the result here; the call only starts the
        // load.
        Datas.getInstance().loadImage(getContext(), url, null);
    }
}
