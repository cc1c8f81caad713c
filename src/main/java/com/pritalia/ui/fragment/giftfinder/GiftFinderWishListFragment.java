/*
 * Lists the products whose ids are in the wish-list set that GiftFinderProductFragment keeps in
 * URCache under "WISHLIST". Ids are resolved through the product map of the ProduitsMEADatas
 * argument. Ids with no product are dropped, and the pruned set replaces the cached one. Tapping a
 * row opens the product fragment with the same data. The share footer sends a text listing every
 * shown product. When the data or the set is missing or empty, only the empty-list message is
 * shown.
 */
package com.pritalia.ui.fragment.giftfinder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.URCache;
import com.pritalia.datas.bean.Produit;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.GiftItemView;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GiftFinderWishListFragment extends URFragment {
	
	private ProduitsMEADatas produitsMEADatas = null;
	
	private ListView _lv = null;
	
	/**
	 * Filled in afterSetContentView; both the share text and the share-close analytics read it, so
	 * it must be built before either runs.
	 */
	private List<Produit> produits = null;
	
	@Override
	protected void afterSetContentView() {
		Set<String> wishListIds = (Set<String>) URCache.getObject("WISHLIST");
		produits = new ArrayList<Produit>();
		
		Bundle extras = getArguments();
		produitsMEADatas = (ProduitsMEADatas) extras.getSerializable("PRODUIT_MEA");
		
		// Collects only the ids that resolve to a product; it becomes the new cached set.
		Set<String> modifWishList = new HashSet<String>();
		
		// Missing data, a missing set and an empty set all take this branch. The message text is
		// set only when the data exists, and neither the list nor the footer is set up.
		if (produitsMEADatas == null || wishListIds == null || wishListIds.size() <= 0) {
			((TextView) findViewById(R.id.gift_text_aucun_item)).setVisibility(View.VISIBLE);
			if (produitsMEADatas != null) {
				((TextView) findViewById(R.id.gift_text_aucun_item)).setText(produitsMEADatas.getMessagesMap().get("giftfinder.wishlist.empty"));
			}
			
		} else {
			((TextView) findViewById(R.id.wishlist_title)).setText(produitsMEADatas.getMessagesMap().get("giftfinder.wishlist.selection"));
			
			// Example: with cached ids {"12","40"} and only "12" in the product map, the list
			// shows one product and the cache becomes {"12"}. Row order follows the set's
			// iteration order.
			for (String idProduit : wishListIds) {
				if (produitsMEADatas.getProduitsMap().get(idProduit) != null) {
					produits.add(produitsMEADatas.getProduitsMap().get(idProduit));
					modifWishList.add(idProduit);					
				}
			}
			
			// remplacement set
			URCache.putObject("WISHLIST", modifWishList);
			
			_lv = (ListView) findViewById(R.id.gift_lv);
			_lv.setAdapter(new ListBaseAdapter<GiftItemView, Produit>(produits) {
				
				@Override
				public GiftItemView buildElementView(Context ctx) {
					return new GiftItemView(ctx, true);
				}
			});
			
			_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position indexes into produits through the adapter built from it.
					Produit p = (Produit) _lv.getAdapter().getItem(position);
					
					URFragment f = new GiftFinderProductFragment();
					Bundle b = new Bundle();
					b.putSerializable("PRODUIT", p);
					b.putSerializable("PRODUIT_MEA", produitsMEADatas);
					f.setArguments(b);
					
					((ContainerActivity) getActivity()).changeMainFragment(f, true);
				}
			});
			
			OptionFooterView footer = (OptionFooterView) findViewById(R.id.optionfooter);
			footer.showShareButton();
			
			
			
			// getStringShareListWishlist reads produits, so this call must come after the loop
			// that fills it.
			String shareTextCommun = String.format(produitsMEADatas.getMessagesMap().get("giftfinder.share.format.wishlist"), getString(R.string.centre_name_de), getStringShareListWishlist());
			if (!Utils.isStringEmpty(getString(R.string.share_text_stores)) && !Utils.isStringEmpty(getString(R.string.conf_url_app_store)) && !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
				shareTextCommun += " " + String.format(getString(R.string.share_text_stores), getString(R.string.conf_url_app_store), getString(R.string.conf_url_play_store));
			}
			
			String shareTextFacebook = String.format(produitsMEADatas.getMessagesMap().get("giftfinder.share.fb.format.wishlist"), getString(R.string.centre_name_de), getStringShareListWishlist());
			if (!Utils.isStringEmpty(getString(R.string.share_text_stores)) && !Utils.isStringEmpty(getString(R.string.conf_url_app_store)) && !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
				shareTextFacebook += " " + String.format(getString(R.string.share_text_stores), getString(R.string.conf_url_app_store), getString(R.string.conf_url_play_store));
			}
			
			footer.setShareInfosPlusFacebook(shareTextCommun, shareTextFacebook, produitsMEADatas.getMessagesMap().get("giftfinder.share.objet.wishlist"), null);
		}
		
	}
	
	private String getStringShareListWishlist() {
		// Builds one line per product, shaped "- name - store" and ending in a newline, so two
		// products give two lines. An empty list gives an empty string.
		String shareListWishlist = "";
		for (Produit produit : produits) {
			shareListWishlist += "- " + produit.getNomProduit();
			shareListWishlist += " - " + produit.getNomBoutique() + "\n";
		}
		return shareListWishlist;
	}
	
	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_giftfinderwishlist;
	}
	
	@Override
	protected String getCapptainActivityName() {
		return "Gift Finder WishList";
	}
	
	@Override
	public void launchEventWhenShareDialogClose(String choiceForAnalytics, String[] analyticsInfos) {
		// Logs only when products were shown and a share choice was reported; the event name ends
		// with that choice.
		if (Utils.isNotEmptyList(produits) && choiceForAnalytics != null) {
			// WISHLIST
			Bundle bundle = new Bundle();
			ArrayList<String> values = new ArrayList<String>(produits.size());
			for (Produit produit : produits) {
				// Each product becomes brace-wrapped text such as {Id:"12", Name:"...",
				// Price:"...", Brand:"...", Category:"..."}, and the whole list is sent under one
				// bundle key.
				String value = "{" +
						"Id:\"" + produit.getIdProduit() + "\", " +
						"Name:\"" + produit.getNomProduit() + "\", " +
						"Price:\"" + produit.getPrix() + "\", " +
						"Brand:\"" + produit.getNomBoutique() + "\", " +
						"Category:\"" + produit.getTendance() + "\"" +
						"}";
				values.add(value);
			}
			bundle.putStringArrayList("Products_in_wishlist", values);
			Utils.logEvent(getActivity(), "Gift Finder / Share / " + choiceForAnalytics, bundle);
		}
	}
}
