/*
 * Lists the centre's films in a pull-to-refresh list: this week's releases first, then a separator
 * entry, then the rest. A header above the list shows the cinema's logo, level and zone, with
 * direction and phone buttons below. The sorted list is kept in _movies across view re-creation,
 * so afterSetContentView refills the adapter without reloading. The scroll state saved in onPause
 * is restored once, either at once or after the next load. Tapping a film opens FilmDetailFragment
 * with the film and, when known, the cinema location.
 */
package com.pritalia.ui.fragment.cinemas;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.Film;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.FilmItemView;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.common.URReloadableFragment;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FilmListFragment extends URReloadableFragment {

	private ListBaseAdapter<FilmItemView, Film> _lvAdapter;
    /**
     * Scroll state saved in onPause; it is applied once and then cleared so later loads don't jump
     * back.
     */
    private Parcelable _lvstate;
	/**
	 * Last sorted list, including the separator; null until the first successful load, which also
	 * decides whether the loader is shown.
	 */
	private List<Film> _movies;
    private PullToRefreshListView _lv;
    /**
     * Set when the asynchronously loaded cinema has a location; it reaches the detail screen only
     * if it is already known when a film is tapped.
     */
    private String _cineLocation;

	public FilmListFragment() {
		super();
	}

    @Override
    protected String getCapptainActivityName() {
    	return "Movie list";
    }
	
	@Override
	protected void afterSetContentView() {
		// The loader appears only when there is no kept list to show at once.
		if (_movies == null) showLoader();

		_lv = (PullToRefreshListView) findViewById(R.id.listView);
        _lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
            	loadDatas(true);
			}
		});

        List<Film> elements;
		if (_movies == null) {
			elements = new ArrayList<Film>();
		} else {
			elements = _movies;
		}
		_lvAdapter = new ListBaseAdapter<FilmItemView, Film>(elements) {

			@Override
			public FilmItemView buildElementView(Context ctx) {
				return new FilmItemView(ctx);
			}
		};

        View headerView = View.inflate(getActivity(), R.layout.fragment_film_listheader, null);
		// Header and footer are added before setAdapter, which ListView on older platform versions
		// requires. They shift row positions, so the click handler reads the view tag instead of
		// the position.
		_lv.addHeaderView(headerView);
		View footerView = View.inflate(getActivity(), R.layout.fragment_actudetailemptyfooter, null);
		_lv.addFooterView(footerView);
		_lv.setAdapter(_lvAdapter);

		getCinemaInfos();

        if (_movies == null)
        	loadDatas(false);
        else {
	        if (_lvstate != null)
	            _lv.onRestoreInstanceState(_lvstate);
        }
        // Cleared here as well, so a state that could not be applied now is not applied by a later
        // refresh.
        _lvstate = null;

        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Film selectedMovie = null;
            	// The header and footer rows carry no Film tag, and the separator row a placeholder
            	// Film: a tap on them is ignored.
            	try {
            		selectedMovie = (Film) view.getTag();
				} catch (Exception e) {
				}
                // The placeholder entry added by loadDatas has the id "SEPARATOR" and must not
                // open a detail screen.
                if (selectedMovie != null && !"SEPARATOR".equals(selectedMovie.getFilmId())) {
                    URFragment detailFrag = new FilmDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MOVIE_KEY", selectedMovie);
                    if (_cineLocation != null)
                    	bundle.putSerializable("CINE_LOCATION_KEY", _cineLocation);
                    detailFrag.setArguments(bundle);
                    ((ContainerActivity)getActivity()).changeMainFragment(detailFrag, true, true);
                }
            }
        });
	}

	@Override
	protected void loadDatas(boolean bypassCache) {
    	Datas.getInstance().loadFilms(getActivity(), new DataCallback<List<Film>>() {
			@Override
			public void dataLoaded(List<Film> data) {
				// A null result means the load failed: the refresh indicator and the loader are
				// cleared and the error view is shown.
				if (data == null) {
					_lv.onRefreshComplete();
					removeLoader();
            		showErrorView();
				} else {
					// Example: [A this week, B older, C this week] becomes [A, C, SEPARATOR, B].
					// The separator is added even when no film is this week's, giving [SEPARATOR,
					// older films].
					List<Film> weekfilms = new ArrayList<Film>();
					List<Film> oldfilms = new ArrayList<Film>();
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).isReleasedThisWeek()) {
							weekfilms.add(data.get(i));
						} else {
							oldfilms.add(data.get(i));
						}
					}
					Film f = new Film();
					f.setFilmId("SEPARATOR");
					// The "this week" heading is shown only when at least one film is this week's.
					if (weekfilms.size() > 0) {
						findViewById(R.id.WeekOutTextView).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.WeekOutTextView).setVisibility(View.GONE);
					}
					weekfilms.add(f);
					weekfilms.addAll(oldfilms);
					_movies = weekfilms;
					_lvAdapter.setDatas(weekfilms);
			        // A state saved in onPause is restored after the new data is set, so the
			        // scroll position matches the refilled rows.
			        if (_lvstate != null)
			            _lv.onRestoreInstanceState(_lvstate);
			        _lvstate = null;

		            _lv.onRefreshComplete();
					removeLoader();
				}
			}
		}, bypassCache);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_film_list;
	}

    @Override
    public void onPause() {
        super.onPause();
        _lvstate = ((ListView)findViewById(R.id.listView)).onSaveInstanceState();
    }

	private void getCinemaInfos() {
		// A cinema id of zero or less hides the logo, zone and footer and skips the cinema
		// request.
		if (URConfig.getInstance(getActivity()).getCentre().getCinemaId() <= 0) {
			findViewById(R.id.LogoImageView).setVisibility(View.GONE);
			findViewById(R.id.zoneTextView).setVisibility(View.GONE);
			findViewById(R.id.optionfooter).setVisibility(View.GONE);
		} else {
			Datas.getInstance().loadCinema(getActivity(), new DataCallback<Boutique>() {
				@Override
				public void dataLoaded(Boutique elt) {
					// The callback may arrive after the fragment has left its activity, in which
					// case the views are not touched.
					if (getActivity() != null) {
						updateCinemaInfosUI(elt);
					}
				}
			}, false);
		}
	}

	private void updateCinemaInfosUI(Boutique cinema) {
		if (cinema != null) {
			// The zone line is removed when both level and area are empty; otherwise the label is
			// set only when it is non-empty.
			if (TextUtils.isEmpty(cinema.getLevel()) && TextUtils.isEmpty(cinema.getArea())) findViewById(R.id.zoneTextView).setVisibility(View.GONE);
			String txtNiveauZone = Utils.getLevelAndZoneLabel(getActivity(), cinema.getLevel(), cinema.getArea());
			if (!TextUtils.isEmpty(txtNiveauZone)) {
				((TextView)findViewById(R.id.zoneTextView)).setText(txtNiveauZone);
			}
			if (!Utils.isStringEmpty(cinema.getLocation())) {
				_cineLocation = cinema.getLocation();
				((OptionFooterView)findViewById(R.id.optionfooter)).showDirectionsButton();
				((OptionFooterView)findViewById(R.id.optionfooter)).setDirectionClickInfos(cinema.getLocation(), null);
			}
			if (!Utils.isStringEmpty(cinema.getPhone())) {
				((OptionFooterView)findViewById(R.id.optionfooter)).showPhoneButton();
				((OptionFooterView)findViewById(R.id.optionfooter)).setPhoneClickInfos(cinema.getPhone());
			}
			// The first visual is preferred as the logo; the logos string is used only when there
			// are no visuals.
			if (cinema.getVisuals() != null && !cinema.getVisuals().isEmpty()) {
				Datas.getInstance().loadImage(getActivity(), (String) cinema.getVisuals().get(0), new DataCallback<Bitmap>() {
					@Override
					public void dataLoaded(Bitmap data) {
						View imgView = findViewById(R.id.LogoImageView);
						if (imgView != null) {
							((ImageView)imgView).setImageBitmap(data);
						}
					}
				});
			} else if (StringUtils.isNotEmpty(cinema.getLogos())) {
				Datas.getInstance().loadImage(getActivity(), cinema.getLogos(), new DataCallback<Bitmap>() {
					@Override
					public void dataLoaded(Bitmap data) {
						View imgView = findViewById(R.id.LogoImageView);
						if (imgView != null) {
							((ImageView)imgView).setImageBitmap(data);
						}
					}
				});
			}
		}
	}
}
