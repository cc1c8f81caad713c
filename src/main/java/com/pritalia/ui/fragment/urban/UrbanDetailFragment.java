/*
 * Stop detail screen. It loads the details for the stopKey argument and fills a horizontal strip
 * of line buttons, with invisible spacer buttons at both ends. Scrolling the strip turns the
 * scroll offset into a page index, which picks the line shown. setLine resets the direction, and
 * switchDirection moves between the line's first and second direction, feeding that direction's
 * termini to the time list. Three buttons reverse the direction, open an itinerary to the stop's
 * coordinates, or go back.
 */
package com.pritalia.ui.fragment.urban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.fragment.common.URFragment;

import fr.fendelio.android.v2.datas.stops.ClosestStop;
import fr.fendelio.android.v2.datas.stops.StopDetail;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail.Direction;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail.Direction.Terminus;

import java.util.ArrayList;

public class UrbanDetailFragment extends URFragment {
	private static final Logger logger = Logger.getLogger(UrbanDetailFragment.class);
	
	/**
	 * Pixel width of 35dp, set in afterSetContentView; -1 until then.
	 */
	int buttonWidth = -1;

	/**
	 * One strip page: button width plus 15px margin on each side. At density 3, this is 105 + 30 =
	 * 135.
	 */
	int buttonWidthWithMargin = -1;

	/**
	 * Index of the line whose times are shown; changed by strip scrolling.
	 */
	int currentPage = 0;

	/**
	 * -1 means no direction shown yet, so the next switchDirection picks 0.
	 */
	int currentDirection = -1;
	
	private LineDetail ld;
	
	private GestureDetector mGestureDetector;
	
	private String stopKey;
	
	protected String getCapptainActivityName() {
		return "Transport Detail";
	}
	
	

	@Override
	protected void afterSetContentView() {
		
		// The loader is removed when the detail callback fires.
		showLoader();
		
		// The extra image and prefix views are shown only for one cityId value.
		if (getString(R.string.cityId).equals("F75000")) {
			findViewById(R.id.stif_image).setVisibility(View.VISIBLE);
			findViewById(R.id.stif_prefix).setVisibility(View.VISIBLE);
		}

		buttonWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
						.getDisplayMetrics());
		buttonWidthWithMargin = buttonWidth + 30;

		ListView _lv = ((ListView) findViewById(R.id.urban_detail_list));
		// Starts empty; setDirection fills it with the termini of the chosen direction.
		_lv.setAdapter(new ListBaseAdapter<TimeItemView, Terminus>(
				new ArrayList<StopDetail.LineDetail.Direction.Terminus>()) {

			@Override
			public TimeItemView buildElementView(Context ctx) {
				return new TimeItemView(ctx);
			}
		});
		
		Bundle b = getArguments();
		
		// The serialized stop is used only for the destination coordinates of the itinerary
		// button.
		final ClosestStop stop = (ClosestStop) b.getSerializable("stopSerializedKey");
		
		stopKey = b.getString("stopKey");

		

