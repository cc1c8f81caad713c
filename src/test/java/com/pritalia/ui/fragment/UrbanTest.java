/*
 * Checks the urban-transport screens under practical info: the nearest stops, the mode filter, a
 * stop's next departures, and address search and trip planning. Setup launches the practical-info
 * link and waits for it, so every test starts there; openStops then opens the stop list and waits
 * for exactly three stops. Several tests re-create the activity while a dialog or choice is
 * showing and check that the link's screen returns without it. The trip test fixes a start time
 * through the time picker, checks the modes and the steps of one mode, then switches direction and
 * time and checks the redone search.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.urban.UrbanDetailFragment;
import com.pritalia.ui.fragment.urban.UrbanItineraryFragment;

import fr.fendelio.android.v2.datas.stops.ClosestStop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Urban transport: the stops nearest the mall, the mode filter, a stop's next departures. */
@RunWith(RobolectricTestRunner.class)
public class UrbanTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
    app.launch("pritalia://menu?target=practicalInformation");
    app.waitFor(() -> app.viewWithText("Itinéraire") != null, 10000);
  }

  private void openStops() throws Exception {
    app.tap("Transports");
    // The list must both exist and hold exactly three stops before a test reads it.
    app.waitFor(() -> app.current.findViewById(R.id.urban_list) != null
        && ((ListView) app.current.findViewById(R.id.urban_list)).getCount() == 3, 10000);
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  /**
   * Reads the adapter item as a ClosestStop and returns its name, not the row's displayed text.
   */
  private String stopAt(int position) {
    return ((ClosestStop) ((ListView) app.current.findViewById(R.id.urban_list)).getAdapter().getItem(position)).getName();
  }

  @Test
  public void theBusStopsNearestTheMallComeFirstAndTheFilterNarrowsToTheTram() throws Exception {
    openStops();
    // The stop nearest the mall is listed first.
    assertEquals("Docks Vauban", stopAt(0));
    assertEquals("Gare routière", stopAt(1));
    // In the filter dialog, Bus is unticked and Tramway ticked; after OK only the two tram stops
    // remain.
    app.tap("Filtrer par mode");
    app.tap("Bus");
    app.tap("Tramway");
    app.tap("OK");
    app.waitFor(() -> ((ListView) app.current.findViewById(R.id.urban_list)).getCount() == 2, 5000);
    assertEquals("Gare", stopAt(0));
    assertEquals("Hôtel de Ville", stopAt(1));

    // Re-created by the system while the filter shows, the app opens its link again.
    app.tap("Filtrer par mode");
    // The activity is re-created while the filter dialog is still open.
    app.recreate();
    app.waitFor(() -> app.viewWithText("Itinéraire") != null, 10000);
    // The dialog's OK button must not come back after re-creation.
    assertFalse(app.texts().contains("OK"));
  }

  @Test
  public void aStopShowsItsLinesNextDepartures() throws Exception {
    openStops();
    app.tap("Docks Vauban");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof UrbanDetailFragment
        && app.viewWithText("DOCKS VAUBAN") != null, 5000);
    // The idle lets the departures render before the direction and the time are read.
    app.idle(500);
    assertEquals("Hôtel de Ville", ((TextView) app.current.findViewById(R.id.detail_direction_1)).getText().toString());
    String time = ((TextView) app.current.findViewById(R.id.stop_detail_item_time)).getText().toString();
    assertTrue(time, time.matches(".*\\d\\d:\\d\\d.*"));
    // Once the detail is open, the list's stop name is gone and the detail shows it in capitals.
    assertFalse(app.texts().contains("Docks Vauban"));
  }

  @Test
  public void aStopWithTwoLinesShowsTheFirstThenTheOtherWhenTheStripMoves() throws Exception {
    openStops();
    app.tap("Gare routière");
    app.waitFor(() -> app.viewWithText("GARE ROUTIÈRE") != null && app.current.findViewById(R.id.stop_detail_item_time) != null, 5000);
    app.idle(500);
    // The shuttle, one-way, leaves on the hour's 00, 20 and 40; bus 4 on its 04, 19, 34 and 49.
    String time = ((TextView) app.current.findViewById(R.id.stop_detail_item_time)).getText().toString();
    // The first line shown is the shuttle, so the minutes must be 00, 20 or 40, which is what
    // ":[024]0" accepts.
    assertTrue(time, time.matches(".*\\d\\d:[024]0.*"));
    // The direction swap button is hidden for the one-way shuttle.
    assertEquals(View.GONE, app.current.findViewById(R.id.detail_revert_directions_button).getVisibility());

    HorizontalScrollView strip = (HorizontalScrollView) app.current.findViewById(R.id.detail_lignes_sv);
    // Scrolls the strip to its end, then sends a move event so the strip reacts and switches to
    // the other line.
    strip.scrollTo(strip.getWidth(), 0);
    strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
    app.idle(200);
    time = ((TextView) app.current.findViewById(R.id.stop_detail_item_time)).getText().toString();
    // Bus 4's minutes 04, 19, 34 and 49 all end in 4 or 9.
    assertTrue(time, time.matches(".*\\d\\d:\\d[49].*"));
    // The bus has two directions, so the swap button shows.
    assertEquals(View.VISIBLE, app.current.findViewById(R.id.detail_revert_directions_button).getVisibility());
    // The new line opens on its first direction.
    assertEquals("Hôtel de Ville", ((TextView) app.current.findViewById(R.id.detail_direction_1)).getText().toString());
  }

  @Test
  public void anAddressMatchingTwoPlacesOffersBoth() throws Exception {
    app.tap("Itinéraire");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof UrbanItineraryFragment, 5000);
    // A partial address that matches two places, and both are offered.
    app.type("urban_itinerary_address", "du havre");
    app.tap("Chercher");
    app.waitFor(() -> app.viewWithText("Gare du Havre, cours de la République") != null, 10000);
    assertTrue(app.texts().contains("Hôtel de Ville du Havre, place de l'Hôtel de Ville"));
    // Re-created by the system while the choice shows, the app opens its link again.
    app.recreate();
    app.waitFor(() -> app.viewWithText("Itinéraire") != null, 10000);
    // The choice dialog's cancel button must not come back after re-creation.
    assertFalse(app.texts().contains("Annuler"));
  }

  @Test
  public void aTripFromTheMallToAStoredPlaceAtAGivenTimeListsItsSteps() throws Exception {
    app.tap("Itinéraire");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof UrbanItineraryFragment, 5000);
    // Depuis makes the trip start from the mall and end at the typed address.
    app.tap("Depuis");
    app.type("urban_itinerary_address", "hôtel de ville");
    app.current.findViewById(R.id.urban_itinerary_time).performClick();
    app.idle(200);
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // The picker is set to 10:00 and confirmed before the search runs.
    picker.updateTime(10, 0);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    app.idle(200);
    app.tap("Chercher");
    ListView modes = (ListView) app.current.findViewById(R.id.urban_itinerary_modes);
    // Three modes are awaited; the bus entry at index 1 is then tapped by its text.
    app.waitFor(() -> modes.getAdapter() != null && modes.getCount() == 3, 10000);
    assertEquals("À pied · 18 min · 1479 m", modes.getAdapter().getItem(0));
    assertEquals("Tramway · 13 min · 1889 m", modes.getAdapter().getItem(2));
    // Ready at the stop at 10:04, the 10:15 bus, eight minutes of ride, then the walk.
    app.tap("Bus · 23 min · 1791 m");
    ListView steps = (ListView) app.current.findViewById(R.id.urban_itinerary_steps);
    // A bus trip has three steps: walk, ride, walk.
    app.waitFor(() -> steps.getAdapter() != null && steps.getCount() == 3, 10000);
    assertTrue(steps.getAdapter().getItem(0).toString().startsWith("Marcher jusqu'à Docks Vauban"));
    assertTrue(steps.getAdapter().getItem(1).toString().startsWith("Prendre Bus 4 direction Hôtel de Ville à 10:15 jusqu'à Hôtel de Ville"));
    assertTrue(steps.getAdapter().getItem(2).toString().startsWith("Marcher jusqu'à l'arrivée"));

    // Depuis/Vers switched after the search, then a new time: the trip keeps its ends (the other
    // way round has a fourth trip, the shuttle).
    Object before = modes.getAdapter();
    // Tapping Vers after the search must not reverse the trip that is already shown.
    app.tap("Vers");
    app.current.findViewById(R.id.urban_itinerary_time).performClick();
    app.idle(200);
    picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateTime(10, 5);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    app.waitFor(() -> modes.getAdapter() != before, 10000);
    // Still three modes after the new time at 10:05, not the four that the reversed direction
    // would give.
    assertEquals(3, modes.getCount());
  }
}
