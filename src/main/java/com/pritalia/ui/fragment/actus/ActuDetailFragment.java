/*
 * Shows one news item in a list screen, with related items listed below it. afterSetContentView
 * reads the item, the full list, an item id and a stacking id from the fragment arguments. If no
 * list was passed, it loads one asynchronously before calling initViews. initViews builds a list
 * header (title, relative date, HTML texts, visuals, and an optional loyalty button), fills the
 * share footer, and lists related items. Tapping a related item opens a new instance of this
 * fragment, and the static _stackedActus keeps items already in that chain out of later related
 * lists.
 */
package com.pritalia.ui.fragment.actus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.bean.Actualites;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.ActuItemView;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.fidelite.FidMainFragment;
import com.pritalia.ui.utils.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;

public class ActuDetailFragment extends URFragment {

	/**
	 * Static, so every instance shares it: it holds the ids of items that led to the current one
	 * through related-item taps. A fragment opened without STACKED_KEY resets it to an empty
	 * stack.
	 */
	private static Stack<String> _stackedActus = new Stack<String>();
	private Actualite _shownActu = null;
	private Actualites _actus = null;
	private String _shownActuId = null;
	/**
	 * Becomes true only at the end of initViews, and onDestroyView clears views only when it is
	 * true.
	 */
	boolean viewInit = false;

    private Handler _handler = new Handler();


    @Override
    protected String getCapptainActivityName() {
        return "News details";
    }

	@Override
	protected void afterSetContentView() {
		if (getArguments() != null) {
			if (getArguments().containsKey("ACTU_KEY")) {
				_shownActu = (Actualite) getArguments().getSerializable(
						"ACTU_KEY");
			}
			if (getArguments().containsKey("ACTULIST_KEY")) {
				_actus = (Actualites) getArguments().getSerializable(
						"ACTULIST_KEY");
			}
			if (getArguments().containsKey("ACTU_ID_KEY")) {
				_shownActuId = getArguments().getString("ACTU_ID_KEY");
			}
			// A missing STACKED_KEY starts a new chain; otherwise the caller's id is pushed.
			// Example: opening A from outside gives [], tapping related B gives [A], and tapping C
			// from B gives [A, B].
			String stackedActu = getArguments().getString("STACKED_KEY");

			if (stackedActu == null) {
				_stackedActus = new Stack<String>();
			} else {
				_stackedActus.push(stackedActu);
			}

		}

		// The loader is shown only when the list must be fetched; initViews removes it once the
		// views are built.
		if (_actus == null) {
			showLoader();
		}
		// With no list passed in, the full list is loaded and the actu is looked up by
		// _shownActuId. A null result, or a screen already left, leaves the screen as it is.
		if (_actus == null) {

			Datas.getInstance().loadActualites(getActivity(),
					new DataCallback<Actualites>() {

						@Override
						public void dataLoaded(Actualites data) {
							// A null result or a detached fragment (getActivity() null) leaves the
							// screen unchanged, so no views are built for a screen that was
							// already left.
							if (data != null && getActivity() != null) {
								_actus = data;
								_shownActu = data
										.findActuWithId(_shownActuId);
								if (_shownActu == null) {
									showErrorView();
								} else {
									initViews();
								}
							}
						}
					}, false);

		} else if (_shownActu == null) {
			showErrorView();
		} else {
			initViews();
		}
	}

