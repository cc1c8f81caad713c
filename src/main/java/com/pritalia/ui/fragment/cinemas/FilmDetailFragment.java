/*
 * Shows one film's detail screen: share text, trailer, credits, duration, screening times, rating
 * and poster. The film comes either straight from the arguments or, when only an id is given, from
 * the film list loaded through Datas. init then fills the views, or shows an error text when it
 * runs without a film. updateScheduleList renders the times of one day and remembers them so the
 * day-picker dialog can receive them. Tapping a time opens AgendaDialogFragment and tapping the
 * rating opens RatingDialogFragment, each with the current film in its arguments.
 */
package com.pritalia.ui.fragment.cinemas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Film;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.datas.parser.FilmsParser;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.component.RatingWidget;
import com.pritalia.ui.fragment.common.RatingDialogFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.HoraireUtils;
import com.pritalia.ui.utils.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FilmDetailFragment extends URFragment {

	/**
	 * Film being shown. It is null until the arguments or the asynchronous load supply it, and the
	 * title, init and every dialog launcher read it.
	 */
	private Film _currentFilm;
	/**
	 * Times of the day currently listed, handed to the day-picker dialog by launchScheduleDialog.
	 */
	private List<Date> _currentSchedules = null;

	public FilmDetailFragment() {
		super();
	}

	@Override
	public String getTitle(Context ctx) {
		// Before the film is known the parent's title is used; afterwards the title depends on
		// whether the film was released this week.
		return _currentFilm != null ? (_currentFilm.isReleasedThisWeek() ? getString(R.string.cinema_film_detail_sortie) : getString(R.string.cinema_film_detail_affiche)) : super.getTitle(ctx);
	}
	
	@Override
	protected void afterSetContentView() {
		((OptionFooterView)findViewById(R.id.optionfooter)).showShareButton();
		if (getArguments() != null) {
			// A cinema location argument adds a directions button whichever way the film arrives.
			if (getArguments().containsKey("CINE_LOCATION_KEY")) {
				((OptionFooterView)findViewById(R.id.optionfooter)).showDirectionsButton();
				((OptionFooterView)findViewById(R.id.optionfooter)).setDirectionClickInfos(getArguments().getString("CINE_LOCATION_KEY"), null);
			}
			if (getArguments().containsKey("MOVIE_KEY")) {
				_currentFilm = (Film) getArguments().getSerializable("MOVIE_KEY");
				init();
			} else if (getArguments().containsKey("MOVIEID_KEY")) {
				// Only an id was passed, so the film list is loaded (the last argument is the
				// bypassCache flag, false here) and searched by getFilmId. init runs only when a
				// match is found.
				Datas.getInstance().loadFilms(getActivity(), new DataCallback<List<Film>>() {
					@Override
					public void dataLoaded(List<Film> data) {
	        			String ID = getArguments().getString("MOVIEID_KEY");
						if (data != null) {
							for (Film f : data) {
								if (f.getFilmId().equals(ID)) {
									_currentFilm = f;
									break;
								}
							}
						}
						if (_currentFilm != null)
							init();
					}
				}, false);
			}
		}
	}

	private void init() {
		if (_currentFilm != null) {
			////////// SHARE BAR
			String shareText = String.format(getString(R.string.share_text), getString(R.string.share_text_movie), _currentFilm.getTitle(), getString(R.string.centre_name_de));
			// The store links are appended only when the template and both store URLs are all
			// non-empty.
			if (!Utils.isStringEmpty(getString(R.string.share_text_stores)) && !Utils.isStringEmpty(getString(R.string.conf_url_app_store)) && !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
				shareText = shareText + " " + String.format(getString(R.string.share_text_stores), getString(R.string.conf_url_app_store), getString(R.string.conf_url_play_store));
			}
			((OptionFooterView)findViewById(R.id.optionfooter)).setShareDetailedInfos(shareText, shareText, _currentFilm.getTitle(), _currentFilm.getVisual(), getString(R.string.conf_centre_siteweburl), "Category", _currentFilm.getCategory(), "Name", _currentFilm.getTitle());

			////////// MOVIE TRAILER
			if (_currentFilm.getVideo() != null && !_currentFilm.getVideo().equals("")) {
				WebView webView = (WebView)findViewById(R.id.videoWebView);
				// JavaScript is enabled so the trailer page's scripts can run. Taps land on the
				// overlay view, which opens the same URL through an ACTION_VIEW intent.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(_currentFilm.getVideo());
				//click
				View overlay = findViewById(R.id.videoWebViewOverlay);
				overlay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_currentFilm.getVideo()));
						startActivity(browserIntent);
					}
				});
			} else {
				// Without a video URL, the trailer container and its shadow are removed from the
				// layout.
				findViewById(R.id.videoWebViewContainer).setVisibility(View.GONE);
				findViewById(R.id.videoWebViewShadow).setVisibility(View.GONE);
			}
			////////// MOVIE INFORMATIONS
			((TextView)findViewById(R.id.titleTextView)).setText(_currentFilm.getTitle().toUpperCase());
			((TextView)findViewById(R.id.outdateTextView)).append(" " + _currentFilm.getReleaseDate());
			// Each credit is appended after the label already in the layout, and only the appended
			// part is bolded.
			addInBold((TextView)findViewById(R.id.authorTextView), " " +_currentFilm.getDirector());
			addInBold((TextView)findViewById(R.id.actorsTextView), " " +_currentFilm.getActors());

			String durationtxt = ""; 
			try {
				// Minutes are shown as hours and minutes: 135 gives "2h15min", 120 gives "2h", 45
				// gives "45min" and 0 gives an empty string.
				int duration = Integer.parseInt(_currentFilm.getDuration());
				if (duration >= 60) {
					durationtxt = duration/60 + "h";
				}
				if (duration%60 != 0) {
					durationtxt +=  duration%60 + "min";
				}
			} catch (Exception e) {
		    	// A non-numeric duration is shown as it stands; a null or empty one leaves the
		    	// text empty.
		    	if (StringUtils.isNotEmpty(_currentFilm.getDuration()))
		    		durationtxt = _currentFilm.getDuration();
			}
			((TextView)findViewById(R.id.descriTextView)).setText(durationtxt + " - " + _currentFilm.getCategory() + " - " + _currentFilm.getReleaseYear() + " " + _currentFilm.getProductionCountry());
			((TextView)findViewById(R.id.nextTextView)).setText(_currentFilm.getNextScheduleTxt(getActivity()));
			findViewById(R.id.changeDayLayout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					launchScheduleDialog();
				}
			});

			// Schedules are grouped by day. The day keys are sorted with
			// FilmsParser.DateComparator and the times of the first day are listed. With no
			// schedules, null is passed and the strip stays empty.
			HashMap<Date, ArrayList<Date>> schedules = _currentFilm.getRegroupedSchedules();
			List<Date> dates = null;
			if (schedules != null && !schedules.isEmpty()) {
				List<Date> days = new ArrayList<Date>();
				for (Date d : schedules.keySet()) {
					days.add(d);
				}
				Collections.sort(days, new FilmsParser.DateComparator());
				dates = schedules.get(days.get(0));
			}
			updateScheduleList(dates);
			
			// While a finger is down on the time strip, the sliding menu is disabled so swipes
			// there do not open the menu; it is re-enabled on up or cancel. Returning true keeps
			// the move and up events of the gesture coming to this listener.
			findViewById(R.id.schedulesContainer).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((ContainerActivity)getActivity()).getSlidingMenu().setSlidingEnabled(false);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						((ContainerActivity)getActivity()).getSlidingMenu().setSlidingEnabled(true);
					}
					return true;
				}
			});

			////////// VOTE MOVIE
			((RatingWidget)findViewById(R.id.ratingWidget)).setNote(_currentFilm.getNoteVote());
			//click
			findViewById(R.id.rateLayout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					launchRateDialog();
				}
			});
			////////// SUMMARY
			((TextView)findViewById(R.id.summaryTextView)).setText(_currentFilm.getSummary());

			////////// IMAGES
			Datas.getInstance().loadImage(getActivity(), _currentFilm.getVisual(), new DataCallback<Bitmap>() {
				@Override
				public void dataLoaded(Bitmap data) {
					// The image arrives asynchronously, so the view is looked up again and skipped
					// if it is gone.
					View imgView = findViewById(R.id.visualImageView);
					if (imgView != null)
						((ImageView)imgView).setImageBitmap(data);
				}
			});

		} else {
			// Without a film, the detail and the footer stay in the layout but are hidden, and the
			// error text is shown instead.
			findViewById(R.id.container_detail_film).setVisibility(View.INVISIBLE);
			findViewById(R.id.optionfooter).setVisibility(View.INVISIBLE);
			findViewById(R.id.text_problem_affichage).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.text_problem_affichage)).setText(getString(R.string.data_loading_error));
		}
	}
	
	/**
	 * Redraws the time strip for one day. The header shows the first time's day name, day number
	 * and month name in the app locale, uppercased, and one inflated row is added per time. A null
	 * or empty list clears both the header and the strip.
	 */
	public void updateScheduleList(List<Date> schedules) {
		_currentSchedules = schedules;
		String todayDate = "";
		if (schedules != null && !schedules.isEmpty()) {
			SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMMM", HoraireUtils.getAppLocale());
			todayDate = format.format(schedules.get(0));
		}
		((TextView)findViewById(R.id.calendarDateTextView)).setText(todayDate.toUpperCase());

		View.OnClickListener scheduleListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Date date = (Date) v.getTag();
				launchAgendaDialog(date);
			}
		};
		SimpleDateFormat form = new SimpleDateFormat("HH:mm", HoraireUtils.getAppLocale());
		LinearLayout hscrollView = (LinearLayout) findViewById(R.id.schedulesContainer);
		// Old rows are removed first, so repeated calls replace the rows instead of appending to
		// them.
		hscrollView.removeAllViews();
		if (schedules != null) {
			for (int i = 0; i < schedules.size(); i++) {
				ViewGroup sche = (ViewGroup) View.inflate(getActivity(), R.layout.film_schedule, null);
				// The tag carries this row's time to the shared click listener, which opens the
				// agenda dialog for it.
				sche.setTag(schedules.get(i));
				((TextView) sche.findViewById(R.id.hourTxt)).setText(form.format(schedules.get(i)));
				sche.setOnClickListener(scheduleListener);
				hscrollView.addView(sche);
			}
		}
	}

	/**
	 * TextView.append switches the text to an editable buffer, so getText() can be cast to
	 * Spannable. The bold span covers exactly the last addedText.length() characters, the ones
	 * just appended.
	 */
	private static void addInBold(TextView txtView, String addedText) {
		txtView.append(addedText);
		((Spannable)txtView.getText()).setSpan(new StyleSpan(Typeface.BOLD), txtView.getText().length() - addedText.length(), txtView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_film_detail;
	}

	private void launchAgendaDialog(Date date) {
		AgendaDialogFragment agendaFrag = new AgendaDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MOVIE_KEY", _currentFilm);
		bundle.putSerializable("SCHEDULE_KEY", date);
		agendaFrag.setArguments(bundle);
		agendaFrag.show(getFragmentManager(), "");
	}

	private void launchRateDialog() {
		RatingDialogFragment rateFrag = new RatingDialogFragment();
		Bundle bundle = new Bundle();
		// The rating dialog receives the film id, the "cinema" type, the current note, the voted
		// flag and the film itself.
		bundle.putString("OBJECT_ID_KEY", String.valueOf(_currentFilm.getFilmId()));
		bundle.putString("TYPE_KEY", "cinema");
		bundle.putDouble("NOTE_KEY", _currentFilm.getNoteVote());
		bundle.putBoolean("VOTED_KEY", _currentFilm.isVoted());
		bundle.putSerializable("MOVIE_KEY", _currentFilm);
		rateFrag.setArguments(bundle);
		rateFrag.show(getFragmentManager(), "");
	}
	
	private void launchScheduleDialog() {
		ScheduleDialogFragment agendaFrag = new ScheduleDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MOVIE_KEY", _currentFilm);
		// The list comes from the grouped schedules' ArrayList values, so the Serializable cast
		// holds; null is stored when no day is listed.
		bundle.putSerializable("SCHEDULE_KEY", (Serializable) _currentSchedules);
		agendaFrag.setArguments(bundle);
		agendaFrag.show(getFragmentManager(), "");
	}
}
