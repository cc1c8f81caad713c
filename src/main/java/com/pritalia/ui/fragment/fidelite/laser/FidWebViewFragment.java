/*
 * Displays a URL in a WebView with JavaScript and zoom enabled, with a progress dialog shown while
 * pages load. Links in the retour scheme act as commands from the page: they may carry email and
 * mdp parameters that are saved as login credentials. A login target flags the first fragment,
 * cast to FidHomeFragment, to open identification, and every retour link then pops the whole back
 * stack. getAfterDeuxPointSlashSlashOrEmpty and getUrlParam parse these links by hand, and
 * urlDecode decodes parameter values. Sliding in ContainerActivity is turned off while this
 * fragment is resumed.
 */
package com.pritalia.ui.fragment.fidelite.laser;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.URConfig;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;

import java.net.URLDecoder;

/**
 * affichage du webview sur un ecran Fid.
 */
public class FidWebViewFragment extends URFragment {

	private static final Logger logger = Logger.getLogger(FidWebViewFragment.class);

	protected WebView webview = null;

	protected String url;

	protected String title;

	protected ProgressDialog progressDialog = null;

	public FidWebViewFragment() {
		super();
	}

	public FidWebViewFragment(String title, String url) {
		super();
		this.title = title;
		this.url = url;
	}

	@Override
	public String getTitle(Context ctx) {
		return this.title;
	}

	@Override
	protected void afterSetContentView() {
		webview = (WebView) findViewById(R.id.webview);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getText(R.string.loading_status));

		// enable JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		// specify web client
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (uri != null) {
					if (uri.getScheme().equals("retour")) {
						// retour://login
						// retour://home
						// retour://moncompte
						String where = getAfterDeuxPointSlashSlashOrEmpty(url);
						String email = getUrlParam(url, "email");
						String mdp = getUrlParam(url, "mdp");

						// Si l'info est présente dans l'URL, on enregistre l'email et le mot de passe
						if (email != null && mdp != null && email.trim().length() > 0 && mdp.trim().length() > 0) {
							logger.d("Email=" + email);
							URConfig.getInstance(getActivity()).setUserFid(null);
							FidTools.saveUserFidInfos(getActivity(), null, email, mdp);
						}

						// on supprime toute information 
						int idx = where.indexOf("?");
						if (idx > -1) {
							where = where.substring(0, idx);
						}
						
						// Only login changes behaviour; home and moncompte just fall through to
						// the back-stack pop.
						if (where.startsWith("login")) {
							// Takes the first fragment in the manager as the FidHomeFragment; the
							// flag set here is read by its afterSetContentView.
							FidHomeFragment f = (FidHomeFragment) getActivity().getSupportFragmentManager().getFragments().get(0);
							if (f != null) {
								f.setGotoIdentification(true);
							}
							// reset sera fait au niveau du FidHomeFragment
						} else if (where.startsWith("home")) {
							// ne rien faire
						} else if (where.startsWith("moncompte")) {
						}

						// Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry
						// at once, returning to the root screen.
						getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} else {
					view.loadUrl(url);
				}

				// Returning false lets the WebView load the URL itself.
				return false;
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The dialog is shown while progress is below 100 and is not already showing, and
				// it is hidden once progress reaches 100.
				if (progress < 100 && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				if (progress == 100) {
					progressDialog.hide();
				}
			}
		});
		webview.setBackgroundColor(Color.WHITE);
		// load URL
		webview.loadUrl(url);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_webview;
	}

	/**
	 * Sliding is disabled while this screen is in front and re-enabled when it pauses.
	 */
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

	private String getAfterDeuxPointSlashSlashOrEmpty(String urlString) {
		String result = "";
		int idx = urlString.indexOf("://");

		if (idx != -1 && urlString.length() > idx + 3) {
			result = urlString.substring(idx + 3);
		}
		return result;
	}

	/**
	 * Finds the first param= in the whole URL and returns the decoded text up to the next & or the
	 * end. It returns null when the parameter is absent and an empty string when its value is
	 * empty, so email=&mdp=x gives an empty email.
	 */
	private String getUrlParam(String url, String param) {
		String result;
		int start = url.indexOf(param + "=");
		if (start == -1) {
			result = null;
		} else {
			start += (param.length() + 1);
			int end = url.indexOf("&", start);
			if (end == -1) {
				end = url.length();
			}
			if (end <= start) {
				result = "";
			} else {
				result = urlDecode(url.substring(start, end));
			}
		}
		return result;
	}

	/**
	 * If decoding throws, the error is logged and the raw value is returned unchanged.
	 */
	public String urlDecode(String value) {
		try {
			value = URLDecoder.decode(value, "utf-8");
		} catch (Throwable t) {
			logger.e("Error de decoding de " + value, t);
		}
		return value;
	}

}