	/**
	 * Requires _shownActu and _actus to be non-null; both callers check this first.
	 */
	private void initViews() {
        // Reports this screen to the analytics agent, with the item title as the Name extra.
        Bundle capptainActivityExtra = getCapptainActivityExtra();
        capptainActivityExtra.putString("Name", _shownActu.getTitle());
        getCapptainAgent().startActivity(getActivity(), getCapptainActivityName(), capptainActivityExtra);
		ViewGroup header = (ViewGroup) View.inflate(getActivity(),
				R.layout.fragment_actudetailheader, null);

		((TextView) header.findViewById(R.id.titleTextView)).setText(_shownActu
				.getTitle());
		((TextView) header.findViewById(R.id.dateTextView))
				.setText(getDateString());
		TextView headerTextView = (TextView) header
				.findViewById(R.id.headerTextView);
		headerTextView.setText(Html.fromHtml(_shownActu.getHead()));
		// Html.fromHtml renders the item's markup, and LinkMovementMethod makes its links
		// tappable; the description below is handled the same way.
		headerTextView.setMovementMethod(LinkMovementMethod.getInstance());
		TextView descriptionTextView = (TextView) header
				.findViewById(R.id.descriptionTextView);
		descriptionTextView
				.setText(Html.fromHtml(_shownActu.getDescription()));
		descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// Only items whose event code equals "15050" change the loyalty buttons, and for any other
		// code they keep their layout visibility. A non-empty stored card number shows the logged
		// button, which opens ActusFidFragment; otherwise the not-logged button opens the
		// FidMainFragment form.
		if ("15050".equals(_shownActu.getEventCode())) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"com.pritalia.fidelite.SHARED_PREF", Context.MODE_PRIVATE);
			if (StringUtils
					.isNotEmpty(sp.getString(
							"com.pritalia.fidelite.SHARED_PREF_CARD_NUMBER", ""))) {
				Button btn = (Button) header
						.findViewById(R.id.not_logged_actu_fid_button);
				btn.setVisibility(View.GONE);
				btn = (Button) header.findViewById(R.id.logged_actu_fid_button);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showActus();
					}
				});
			} else {
				Button btn = (Button) header
						.findViewById(R.id.logged_actu_fid_button);
				btn.setVisibility(View.GONE);
				btn = (Button) header
						.findViewById(R.id.not_logged_actu_fid_button);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showFidForm();
					}
				});
			}
		}

		((OptionFooterView) findViewById(R.id.optionfooter)).showShareButton();

		// The share text combines the event label, the title and the centre name through the
		// share_text format.
		String shareText = String.format(
				getString(R.string.share_text),
				getString(R.string.share_text_event),
				_shownActu.getTitle(),
				getString(R.string.centre_name_de)
				);

		// Store links are appended only when the store sentence and both store URLs are all
		// non-empty strings.
		if (!Utils.isStringEmpty(getString(R.string.share_text_stores))
				&& !Utils.isStringEmpty(getString(R.string.conf_url_app_store))
				&& !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
			shareText = shareText
					+ " "
					+ String.format(
							getString(R.string.share_text_stores),
							getString(R.string.conf_url_app_store),
							getString(R.string.conf_url_play_store));
		}

                ((OptionFooterView) findViewById(R.id.optionfooter)).setShareDetailedInfos(
				shareText,
				shareText,
				_shownActu.getTitle(),
				_shownActu.getVisuals().get(0),
                getString(R.string.conf_centre_siteweburl),
                "Category",
					_shownActu.getEventLabel(),
				"Name",
					_shownActu.getTitle());

		ListView lsView = (ListView) findViewById(R.id.actudetailfrag);
		// Because a header is added, list positions are one higher than adapter indexes; the click
		// handler relies on this.
		lsView.addHeaderView(header);

		ViewGroup footer = (ViewGroup) View.inflate(getActivity(),
				R.layout.fragment_actudetailemptyfooter, null);
		lsView.addFooterView(footer);

		// When the shown item's id is anywhere in the stack, the top entry is popped.
		Actualites relatedActus = _actus.getRelatedActus(_shownActu);
		if (_stackedActus.contains(_shownActu.getId())) {
			_stackedActus.pop();
		}
		if (relatedActus != null) {
			// Removes related items already in the chain. The loop runs backwards so removals do
			// not shift indexes still to be checked. Example: for [X, Y, Z] with Y stacked, i=2
			// keeps Z, i=1 removes Y, and i=0 keeps X.
			for (int i = relatedActus.size() - 1; i >= 0; i--) {
				if (_stackedActus.contains(relatedActus.get(i).getId())) {
					relatedActus.remove(i);
				}
			}
		}

		// With no related items left, the recommendations title and the footer are hidden, but the
		// adapter is still set, with that null or empty list.
		if (relatedActus == null || relatedActus.isEmpty()) {
			header.findViewById(R.id.recommendationsTitleTextView)
					.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
		}

        final ListBaseAdapter<ActuItemView, Actualite> lsViewAdapter = new ListBaseAdapter<ActuItemView, Actualite>(
				relatedActus) {

			@Override
			public ActuItemView buildElementView(Context ctx) {
				return new ActuItemView(ctx);
			}

		};
		lsView.setAdapter(lsViewAdapter);
		lsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// header fix
				if (position != 0) {
					Actualite actualite = (Actualite) lsViewAdapter.getItem(position - 1);
					if (getActivity() != null && actualite != null) {
                        Log.d("ActusFragment", "actu cliqu\u00e9e : " + actualite.getTitle());

                        Utils.logEvent(
								getActivity(),
								"Click/Similar news", "Name", actualite.getTitle(), "Category", actualite.getEventLabel());

						// The new fragment receives the same list, so it skips the reload path,
						// and STACKED_KEY carries the current id so the new instance pushes it.
						URFragment detailFrag = new ActuDetailFragment();
						Bundle args = new Bundle();
						args.putSerializable("ACTU_KEY", actualite);
						args.putSerializable("ACTULIST_KEY", _actus);
						args.putString("STACKED_KEY", _shownActu.getId());
						detailFrag.setArguments(args);
						((ContainerActivity) getActivity()).changeMainFragment(
								detailFrag, true, true);
					}
				}
			}
		});

		// Each visual path is appended to this base URL before it is loaded.
		String wsBaseURL = WebserviceUrlBuilder.getInstance(getActivity())
				.getWSBaseUrl();

		// A video puts a web view in the main slot in place of the image; without a video the web
		// view is hidden.
		if (_shownActu.hasAVideo()) {
			header.findViewById(R.id.visual1ImageView).setVisibility(
					View.GONE);

		} else {
			header.findViewById(R.id.visual1WebView).setVisibility(View.GONE);
		}
		// One visual fills only the main slot, with the video or with visual 0.
		if (_shownActu.getVisualsCount() == 1) {
			header.findViewById(R.id.visual1bisImageView).setVisibility(
					View.GONE);
			header.findViewById(R.id.visual23Container).setVisibility(
					View.GONE);
			if (_shownActu.hasAVideo()) {
				((WebView) header.findViewById(R.id.visual1WebView))
						.loadUrl(_shownActu.getVideo());
			} else {
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(0),
						(ImageView) header.findViewById(R.id.visual1ImageView));
			}

		} else if (_shownActu.getVisualsCount() == 2) {
			header.findViewById(R.id.visual1bisImageView).setVisibility(
					View.GONE);
			header.findViewById(R.id.visual3ImageView).setVisibility(
					View.GONE);
			if (_shownActu.hasAVideo()) {
				((WebView) header.findViewById(R.id.visual1WebView))
						.getSettings().setJavaScriptEnabled(true);
				((WebView) header.findViewById(R.id.visual1WebView))
						.loadUrl(_shownActu.getVideo());

				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(0),
						(ImageView) header.findViewById(R.id.visual2ImageView));
			} else {
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(0),
						(ImageView) header.findViewById(R.id.visual1ImageView));
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(1),
						(ImageView) header.findViewById(R.id.visual2ImageView));
			}
		} else {
			// Any other count hides the main container. A video case shows visuals 0 and 1 in
			// slots 2 and 3; otherwise visuals 0 to 2 fill slots 1bis, 2 and 3.
			header.findViewById(R.id.visual1Container)
					.setVisibility(View.GONE);

			if (_shownActu.hasAVideo()) {
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(0),
						(ImageView) header.findViewById(R.id.visual2ImageView));
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(1),
						(ImageView) header.findViewById(R.id.visual3ImageView));
			} else {
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(0),
						(ImageView) header.findViewById(R.id.visual1bisImageView));
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(1),
						(ImageView) header.findViewById(R.id.visual2ImageView));
				loadPicInView(
						wsBaseURL + _shownActu.getVisuals().get(2),
						(ImageView) header.findViewById(R.id.visual3ImageView));
			}
		}

		viewInit = true;
		removeLoader();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views are looked up now, but clearing waits for the slide duration plus 100 ms. This
		// keeps the outgoing screen's images visible during the transition before they are dropped
		// and the adapter is detached.
		if (viewInit) {
			final ImageView imgV1 = (ImageView) findViewById(R.id.visual1ImageView);
			final ImageView imgV2 = (ImageView) findViewById(R.id.visual2ImageView);
			final ImageView imgV3 = (ImageView) findViewById(R.id.visual3ImageView);
			final ListView lv = (ListView) findViewById(R.id.actudetailfrag);
			_handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						imgV1.setImageDrawable(null);
						imgV2.setImageDrawable(null);
						imgV3.setImageDrawable(null);
						lv.setAdapter(null);
					}
				}, getResources().getInteger(R.integer.fragment_slide_duration) + 100);
		}
	}

	/**
	 * The image is requested at the view's current width, and the callback sets the bitmap
	 * whenever it arrives.
	 */
	private void loadPicInView(String picUrl, final ImageView imgView) {
		Datas.getInstance().loadImage(getActivity(), picUrl,
				imgView.getWidth(), new DataCallback<Bitmap>() {

					@Override
					public void dataLoaded(Bitmap data) {
						imgView.setImageBitmap(data);
					}
				});
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_actudetail;
	}

	/**
	 * Gives a text relative to the appearance date; a date under one day old, or a future date
	 * with negative diff, gives the "today" string.
	 */
	private String getDateString() {
		String res = "";
		long diff = System.currentTimeMillis()
				- _shownActu.getAppearanceDate().getTime();
		if (diff < 86400000L) {
			res = getString(R.string.timeline_detail_since_today);
		} else if (diff < 604800000L) {
			// Integer division gives whole days. Example: 302400000 ms / 86400000 = 3, so daynb is
			// 3 and "s" is appended; for 1 day nothing is appended.
			int daynb = (int) Math.floor(diff / 86400000L);
			res = String.format(
					getString(R.string.timeline_detail_since_single), daynb);
			if (daynb > 1) {
				res += "s";
			}
		} else {
			// Items a week old or more show the day, the month name in the default locale, and the
			// year.
			GregorianCalendar parudate = new GregorianCalendar();
			parudate.setTime(_shownActu.getAppearanceDate());
			res = getString(R.string.timeline_detail_since_date) + " "
					+ parudate.get(Calendar.DAY_OF_MONTH) + " "
					+ parudate.getDisplayName(Calendar.MONTH, Calendar.LONG,
							Locale.getDefault()) + " "
					+ parudate.get(Calendar.YEAR);
		}
		return res;
	}

	/**
	 * Used by the logged loyalty button.
	 */
	private void showActus() {
		((ContainerActivity) getActivity()).changeMainFragment(
				new ActusFidFragment(), false);
	}

	/**
	 * The form receives this item, its id and ACTU_ID_ISFROMBOUTIQUE set to true.
	 */
	private void showFidForm() {
		Bundle arg = new Bundle();
		arg.putSerializable("ACTU_KEY", _shownActu);
		arg.putString("ACTU_ID_KEY", _shownActu.getId());
		arg.putBoolean("ACTU_ID_ISFROMBOUTIQUE", true);
		URFragment f = new FidMainFragment();
		f.setArguments(arg);
		((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
	}

}
