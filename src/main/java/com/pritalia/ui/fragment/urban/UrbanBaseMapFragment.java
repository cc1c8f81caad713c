/*
 * Base for map screens. On each onCreateView it inflates the subclass's main layout, then finds
 * the progress bar, sets the sliding menu's touch mode and requests the city info. The progress
 * bar shows only when the city is not cached. When the city arrives, it is stored in city, the bar
 * is hidden and subclasses get cityLoaded.
 */
package com.pritalia.ui.fragment.urban;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;

import fr.fendelio.android.v2.datas.city.City;

public abstract class UrbanBaseMapFragment extends URFragment {

	private View _view;
	
	protected ProgressBar progBar;

	protected City city;
	
	private boolean back = false;

	protected abstract int getMapFragmentId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the previous root from its old parent before a newly inflated root replaces it.
		if (_view != null) {
			ViewGroup parent = (ViewGroup) _view.getParent();
			if (parent != null)
				parent.removeView(_view);
		}
		try {
			// If inflation throws InflateException, _view keeps its earlier value, which is null
			// on first creation.
			_view = inflater.inflate(getMainLayoutId(), container, false);
		} catch (InflateException e) {

		}
		
		afterSetContentView();

		return _view;
	}

	@Override
	public View findViewById(int id) {
		// Looks up views in this fragment's own root and returns null when none has been inflated.
		return _view == null ? null : _view.findViewById(id);
	}

	@Override
	protected void afterSetContentView() {
		progBar = (ProgressBar) findViewById(R.id.progressBar);
		((ContainerActivity)getActivity()).getSlidingMenu().setTouchModeAbove(0);
		((ContainerActivity)getActivity()).getSlidingMenu().setTouchmodeMarginThreshold(50);
		
		Datas.getInstance().loadCityInfos(this.getActivity(), null, new DataAndCacheCallback<City>() {

			@Override
			public void notInCache() {
				if (progBar != null) {
					progBar.setVisibility(View.VISIBLE);
				}
		
			}

			@Override
			public void dataLoaded(City data) {
				// Results that arrive after the fragment has left its activity, or that carry no
				// city, are dropped.
				if (getActivity() != null && data != null) {
					city = data;

					if (progBar != null) {
						progBar.setVisibility(View.GONE);
					}
					cityLoaded();
				}
			}
		}, false);
	}
	
	/**
	 * Empty hook for subclasses, called after city is set.
	 */
	protected void cityLoaded() {
		
	}
	
	
	@Override
	public boolean overrideBackPressed() {
		back = true;
		return super.overrideBackPressed();
	}
	
	@Override
	public void onLowMemory() {
		// Low memory empties the shared UrbanImageUtils cache before the superclass handles it.
		UrbanImageUtils.clearCache();
		super.onLowMemory();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map fragment of the layout lives in the child fragment manager and goes with this view.
	}

}
