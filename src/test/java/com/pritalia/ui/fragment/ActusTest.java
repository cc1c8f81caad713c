/*
 * Runs the timeline screens through AppDriver: the kind filter, pull to refresh, a news detail
 * with its date and mail sharing, and an event link. A fresh AppDriver is created per test and
 * closed afterwards. Tests wait on visible texts, read through app.texts() and app.viewWithText,
 * instead of on load callbacks.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.actus.ActuDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

/** The timeline and the news: filter, detail, share, link. */
@RunWith(RobolectricTestRunner.class)
public class ActusTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  @Test
  public void filterKeepsTheChosenKindOfNews() throws Exception {
    app.launch(null);
    app.waitFor(() -> app.texts().contains("Marché de Noël"), 10000);
    // The filter button shows the current choice in upper case, "TOUT" here and "PROMOS" later,
    // while the choices in the list keep normal case.
    app.tap("TOUT");
    app.tap("Promos");
    app.tap("Valider");
    // Waiting until "Marché de Noël" is gone shows the list has been filtered again; the promo
    // must still be there.
    app.waitFor(() -> !app.texts().contains("Marché de Noël"), 5000);
    assertTrue(app.texts().contains("-20 % sur les jouets"));

    // The choice lasts while the app runs: back to every news.
    app.tap("PROMOS");
    app.tap("Tout");
    app.tap("Valider");
    app.waitFor(() -> app.texts().contains("Marché de Noël"), 5000);
  }

  @Test
  public void pullingTheListReloadsIt() throws Exception {
    app.launch(null);
    app.waitFor(() -> app.texts().contains("Marché de Noël"), 10000);
    android.view.View list = app.current.findViewById(R.id.actus_listView);
    // Drags down from y=10 to y=300 at x=100, with event times 0, 50 and 100 ms.
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
    // "Chargement…" is checked right after release, before the reload ends. Coming back to "Tirez
    // pour actualiser" shows the refresh has finished.
    assertTrue(app.texts().contains("Chargement…"));
    app.waitFor(() -> app.texts().contains("Tirez pour actualiser"), 10000);
    assertTrue(app.texts().contains("Marché de Noël"));
  }

  @Test
  public void detailShowsThePublicationDateAndSharesByMail() throws Exception {
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
    // Installs an app that accepts ACTION_SEND with text/plain, labelled "Courriel", so the share
    // chooser has that entry to tap.
    app.installApp("com.example.mail", "Courriel", send);
    app.launch(null);
    app.waitFor(() -> app.viewWithText("Exposition photo") != null, 10000);
    app.tap("Exposition photo");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof ActuDetailFragment, 5000);

    // The expected date is twenty days before the run day, written as "Publié le <day> <month>
    // <year>". It uses the default locale's long month name and a day with no leading zero.
    Calendar published = Calendar.getInstance();
    published.add(Calendar.DAY_OF_MONTH, -20);
    String date = "Publié le " + published.get(Calendar.DAY_OF_MONTH) + " "
        + published.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + published.get(Calendar.YEAR);
    assertEquals(date, ((TextView) app.current.findViewById(R.id.dateTextView)).getText().toString());

    app.current.findViewById(R.id.sharebutton).performClick();
    app.idle(300);
    app.tap("Courriel");
    // The last intent sent out must target the chosen package, use the news title as subject and
    // contain it in the text.
    Intent mail = app.sentToOtherApps.get(app.sentToOtherApps.size() - 1);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("com.example.mail", mail.getPackage());
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Exposition photo"));
    assertEquals("Exposition photo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void eventLinkOpensThatNews() throws Exception {
    // eventId=102 opens that news' detail directly. The timeline list is never shown, so "Marché
    // de Noël" must be absent.
    app.launch("pritalia://detail?target=timeline&eventId=102");
    app.waitFor(() -> app.viewWithText("Nouvelle collection") != null, 10000);
    assertTrue(((ContainerActivity) app.current).getCurrentFragment() instanceof ActuDetailFragment);
    assertFalse(app.texts().contains("Marché de Noël"));
  }
}
