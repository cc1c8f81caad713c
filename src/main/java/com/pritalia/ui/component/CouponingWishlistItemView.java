/*
 * Shows one wish-listed coupon as a two-sided card. The face holds the coupon visual and offer
 * text, the back holds the validity dates and conditions, and tapping either side flips the card.
 * bind resets the card to its face, fills it, wires the delete button, then calls initFlipCard to
 * set up the back. Deleting removes the coupon id from the set cached under "COUPONING" in URCache
 * and removes the row at the bound position from the ListView's adapter. The ListView passed in
 * must therefore have a ListBaseAdapter over these views.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.cache.URCache;
import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class CouponingWishlistItemView extends LinearLayout implements
GenericListElementView<Coupon> {
	
	private CouponingDatas _datas = null;
	private boolean open = false;
	
	private ListView _lv;
	private Context _context;
	
	public CouponingWishlistItemView(Context context, ListView lv, CouponingDatas datas)
	{
		super(context);

		_datas = datas;
		_context = context;
		_lv = lv;
		
		inflate(context, R.layout.fragment_couponing_wishlist_item, this);
		
	}

	/**
	 * Binds bean datas to item view :
	 */
	@Override
	public void bind(final Coupon coupon, final int position,
			final int selectedPosition) {
		
		// A recycled row may have been left flipped, so every bind starts face up.
		findViewById(R.id.main_activity_card_face).setVisibility(View.VISIBLE);
		findViewById(R.id.main_activity_card_back).setVisibility(View.GONE);

		String urlImage = coupon.getUrlVisuel();

		AsyncImageView couponAsyncImageView = (AsyncImageView) findViewById(R.id.couponAsyncImageView);
		couponAsyncImageView.setImgUrl(urlImage);

		TextView offreTextView = (TextView) findViewById(R.id.offreTextView);
		offreTextView.setText(coupon.getOffre());
		
		ImageView deleteImageView = (ImageView) findViewById(R.id.deleteImageView);
		deleteImageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						// A missing cache entry is treated as an empty set, so a delete still
						// writes a set back to the cache.
						Set<String> wishList = (Set<String>) URCache.getObject("COUPONING");
						if (wishList == null)
						{
							wishList = new HashSet<String>(); 
						}
						
						wishList.remove(coupon.getId());
						URCache.putObject("COUPONING", wishList);
						
	    				// Uses the position captured at bind time. The cast assumes the list's
	    				// adapter is a ListBaseAdapter.
	    				ListBaseAdapter<CouponingWishlistItemView, Coupon> adapter = (ListBaseAdapter<CouponingWishlistItemView, Coupon>) _lv.getAdapter();
	    				adapter.removeItem(position);
						adapter.notifyDataSetChanged();
						_lv.invalidate();
					}
		});

		initFlipCard(coupon);
	}
	
	private void initFlipCard(final Coupon coupon)
	{
		View cardFace = findViewById(R.id.main_activity_card_face);
		cardFace.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				flipCard();
			}
		});

		View cardBack = findViewById(R.id.main_activity_card_back);
		cardBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				flipCard();
			}
		});
		
		TextView datesTextView = (TextView) findViewById(R.id.datesTextView);
		// The label is a format string that takes the start date and then the end date, each
		// formatted as day/month/four-digit year.
		String initialText = _datas.getLabelValue(_context, "couponing.validite.dates");
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		String dateDebut = format.format(coupon.getDateDebutValidite());
		String dateFin = format.format(coupon.getDateFinValidite());
		datesTextView.setText(String.format(initialText, dateDebut, dateFin));
		
		TextView conditionsOffreFlipTextView = (TextView) findViewById(R.id.conditionsOffreFlipTextView);
		conditionsOffreFlipTextView.setText(coupon.getConditionOffre());

		cardBack.setVisibility(View.GONE);
	}
	
	private void flipCard()
	{
		View rootLayout = (View) findViewById(R.id.flipCardRoot);
		View cardFace = (View) findViewById(R.id.main_activity_card_face);
		View cardBack = (View) findViewById(R.id.main_activity_card_back);

		// If the face has not been measured yet (height 0), the tap does nothing. Otherwise the
		// back gets at least the face's height, so the card keeps its size across the flip.
		if (cardFace.getMeasuredHeight() > 0)
		{
			cardBack.setMinimumHeight(cardFace.getMeasuredHeight());
		
			FlipAnimation flipAnimation = new FlipAnimation(_context, cardFace, cardBack);
			// A hidden face means the back is showing, so the animation runs in reverse to return
			// to the face.
			if (cardFace.getVisibility() == View.GONE)
			{
				flipAnimation.reverse();
			}
			rootLayout.startAnimation(flipAnimation);
		}
	}
}
