/*
 * Opens the services screen from a menu link and from the side-menu search, and checks the
 * description page, the service list and the video. Each test makes its own driver; the first
 * reads the HTML loaded in the description's web view, clicks the second list item, and waits for
 * that service's video address. The second types a partial name in the menu search and opens the
 * suggestion.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.services.ServicesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The services: list, detail with hours and prices, video, from the search. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  /**
   * Typed as a support Fragment so getView can search inside the fragment's layout.
   */
  private Fragment screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void serviceShowsItsHoursPricesAndVideo() throws Exception {
    app.launch("pritalia://menu?target=services");
    app.waitFor(() -> screen() instanceof ServicesFragment && app.viewWithText("Accueil") != null, 10000);
    // The description is loaded as data with a base URL; the shadow keeps the last such call, and
    // its HTML must hold the hours and the free price.
    String html = shadowOf((WebView) screen().getView().findViewById(R.id.descriWebView)).getLastLoadDataWithBaseURL().data;
    assertTrue(html, html.contains("Horaires") && html.contains("Gratuit"));

    ListView services = (ListView) screen().getView().findViewById(R.id.menu_listView);
    // Exactly two services; item 1 is clicked with its own child view, position and id.
    assertEquals(2, services.getCount());
    services.performItemClick(services.getChildAt(1), 1, 1);
    app.waitFor(() -> app.viewWithText("Parking vélos") != null, 5000);
    VideoView video = (VideoView) screen().getView().findViewById(R.id.video_view);
    app.waitFor(() -> shadowOf(video).getVideoURIString() != null, 5000);
    // Only the file name at the end of the address is compared.
    assertTrue(shadowOf(video).getVideoURIString().endsWith("/parking-velos.mp4"));
  }

  @Test
  public void serviceFoundBySearchOpens() throws Exception {
    app.launch(null);
    app.openMenu();
    // The field is touched before typing so it has focus and the search reacts to the text.
    app.touch("menu_textSearch");
    app.type("menu_textSearch", "vél");
    // The suggestion appears in lower case, while the opened service's title is capitalised.
    app.waitFor(() -> app.viewWithText("parking vélos") != null, 5000);
    app.tap("parking vélos");
    app.waitFor(() -> screen() instanceof ServicesFragment && app.viewWithText("Parking vélos") != null, 5000);
  }
}
