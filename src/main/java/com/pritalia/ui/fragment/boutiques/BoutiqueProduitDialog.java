/*
 * Shows one product as a frameless dialog and reports the view to the Capptain analytics agent.
 * The product and store id come from the fragment arguments, and the text and image are filled at
 * once. The analytics call waits for the store list, so it can add the store's first category.
 * onDestroyView ends that analytics activity and sets mViewDestroyed, which the list callback
 * checks before touching the activity.
 */
package com.pritalia.ui.fragment.boutiques;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.pritalia.R;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.AsyncImageView;

public class BoutiqueProduitDialog extends DialogFragment {
	public static final String ANALYTICS_ACTIVITY_NAME = "Product details";

	/**
	 * Set in onDestroyView, so a store list that arrives after the dialog has closed does not
	 * start an analytics activity.
	 */
	private boolean mViewDestroyed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_boutique_detail_focus, container, false);
		mViewDestroyed = false;
		// Callers must put the product under PRODUCT_KEY and the store id under STORE_ID. The id
		// is used only to find the store's category for analytics.
		final Boutique.Product p = (Boutique.Product) getArguments().getSerializable("PRODUCT_KEY");
		final int boutiqueId = getArguments().getInt("STORE_ID");
		AsyncImageView aiv = (AsyncImageView) view.findViewById(R.id.btq_detail_focus_iv);
		aiv.setImgUrl(p.getVisuelMobile());
		
		TextView descTxt = (TextView) view.findViewById(R.id.btq_detail_focus_txt_price);
		descTxt.setText(p.getPrix());
		
		descTxt = (TextView) view.findViewById(R.id.btq_detail_focus_txt_title);
		descTxt.setText(p.getNom());
		
		descTxt = (TextView) view.findViewById(R.id.btq_detail_focus_txt_desc);
		descTxt.setText(p.getDescriptifProduit());
		
		// A tap anywhere on the content closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BoutiqueProduitDialog.this.dismiss();
			}
		});
		
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		
		((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
			@Override
			public void dataLoaded(Boutiques data) {
				// A detached fragment has no activity to pass to the agent, so the event is
				// skipped.
				if (mViewDestroyed || getActivity() == null) {
					return;
				}
				Bundle payloads = new Bundle();
				payloads.putString("Brand", p.getMarque());
				// Uses the first category of the store looked up by id, when that store is in
				// the list and has at least one category.
				BoutiqueSummary boutique = data.getBoutiques() != null ? data.getBoutiques().get(boutiqueId) : null;
				if (boutique != null && boutique.getCategories() != null && !boutique.getCategories().isEmpty()) {
					payloads.putString("Category", boutique.getCategories().get(0).getName());
				}
				// Brand and Price are always sent. Category is sent only when the lookup above
				// found one.
				payloads.putString("Price", p.getPrix());
				CapptainAgent.getInstance(getActivity()).startActivity(getActivity(), ANALYTICS_ACTIVITY_NAME, payloads);
			}
		}, false);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewDestroyed = true;
		// Ends the analytics activity begun in dataLoaded.
		CapptainAgent.getInstance(getActivity()).endActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
	}
}