		findViewById(R.id.detail_revert_directions_button)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						switchDirection();
					}
				});

		findViewById(R.id.detail_go_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrbanItineraryFragment fragment = new UrbanItineraryFragment();
						Bundle args = new Bundle();
						args.putDouble("destLat", stop.getLatitude());
						args.putDouble("destLon", stop.getLongitude());
						args.putBoolean("goToStop", true);
						fragment.setArguments(args);
						((ContainerActivity) getActivity()).changeMainFragment(
								fragment, true, true);
					}
				});

		findViewById(R.id.detail_map_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().onBackPressed();
					}
				});

		Datas.getInstance().loadStopDetails(this.getActivity(),
				stopKey, new DataCallback<StopDetail>() {

					@Override
					public void dataLoaded(final StopDetail stopDetail) {
						
						// The loader is removed before the checks, so it also goes away when the
						// fragment is detached or the detail is null.
						removeLoader();
						
						if (getActivity() != null && stopDetail != null) {
							
							TextView tv = (TextView) findViewById(R.id.detail_title);
							tv.setText(stopDetail.getName().toUpperCase());

							final HorizontalScrollView sv = ((HorizontalScrollView) findViewById(R.id.detail_lignes_sv)); 

							final LinearLayout lay = (LinearLayout) findViewById(R.id.detail_lignes_container);
							lay.removeAllViews();

							// Posted so that it runs after layout, when the scroll view and label
							// report real widths.
							sv.post(new Runnable() {

								@Override
								public void run() {

									int containerWidth = findViewById(
											R.id.detail_lignes_sv).getWidth();

									int lineCount = stopDetail.getLineDetails()
											.size();

									// The leading spacer puts the first line button beside the
									// label. Example: container 720, page 135, label 100 gives
									// (720-135-100)/2 = 242px.
									int startPaddWidth = (containerWidth
											- buttonWidthWithMargin - findViewById(
											R.id.detail_ligne_label).getWidth()) / 2;

									// The trailing spacer, half the container less 10, gives the
									// last button room to scroll to the selection spot. For 720,
									// it is 350px.
									int endPaddWidth = containerWidth / 2 - 10;

									final Button b = new Button(getActivity());

									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											startPaddWidth,
											(int) TypedValue.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													35, 
													getResources()
															.getDisplayMetrics()));

									b.setVisibility(View.INVISIBLE);
									b.setLayoutParams(params);

									lay.addView(b);

									// One params object is shared by every line button; its 15px
									// side margins match the +30 in buttonWidthWithMargin.
									final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
											buttonWidth,
											(int) TypedValue.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													35, getResources()
															.getDisplayMetrics()));

									params2.setMargins(15, 5, 15, 5);

									for (LineDetail ld : stopDetail
											.getLineDetails()) {
										
										final Button b2 = new Button(getActivity());

										b2.setLayoutParams(params2);
										// Light grey placeholder until the line's image loads.
										b2.setBackgroundColor(Color.LTGRAY);
										lay.addView(b2);

										Datas.getInstance().loadImage(
												getActivity(),
												ld.getImage(),
												new DataCallback<Bitmap>() {

													@Override
													public void dataLoaded(
															Bitmap data) {

														// A null bitmap, or a fragment that has left its
														// activity, leaves the grey placeholder.
														if (data != null && getActivity() != null)
															b2.setBackgroundDrawable(new BitmapDrawable(
																	getResources(),
																	data));

													}

												});
										
										// The strip sits on its first line, which is the one shown.
										if (ld == stopDetail.getLineDetails().get(0))
											setLine(ld);

									}

									Button b1 = new Button(getActivity());

									LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
											endPaddWidth,
											(int) TypedValue.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													35, getResources()
															.getDisplayMetrics()));

									b1.setVisibility(View.INVISIBLE);

									b1.setLayoutParams(params1);

									lay.addView(b1);

								}
							});

							
							
							// Page tracking runs on touch events rather than on scroll callbacks.
							sv.setOnTouchListener(new View.OnTouchListener() {
								
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									
									int scrollX = sv.getScrollX();

									// Rounds to the nearest page: scrollX 200 with page 135 gives
									// (200+67)/135 = 1, the second line.
									int newPage = (scrollX + (buttonWidthWithMargin/2)) / buttonWidthWithMargin;

									if (newPage != currentPage && newPage < stopDetail.getLineDetails().size()) { // Some scrolling : anticipate end of scroll event

										currentPage = newPage;
										
										setLine(stopDetail.getLineDetails().get(currentPage));

									}
									// Returning false leaves the event to the scroll view, so
									// scrolling continues normally.
									return false;
								}
							});

						}

					}

				}, false);
	}
	
	private void setLine(LineDetail ld) {
		 this.ld = ld;

		// A line with a single direction hides the reverse button, one with two shows it.
		findViewById(R.id.detail_revert_directions_button)
				.setVisibility(ld.getDirections().size() == 1 ? View.GONE : View.VISIBLE);

		// The reset makes the next switchDirection show direction 0 of the new line.
		currentDirection = -1;

		switchDirection();
		
	}
	
	/**
	 * Shows the direction's name and replaces the list data with its termini.
	 */
	private void setDirection(Direction direction) {
		
		TextView tv = ((TextView) findViewById(R.id.detail_direction_1));
		tv.setText(direction.getName());

		getListAdapter().setDatas(
				direction.getTerminus());
	}
	
	/**
	 * Needs a line set by setLine. With one direction it always shows index 0; with two it goes
	 * -1→0, 0→1 and 1→0.
	 */
	public void switchDirection() {

		int direction = 0;
		
		// Two directions
		if (ld.getDirections().size() > 1) {
			// if first is shown, will show second
			direction = (currentDirection==0?1:0);
		}
		
		setDirection(ld.getDirections().get(direction));
		
		currentDirection = direction;
	}
	
	/**
	 * Returns the adapter set in afterSetContentView, cast back to its element types.
	 */
	public ListBaseAdapter<TimeItemView, Terminus> getListAdapter() {

		ListView _lv = ((ListView) findViewById(R.id.urban_detail_list));

		return (ListBaseAdapter<TimeItemView, Terminus>) _lv.getAdapter();
	}	
	
	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_urban_details;
	}

	@Override
	public String getTitle(Context ctx) {
		return getString(R.string.fragment_urban_details_title);
	}

}
