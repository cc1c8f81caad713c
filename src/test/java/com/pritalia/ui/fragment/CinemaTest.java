/*
 * Runs the cinema screens through AppDriver: the film list with its showtimes, a film's detail,
 * adding a showtime to the agenda, a movie link and the vote. Each test creates a fresh AppDriver
 * and closes it afterwards. The agenda check reads the intent AppDriver records as sent to other
 * apps.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.cinemas.FilmDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The cinema: films with showtimes, a film's detail, the agenda, the vote, the link. */
@RunWith(RobolectricTestRunner.class)
public class CinemaTest {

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
  public void listShowsTheFilmsAndAShowtimeGoesToTheAgenda() throws Exception {
    app.launch("pritalia://menu?target=movies");
    app.waitFor(() -> app.viewWithText("Le Phare") != null, 10000);
    // A film's showtimes are joined by " | " on its row.
    assertTrue(app.texts().contains("14:00 | 20:30"));
    app.tap("À l'affiche");
    app.tap("Le Phare");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof FilmDetailFragment
        && app.viewWithText("20:30") != null, 5000);
    // Choosing 20:30 and then "Ajouter" sends an ACTION_EDIT intent with "title", "beginTime" and
    // "endTime" extras in milliseconds.
    app.tap("20:30");
    app.tap("Ajouter");
    Intent agenda = app.sentToOtherApps.get(app.sentToOtherApps.size() - 1);
    assertEquals(Intent.ACTION_EDIT, agenda.getAction());
    assertEquals("Le Phare", agenda.getStringExtra("title"));
    Calendar begin = Calendar.getInstance();
    begin.setTimeInMillis(agenda.getLongExtra("beginTime", 0));
    assertEquals(20, begin.get(Calendar.HOUR_OF_DAY));
    assertEquals(30, begin.get(Calendar.MINUTE));
    // The event lasts 104 minutes, that is 104 × 60 × 1000 = 6,240,000 ms from begin to end.
    assertEquals(104 * 60 * 1000L, agenda.getLongExtra("endTime", 0) - agenda.getLongExtra("beginTime", 0));
  }

  @Test
  public void filmLinkOpensTheFilmAndAVoteIsThanked() throws Exception {
    // movieId=F1002 opens that film's detail, whose title shows in upper case.
    app.launch("pritalia://detail?target=movie&movieId=F1002");
    app.waitFor(() -> app.viewWithText("LES GOÉLANDS") != null, 10000);
    app.tap("Noter");
    // ratingWidget is searched from app.root() rather than from the current activity.
    View stars = app.root().findViewById(R.id.ratingWidget);
    // Touching at 90 % of the widget's width lands near the right end of the stars.
    stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.9f, 5, 0));
    stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, stars.getWidth() * 0.9f, 5, 0));
    app.tap("Voter");
    app.waitFor(() -> app.viewWithText("Merci pour votre vote !") != null, 5000);
  }
}
