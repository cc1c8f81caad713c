/*
 * Shows one gift-finder product taken from the fragment arguments and wires up its footer actions.
 * It reports a detail-view analytics event. The star button adds or removes the product id in the
 * wish-list set kept in URCache under "WISHLIST". Another footer button opens the wish-list
 * screen, and a directions button appears once the product's store has loaded. Message texts and
 * share formats come from the ProduitsMEADatas passed under "PRODUIT_MEA". If nothing is passed
 * under "PRODUIT", no footer action or view is set up.
 */
package com.pritalia.ui.fragment.giftfinder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.URCache;
import com.pritalia.datas.Datas;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.Produit;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.AsyncImageView;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.HashSet;
import java.util.Set;

public class GiftFinderProductFragment extends AbstractGiftFinderFragment {
	
	/**
	 * Set once from the arguments and read later by the click listeners below, so every listener
	 * sees the same product.
	 */
	private Produit produit = null;
	
	@Override
	protected void afterSetContentView() {
		Bundle extras = getArguments();
		// Both values come from the arguments bundle, so callers must set arguments before the
		// fragment is shown; GiftFinderWishListFragment fills both keys.
		produit = (Produit) extras.getSerializable("PRODUIT");
		produitsMEADatas = (ProduitsMEADatas) extras.getSerializable("PRODUIT_MEA");
		
		// Suivi Analytics: detail
		if (produit != null) {
			// evenement personnalise
			Bundle data = getCapptainActivityExtra();
			// The same five product fields are sent again, under the same keys, when the product
			// is added to the wish list.
			data.putString("Id", produit.getIdProduit());
			data.putString("Price", produit.getPrix());
			data.putString("Category", produit.getTendance());
			data.putString("Name", produit.getNomProduit());
			data.putString("Brand", produit.getNomBoutique());
			getCapptainAgent().startActivity(getActivity(), getCapptainActivityName(), data);
			
			final OptionFooterView footer = (OptionFooterView) findViewById(R.id.optionfooter);
			footer.showShareButton();
			footer.showStarButton();
			footer.setStarClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The set is read fresh on each click, so ids pruned by the wish-list screen
					// are seen here; a missing entry starts an empty set.
					Set<String> wishList = (Set<String>) URCache.getObject("WISHLIST");
					if (wishList == null) {
						wishList = new HashSet<String>();
					}
					// Tapping toggles the id: a second tap removes it again, and only the add
					// branch logs an event.
					if (wishList.contains(produit.getIdProduit())) {
						wishList.remove(produit.getIdProduit());
						Toast.makeText(v.getContext(), produitsMEADatas.getMessagesMap().get("giftfinder.wishlist.remove.success"), Toast.LENGTH_SHORT).show();
					} else {
						wishList.add(produit.getIdProduit());
						Toast.makeText(v.getContext(), produitsMEADatas.getMessagesMap().get("giftfinder.wishlist.add.success"), Toast.LENGTH_SHORT).show();
						// envoi suivi clic ajout a la wishlist
						Utils.logEvent(getActivity(), getCapptainActivityName() + " / Add to wishlist", "Id", produit.getIdProduit(), "Name", produit.getNomProduit(), "Category", produit.getTendance(), "Price", produit.getPrix(), "Brand", produit.getNomBoutique());
					}

					// sauvegarde
					URCache.putObject("WISHLIST", wishList);
				}
			});
			
			
			
			// The wish list of kept products opens from the footer.
			footer.showWishlistButton();
			footer.setWishlistClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					URFragment f = new GiftFinderWishListFragment();
					Bundle args = new Bundle();
					args.putSerializable("PRODUIT_MEA", produitsMEADatas);
					f.setArguments(args);
					((ContainerActivity) getActivity()).changeMainFragment(f, true);
				}
			});

			// The map takes a place key: the location of the product's store, loaded from its id.
			// The button appears only when the product has a store id and the store a location.
			if (!TextUtils.isEmpty(produit.getIdBoutique())) {
				// The store id string is parsed as an integer for the lookup; the store arrives
				// through the callback, possibly after the user has left this screen.
				Datas.getInstance().loadBoutique(getActivity(), Integer.valueOf(produit.getIdBoutique()), new DataCallback<Boutique>() {
					@Override
					public void dataLoaded(Boutique boutique) {
						// getActivity() is null once the fragment is detached, so a late result is
						// dropped instead of touching the footer.
						if (getActivity() != null && boutique != null && boutique.getLocation() != null) {
							footer.setDirectionClickInfos(boutique.getLocation(), produit.getNomBoutique());
							footer.showDirectionsButton();
						}
					}
				}, false);
			}
			
			// The format receives the product name, store name and centre name, in that order. The
			// store-links sentence is appended only when its text and both store URLs are
			// non-empty; if any is empty, the share text stands alone.
			String shareTextCommun = String.format(produitsMEADatas.getMessagesMap().get("giftfinder.share.common.format"), produit.getNomProduit(), produit.getNomBoutique(), getString(R.string.centre_name_de));
			if (!Utils.isStringEmpty(getString(R.string.share_text_stores)) && !Utils.isStringEmpty(getString(R.string.conf_url_app_store)) && !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
				shareTextCommun += " " + String.format(getString(R.string.share_text_stores), getString(R.string.conf_url_app_store), getString(R.string.conf_url_play_store));
			}
			
			// Built the same way as the common text, but from the Facebook-specific format key.
			String shareTextFacebook = String.format(produitsMEADatas.getMessagesMap().get("giftfinder.share.fb.format"), produit.getNomProduit(), produit.getNomBoutique(), getString(R.string.centre_name_de));
			if (!Utils.isStringEmpty(getString(R.string.share_text_stores)) && !Utils.isStringEmpty(getString(R.string.conf_url_app_store)) && !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
				shareTextFacebook += " " + String.format(getString(R.string.share_text_stores), getString(R.string.conf_url_app_store), getString(R.string.conf_url_play_store));
			}
			footer.setShareInfosPlusFacebook(shareTextCommun, shareTextFacebook, produitsMEADatas.getMessagesMap().get("giftfinder.share.objet.wishlist"), null);
			
			((TextView)findViewById(R.id.gift_title)).setText(produit.getNomBoutique());
			
			((AsyncImageView)findViewById(R.id.gift_iv)).setImgUrl(WebserviceUrlBuilder.getInstance(getActivity()).getProduitVisuelUrl(produit.getVisuel()));
			
			((TextView)findViewById(R.id.gift_prix)).setText(produit.getPrix());
			
			((TextView)findViewById(R.id.gift_type_article)).setText(produit.getNomProduit());
			
			((TextView)findViewById(R.id.gift_condition)).setText(produitsMEADatas.getMessagesMap().get("giftfinder.nonContractual"));
		}
	}
	
	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_giftfinderproduct;
	}
	
	@Override
	protected String getCapptainActivityName() {
		// Used as the analytics activity name and as the prefix of the add-to-wishlist event name.
		return "Gift Finder / Detail Produit";
	}
	
}
