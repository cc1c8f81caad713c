/*
 * Shows one nearby-stop row: the stop's name plus a strip of small pictures, one for each stop
 * info that has an image URL. bind picks a square default pictogram from the stop's transport
 * network. Each picture view starts on that default inside a two-layer crossfade. Its image is
 * then loaded asynchronously. A fresh token set on the pictogram container at each bind lets
 * callbacks from earlier binds of a reused row find a mismatch and do nothing. A picture view
 * joins the container only when its image arrives.
 */
package com.pritalia.ui.fragment.urban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

import fr.fendelio.android.v2.datas.city.City;
import fr.fendelio.android.v2.datas.city.TransportNetwork;
import fr.fendelio.android.v2.datas.stops.ClosestStop;
import fr.fendelio.android.v2.datas.stops.StopInfo;

public class ClosestStopItemView extends LinearLayout implements
GenericListElementView<ClosestStop> {

	/**
	 * Static, so every row shares it: each constructor overwrites it, and bind uses the city of
	 * the most recently built row.
	 */
	private static City city;
	
	
	private TextView _txtName = null;
	private ImageView _iv = null;
	private Drawable _defaultPic;
	
	
	public ClosestStopItemView(Context context, City cy) {
		super(context);
		inflate(context, R.layout.urban_item, this);

		_txtName = (TextView) findViewById(R.id.stop_item_name);
		_iv = (ImageView) findViewById(R.id.item_iv);

		city = cy;
		
	}
	
	public void bind(ClosestStop stop, int index, int selectedIndex) {
		_txtName.setText(stop.getName());
		
		TransportNetwork ntk = city.getNetwork(stop.getMode());
		
		// Fallback when the city has no network for the stop's mode; the lookup then asks for
		// up_transport_auto_carre.
		String shortcut = "auto";
		
		if (ntk != null) {
			shortcut = ntk.getShortcut();
		}
		
		// getIdentifier returns 0 when no drawable has that name.
		int pictoId = getResources().getIdentifier("up_transport_" + shortcut + "_carre",
                "drawable", getContext().getPackageName());
		
		_defaultPic =  new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), pictoId));
		// Both layers start as the same default, so the crossfade shows no change until layer 1 is
		// replaced by the loaded bitmap.
		Drawable[] drawables = new Drawable[]{_defaultPic, _defaultPic};
		
		LinearLayout pictosContainer = (LinearLayout)findViewById(R.id.stop_item_layout_pictos);
		// Clears pictures from the previous bind; the new token makes their still-pending
		// callbacks fail the container check below.
		pictosContainer.removeAllViews();
		final Object bindToken = new Object();
		pictosContainer.setTag(bindToken);
		
		for (final StopInfo info : stop.getInfos()) {

			if (info.getUrlImage() != null && !"".equals(info.getUrlImage())) {
				final ImageView iv = new ImageView(getContext());
				
					// Default picto first, replaced by the loaded image with a crossfade
					final TransitionDrawable _crossfader = new TransitionDrawable(drawables);
					// Layer ids 0 and 1 let the callback find and replace the second layer by id.
					_crossfader.setId(0, 0);
					_crossfader.setId(1, 1);
					iv.setImageDrawable(_crossfader);
					// The tags are checked in the callback, so a late image is applied only while
					// this view still carries the same info and the row is still on this bind.
					iv.setTag(info);
					// The requested width comes from the row's own item image view, not from the
					// new picture view.
					Datas.getInstance().loadImage(getContext(),
							info.getUrlImage(), _iv.getWidth(),
							new DataCallback<Bitmap>() {

								public void dataLoaded(Bitmap data) {
									if (iv.getTag().equals(info) && pictosContainer.getTag() == bindToken) {
										// The bitmap takes the placeholder layer's bounds, so it
										// draws at the same size as the default.
										Rect r = _crossfader.findDrawableByLayerId(
												1).getBounds();
										BitmapDrawable bmpd = new BitmapDrawable(
												getResources(), data);
										bmpd.setBounds(r);
										_crossfader.setDrawableByLayerId(1, bmpd);
										_crossfader.startTransition(80);
										iv.setVisibility(VISIBLE);
										try {
											// The view is added only once its image has arrived,
											// so rows never show a bare default for an info.
											pictosContainer.addView(iv);
										} catch (Exception e) {
										}
									}
								}
	
							});
				}
			}
		
		
		
	}	

}
