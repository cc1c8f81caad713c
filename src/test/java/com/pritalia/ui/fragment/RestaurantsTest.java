/*
 * Opens the restaurant screens through app links and checks the list tabs, a detail with its menu,
 * and voting twice on one restaurant. Each test makes its own driver and waits for the container's
 * current fragment class together with a text before acting. The list test walks through letter,
 * category and budget tabs, then returns to the first tab and checks that no loading fragment is
 * left attached. The vote test repeats one voting sequence and expects a thank-you on the first
 * pass and a refusal on the second.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.LoadingFragment;
import com.pritalia.ui.fragment.restaurants.RestaurantDetailFragment;
import com.pritalia.ui.fragment.restaurants.RestaurantsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The restaurants: list pages, detail and menu, vote, link. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {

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
   * Returns the container's current fragment; polled inside waitFor.
   */
  private Object screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void listPagesShowTheRestaurantsByLetterCategoryAndBudget() throws Exception {
    app.launch("pritalia://menu?target=restaurants");
    app.waitFor(() -> screen() instanceof RestaurantsListFragment && app.viewWithText("Le Comptoir du Quai") != null, 10000);
    assertTrue(app.texts().contains("La Criée"));
    app.tap("Catégories");
    app.waitFor(() -> app.viewWithText("Poissons et fruits de mer") != null, 5000);
    app.tap("Budget");
    // The budget tab first counts 2 restaurants; picking the highest tier narrows this to 1.
    app.waitFor(() -> app.viewWithText("2 restaurants trouvés") != null, 5000);
    app.tap("€€€");
    app.waitFor(() -> app.viewWithText("1 restaurant trouvé") != null, 5000);
    // The first page comes back with the list at once from the activity's copy: no loader is left over it.
    app.tap("A à Z");
    app.idle(500);
    // The loader is looked up by its class name used as the tag; null means none is attached.
    assertNull(((ContainerActivity) app.current).getSupportFragmentManager().findFragmentByTag(LoadingFragment.class.getName()));
  }

  @Test
  public void detailShowsTheMenuByCategory() throws Exception {
    // The link gives the store id, which opens the detail directly, without the list.
    app.launch("pritalia://detail?target=restaurant&storeId=31");
    app.waitFor(() -> screen() instanceof RestaurantDetailFragment && app.viewWithText("Voir la carte") != null, 10000);
    app.tap("Voir la carte");
    app.waitFor(() -> app.viewWithText("Huîtres de Normandie") != null, 5000);
    // Re-created by the system, the app opens the link's restaurant again.
    app.recreate();
    // After re-creation the same detail and its menu button must come back.
    app.waitFor(() -> screen() instanceof RestaurantDetailFragment && app.viewWithText("Voir la carte") != null, 10000);
  }

  @Test
  public void aVoteIsThankedThenRefusedAsAlreadyGiven() throws Exception {
    app.launch("pritalia://detail?target=restaurant&storeId=32");
    app.waitFor(() -> app.viewWithText("Noter") != null, 10000);
    // Each pass expects the next answer, so the same sequence must be thanked first and then
    // refused.
    for (String answer : new String[] {"Merci pour votre vote !", "Vous avez déjà voté."}) {
      app.tap("Noter");
      // The rating widget is found through the driver's root view, not the activity's.
      View stars = app.root().findViewById(R.id.ratingWidget);
      // A press and a release at 70% of the widget's width choose a rating toward the upper end of
      // the scale.
      stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
      stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
      app.tap("Voter");
      app.waitFor(() -> app.viewWithText(answer) != null, 5000);
      // Back closes the answer before the next pass.
      app.back();
    }
  }
}
