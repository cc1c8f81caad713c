/*
 * Opens the gift card shop in a WebView at the add-to-cart address, using the quantity and amount
 * received as "QUANTITY_KEY" and "PRICE_KEY" strings. The host comes from the current centre in
 * URConfig, and the product label is URL-encoded from a string resource. Links followed inside the
 * page stay in this WebView.
 */
package com.pritalia.ui.fragment.cartecadeau;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalia.R;
import com.pritalia.datas.URConfig;
import com.pritalia.ui.fragment.common.URFragment;

import java.net.URLEncoder;

public class CarteWebViewFragment extends URFragment {

	private WebView webview = null;
	
	@Override
	protected String getCapptainActivityName() {
		return "Gift Card Webview";
	}
	
	@Override
	protected void afterSetContentView() {
		webview = (WebView) findViewById(R.id.carte_webview);
		Bundle arg = getArguments();
		String quantite = arg.getString("QUANTITY_KEY");
		String montant =  arg.getString("PRICE_KEY");
		
		String hostCarte = URConfig.getInstance(getActivity()).getCentre().getHostCarteCadeau();
		// quantite and montant are inserted as given; CarteAccueilFragment passes digit strings
		// for both.
		String url = "https://"+hostCarte+"/panier/ajaxAddProduit.do?codeProduit=carteCadeau&qte="+quantite+"&montant="+montant+"&codeUrssaf=";
		url += "&libelleProduit=" + URLEncoder.encode(getString(R.string.carte_cadeau_product));
		
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Android CarteCadeauApp CarteCadeauCentre)");  
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(Color.BLACK);

		
		webview.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        // Loading the link here and returning true keeps navigation inside this WebView.
		        return true;
		    }
		});
		
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Forwards the page load progress to the host activity.
				getActivity().setProgress(progress * 1000);
			}
		});
		
		webview.loadUrl(url);
	}
	
	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_carte_webview;
	}
}
