/*
 * Opens the gift finder, styling and sale-calculator screens through app links in a simulated
 * runtime and checks their content. Each test makes its own driver and closes it afterwards, and
 * the link it launches chooses the screen. The gift test picks two targets and a budget, checks
 * the trend pager and its filtered last page, then opens a product, stars it and finds it in the
 * wish list. The styling test opens the same link twice and again after a system re-creation. The
 * calculator test enters an amount and picks one value on each of two wheels.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.giftfinder.GiftFinderContainerFragment;
import com.pritalia.ui.fragment.giftfinder.GiftFinderProductFragment;
import com.pritalia.ui.fragment.giftfinder.GiftFinderWishListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift finder and its wish list, the styling pages, the sale calculator. */
@RunWith(RobolectricTestRunner.class)
public class GiftFinderTest {

  /**
   * Setup only creates the driver and launches nothing, because each test opens its own link.
   */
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
   * Returns whatever fragment the container shows now; tests poll it until the expected class
   * appears.
   */
  private Object screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void targetsAndABudgetListTheMatchingProductsOnTheirTrendsPageAndOneGoesToTheWishlist() throws Exception {
    app.launch("pritalia://menu?target=giftFinder");
    app.waitFor(() -> app.viewWithText("Trouver") != null, 10000);
    // Both target buttons are clicked by id, so the search combines two targets with the budget
    // tapped next.
    app.current.findViewById(R.id.gift_man_btn).performClick();
    app.current.findViewById(R.id.gift_child_btn).performClick();
    app.tap("Moins de 20 €");
    app.tap("Trouver");
    app.waitFor(() -> screen() instanceof GiftFinderContainerFragment, 5000);
    // Every trend has its page; the matching products lie in the last one alone.
    ViewPager pager = (ViewPager) app.current.findViewById(R.id.gift_pager);
    // Three trend pages, with the games trend at index 2.
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("Jeux", pager.getAdapter().getPageTitle(2));
    // The chosen page is built after switching, so the idle lets its list render before the texts
    // are read.
    pager.setCurrentItem(2);
    app.idle(500);
    assertTrue(app.texts().contains("Jeu de cartes"));
    assertTrue(app.texts().contains("Puzzle phare 500 pièces"));
    // Products from other trends, or outside the targets and budget, must not show; each name
    // serves as the failure message.
    for (String other : new String[] {"Roman des quais", "Carnet de voyage", "Atlas des ports", "Foulard marin"}) {
      assertFalse(other, app.texts().contains(other));
    }

    app.tap("Puzzle phare 500 pièces");
    app.waitFor(() -> screen() instanceof GiftFinderProductFragment && app.viewWithText("Puzzle phare 500 pièces") != null, 5000);
    // The star marks the open product, and "Favoris" then opens the list that must contain it
    // under its heading.
    app.current.findViewById(R.id.starbutton).performClick();
    app.tap("Favoris");
    app.waitFor(() -> screen() instanceof GiftFinderWishListFragment && app.viewWithText("Puzzle phare 500 pièces") != null, 5000);
    assertTrue(app.texts().contains("Ma sélection"));
  }

  @Test
  public void stylingShowsOneTabPerTarget() throws Exception {
    // The second visit finds the styling data already loaded.
    for (int visit = 0; visit < 2; visit++) {
      app.launch("pritalia://menu?target=styling");
      app.waitFor(() -> app.viewWithText("Homme") != null, 10000);
      assertTrue(app.texts().contains("Femme"));
      // The pager is looked up again on each visit, because a new launch can build new views.
      ViewPager pager = (ViewPager) app.current.findViewById(R.id.styling_pager);
      assertEquals(2, pager.getAdapter().getCount());
    }
    // Re-created by the system, the app opens the styling link again.
    app.recreate();
    // After re-creation the styling screen's first tab label must come back.
    app.waitFor(() -> app.viewWithText("Homme") != null, 10000);
  }

  @Test
  public void theCalculatorStacksTwoReductions() throws Exception {
    app.launch("pritalia://menu?target=saleCalculator");
    app.waitFor(() -> app.current.findViewById(R.id.summ) != null, 10000);
    app.type("summ", "100");
    ListView wheel1 = (ListView) app.current.findViewById(R.id.valuewheel1);
    ListView wheel2 = (ListView) app.current.findViewById(R.id.valuewheel2);
    // The view argument is null, and only position and id are given, here 10 for the first wheel
    // and 4 for the second.
    wheel1.performItemClick(null, 10, 10);
    wheel2.performItemClick(null, 4, 4);
    app.idle(200);
    // Starting from 100, the two reductions leave 40, and the difference shown is 40 − 100 = −60.
    assertTrue(app.texts().contains("40"));
    assertTrue(app.texts().contains("-60"));
  }
}
