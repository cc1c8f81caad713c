/*
 * Drives the whole app through AppDriver, starting it with or without a link and checking which
 * fragment ContainerActivity reports as current. A new AppDriver is made before each test and
 * closed after it. app.server is the web service the app talks to, and tests stop it to reach the
 * offline paths. Every waitFor is bounded by the milliseconds it is given, so a slow or missing
 * answer fails the test instead of hanging it.
 */
package com.pritalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.support.v4.app.Fragment;

import com.pritalia.AppDriver;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.actus.ActusFragment;
import com.pritalia.ui.fragment.assistant.AssistantFragment;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.boutiques.BoutiquesListFragment;
import com.pritalia.ui.fragment.common.ErrorFragment;
import com.pritalia.ui.fragment.webview.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the menu, the search, the links, back and errors, from the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  private Fragment screen() {
    // Casts app.current, so it throws ClassCastException if the current activity is not a
    // ContainerActivity.
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void startEndsOnTheTimelineWithTheServersNews() throws Exception {
    app.launch(null);
    // This wait gets 20 s, longer than the others, because the first launch has to load the news
    // before the text appears.
    app.waitFor(() -> app.texts().contains("Marché de Noël"), 20000);
    assertTrue(screen() instanceof ActusFragment);
  }

  @Test
  public void menuEntriesOpenTheirScreensAndWebEntriesTheWebView() throws Exception {
    app.launch(null);
    app.openMenu();
    assertTrue(((ContainerActivity) app.current).getSlidingMenu().isMenuShowing());
    app.tap("Boutiques");
    app.waitFor(() -> screen() instanceof BoutiquesListFragment, 5000);
    // Tapping an entry both opens its screen and closes the sliding menu.
    assertFalse(((ContainerActivity) app.current).getSlidingMenu().isMenuShowing());

    app.openMenu();
    // A web entry of the menu opens WebViewFragment rather than a screen of its own.
    app.tap("Jeu concours");
    app.waitFor(() -> screen() instanceof WebViewFragment, 5000);
    // Re-created by the system, the app starts again on the timeline.
    app.recreate();
    app.waitFor(() -> screen() instanceof ActusFragment, 5000);
  }

  @Test
  public void withoutTheServersMenuTheStaticMenuShows() throws Exception {
    // The server is stopped before launch, so the menu cannot come from it. "Calcul des soldes"
    // must come from the static menu and open AssistantFragment.
    app.server.stop();
    app.launch(null);
    app.openMenu();
    app.tap("Calcul des soldes");
    app.waitFor(() -> screen() instanceof AssistantFragment, 5000);
  }

  @Test
  public void localSearchListsShopsAndServerSearchAddsProducts() throws Exception {
    app.launch(null);
    app.openMenu();
    app.touch("menu_textSearch");
    // Typing alone lists matching shops only. The product "atlas des ports" must stay absent until
    // the search is sent.
    app.type("menu_textSearch", "li");
    // Rows show the name in lower case, the match highlighted.
    app.waitFor(() -> app.viewWithText("librairie du port") != null, 5000);
    assertEquals(null, app.viewWithText("atlas des ports"));

    app.type("menu_textSearch", "atlas");
    // The IME action sends the search to the server, which adds product rows.
    app.pressImeAction("menu_textSearch");
    // A product row names its shop.
    app.waitFor(() -> app.viewWithText("atlas des ports - Librairie du Port") != null, 10000);
    app.tap("atlas des ports - Librairie du Port");
    app.waitFor(() -> screen() instanceof BoutiqueDetailFragment, 5000);
    // A product row leads to its shop's detail, identified by STORE_ID 12.
    assertEquals(12, screen().getArguments().getInt("STORE_ID"));
  }

  @Test
  public void linksOpenTheirScreenAndBadOnesTheTimeline() throws Exception {
    app.launch("pritalia://detail?target=store&storeId=12");
    app.waitFor(() -> screen() instanceof BoutiqueDetailFragment, 5000);
    assertEquals(12, screen().getArguments().getInt("STORE_ID"));

    // An unknown target falls back to the timeline.
    app.launch("pritalia://menu?target=nowhere");
    app.waitFor(() -> screen() instanceof ActusFragment, 5000);

    app.launch("http://www.lesdocks.example/plan-d-acces");
    app.waitFor(() -> screen() instanceof WebViewFragment, 5000);
    WebView web = (WebView) app.current.findViewById(com.pritalia.R.id.webview);
    // An http link is not handled in the app's own screens: it opens WebViewFragment loading
    // exactly that URL.
    assertEquals("http://www.lesdocks.example/plan-d-acces", shadowOf(web).getLastLoadedUrl());

    // An unknown practicalInformation item, and next a link with no target, both end on the
    // timeline.
    app.launch("pritalia://detail?target=practicalInformation&item=bidule");
    app.waitFor(() -> screen() instanceof ActusFragment, 5000);

    app.launch("pritalia://detail?eventId=x");
    app.waitFor(() -> screen() instanceof ActusFragment, 5000);
  }

  @Test
  public void backPopsThenAsksBeforeLeaving() throws Exception {
    app.launch("pritalia://menu?target=stores");
    app.waitFor(() -> screen() instanceof BoutiquesListFragment, 5000);
    app.tap("Librairie du Port");
    app.waitFor(() -> screen() instanceof BoutiqueDetailFragment, 5000);
    app.back();
    app.waitFor(() -> screen() instanceof BoutiquesListFragment, 5000);
    // Back on the first screen of the stack does not finish the activity. It shows a confirmation
    // AlertDialog instead.
    app.back();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    assertFalse(app.current.isFinishing());
  }

  @Test
  public void aFailedLoadShowsTheErrorAndRetryReloads() throws Exception {
    app.launch(null);
    // The server is stopped after the timeline has loaded, so only the next load fails.
    app.server.stop();
    app.tap("Nouvelle collection");
    // ErrorFragment is looked up by its class name used as the fragment tag.
    app.waitFor(() -> ((ContainerActivity) app.current).getSupportFragmentManager()
        .findFragmentByTag(ErrorFragment.class.getName()) != null, 10000);
    app.server.start();
    // With the server back, "Réessayer" repeats the failed load, which ends on the shop detail
    // showing its description.
    app.tap("Réessayer");
    app.waitFor(() -> app.viewWithText("Romans, bandes dessinées et beaux livres.") != null, 10000);
    assertTrue(screen() instanceof BoutiqueDetailFragment);
  }
}
