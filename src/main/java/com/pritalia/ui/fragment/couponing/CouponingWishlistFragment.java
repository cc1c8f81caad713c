/*
 * Shows the coupons the user has wishlisted and lets them share that list. afterSetContentView
 * reads the CouponingDatas from the fragment arguments, keeps only the coupons whose ids are in
 * the cached set, and binds them to a list view. A share link builds the message text, logs an
 * analytics event and opens a ShareDialog listing the apps that can send plain text. The same
 * CouponingDatas supplies every label and the screen title.
 */
package com.pritalia.ui.fragment.couponing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.URCache;
import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.CouponingWishlistItemView;
import com.pritalia.ui.component.ShareDialog;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class CouponingWishlistFragment extends URFragment {
	private static final String ANALYTICS_JOB_NAME = "Wishlist Coupons";

	private ListView _lv;
	private ListBaseAdapter<CouponingWishlistItemView, Coupon> _lvAdapter;
	private List<Coupon> _coupons = new ArrayList<Coupon>();
	private List<Coupon> _wishlistCoupons = new ArrayList<Coupon>();
	private CouponingDatas _datas = null;

	@Override
	protected void afterSetContentView() {
		// The arguments must carry a CouponingDatas under this key; getTitle reads _datas, so
		// until this runs the title falls back to the parent's.
		_datas = (CouponingDatas) getArguments().getSerializable(
				"COUPONING_DATAS_KEY");
		_coupons = _datas.getCoupons();

		@SuppressWarnings("unchecked")
		Set<String> wishList = (Set<String>) URCache.getObject("COUPONING");
		// With no cached set, every coupon is filtered out and the list shows nothing.
		if (wishList == null) {
			wishList = new HashSet<String>();
		}

		// getWishList coupons
		for (Coupon coupon : _coupons) {
			// Filtering keeps the order of getCoupons(), not the order in which ids were added to
			// the wishlist.
			if (wishList.contains(coupon.getId())) {
				_wishlistCoupons.add(coupon);
			}
		}

		_lv = (ListView) findViewById(R.id.wishlistListView);
		_lvAdapter = new ListBaseAdapter<CouponingWishlistItemView, Coupon>(_wishlistCoupons) {
			@Override
			public CouponingWishlistItemView buildElementView(Context ctx) {
				return new CouponingWishlistItemView(ctx, _lv, _datas);
			}

		};
		_lv.setAdapter(_lvAdapter);

		final TextView wishlistShareTextView = (TextView) findViewById(R.id.wishlistShareTextView);
		wishlistShareTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.liste.partage"));

		wishlistShareTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String initialText = _datas.getLabelValue(getActivity(), "couponing.share.format.wishlist");

				String appName = getActivity().getString(R.string.app_name);

				// The list stays empty when the wishlist is empty, and no analytics event is sent
				// in that case.
				String list = "";
				if (Utils.isNotEmptyList(_wishlistCoupons)) {
					Bundle bundle = new Bundle();
					ArrayList<String> values = new ArrayList<String>(_wishlistCoupons.size());

					for (Coupon coupon : _wishlistCoupons) {
						// Two coupons give two lines, each "- enseigne : offre" ending in a
						// newline, joined into one block.
						list += "- " + coupon.getEnseigne() + " : " + coupon.getOffre() + "\n";
						String value = "{Offer:\"" + coupon.getOffre() + "\", Shop:\"" + coupon.getIdBoutique() + "\", Category:\"" + coupon.getSecteurActivite() + "\"}";
						values.add(value);
					}
					bundle.putStringArrayList("Offers_in_wishlist", values);
					Utils.logEvent(getActivity(), "Coupon / Wishlist / Share", bundle);
				}

				// The label is the format pattern; the app name, the coupon block and the app name
				// again are passed as its first three arguments.
				String msg = String.format(initialText, appName, list, appName);
				String sujet = String.format(_datas.getLabelValue(getActivity(), "couponing.share.objet.whishlist"));

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
				ArrayList<ResolveInfo> appsInfos = new ArrayList<ResolveInfo>();
				// If no app handles ACTION_SEND with text/plain, the click does nothing visible.
				if (!resInfo.isEmpty()) {
					for (ResolveInfo resolveInfo : resInfo) {
						appsInfos.add(resolveInfo);
					}

					ShareDialog shareDial = new ShareDialog();
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("SHARE_APPS_LIST", appsInfos);
					bundle.putString("SHARE_TEXT_COMMUN", msg);
					bundle.putString("SHARE_SUBJECT", sujet);
					shareDial.setArguments(bundle);
					shareDial.show(((ContainerActivity) getActivity()).getSupportFragmentManager(), "");

				}
			}
		});

	}

	@Override
	public String getTitle(Context ctx) {
		String title = "";
		if (this._datas != null) {
			 title = _datas.getLabelValue(ctx, "couponing.wishlist.liste.titre");
		}
		// An empty or missing label, or a call before the arguments are read, falls back to the
		// parent title.
		if (StringUtils.isNotEmpty(title)) {
			return title;
		}
		else {
			return super.getTitle(ctx);
		}
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_couponing_wishlist;
	}

}
