/*
 * Shows one web page, passed in with its title at construction, inside a WebView with JavaScript
 * and zoom enabled, a progress dialog driven by load progress, and an error view when loading
 * fails. While the fragment is resumed it turns off sliding on the ContainerActivity, and it turns
 * sliding back on when paused.
 */
package com.pritalia.ui.fragment.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;

public class WebViewFragment extends URFragment {

    private static final Logger logger = Logger.getLogger(WebViewFragment.class);

    protected WebView webview = null;
    protected ProgressDialog progressDialog = null;

    protected String title;
    protected String url;

    public WebViewFragment() {
    }

    /**
     * Title and URL live only in fields; the empty constructor leaves both null, so getTitle
     * returns null and the initial load is given a null URL.
     */
    public WebViewFragment(String title, String url) {
        logger.i("chargement de la webview " + url);
        this.title = title;
        this.url = url;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    protected void afterSetContentView() {

        webview = (WebView) findViewById(R.id.webview);

        // One dialog is created per view setup and reused for every page load through show and
        // hide.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getText(R.string.loading_status));

        webview.getSettings().setJavaScriptEnabled(true);

        // permettra à l'utilisateur d'effectuer ses propres zooms
        webview.getSettings().setBuiltInZoomControls(true);

        // demande au webview de fitter la page à l'écran
        webview.setInitialScale(1);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links are loaded into this same view rather than handed to another app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any error reported through this callback switches to the fragment's error view.
                showErrorView();
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // montre progressBar si nécessaire
                if (progress < 100 && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // cache progressBar sinon
                if (progress == 100) {
                    // hide keeps the dialog for the next load, and the isShowing check above stops
                    // repeated progress events from calling show again.
                    progressDialog.hide();
                }
            }
        });

        // chargement initial
        webview.loadUrl(url);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ContainerActivity) getActivity()).setSlidingEnabled(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        ((ContainerActivity) getActivity()).setSlidingEnabled(true);
    }

}
