/*
 * Runs the shop screens through AppDriver: the list with its letter, category and news tabs, a
 * shop's detail with hours, products and events, the product dialog, and a store link that goes
 * straight to a product. Each test launches from a link and waits on visible texts, with a fresh
 * AppDriver per test.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pritalia.AppDriver;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.boutiques.BoutiquesListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shops: the list pages, a shop's detail, its products, the store link. */
@RunWith(RobolectricTestRunner.class)
public class BoutiquesTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  private Object screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void listPagesShowShopsByLetterCategoryAndNews() throws Exception {
    app.launch("pritalia://menu?target=stores");
    // Waits for both conditions together, since the list fragment can be current before its shops
    // are loaded.
    app.waitFor(() -> screen() instanceof BoutiquesListFragment && app.show("Ludo Docks") != null, 10000);
    assertTrue(app.show("Librairie du Port") != null);
    app.tap("Catégories");
    app.waitFor(() -> app.viewWithText("Culture et loisirs") != null, 5000);
    app.tap("Culture et loisirs");
    // The "Culture et loisirs" category keeps Ludo Docks and drops Marinière & Co.
    app.waitFor(() -> app.show("Ludo Docks") != null && app.show("Marinière & Co") == null, 5000);
    // Back leaves the category before switching to the news tab.
    app.back();
    app.tap("Actualités");
    app.waitFor(() -> app.viewWithText("Nouvelle collection") != null, 5000);
  }

  @Test
  public void detailShowsHoursProductsAndEventsAndAProductItsDialog() throws Exception {
    app.launch("pritalia://menu?target=stores");
    app.waitFor(() -> app.show("Librairie du Port") != null, 10000);
    app.tap("Librairie du Port");
    app.waitFor(() -> screen() instanceof BoutiqueDetailFragment && app.viewWithText("Atlas des ports") != null, 10000);
    // Hours and events both appear on the detail before the clock is touched.
    assertTrue(app.texts().contains("de 10h à 19h30 du lundi au vendredi"));
    assertTrue(app.texts().contains("Nouvelle collection"));
    // The clock hides the hours and stays, so a second touch shows them again.
    android.view.View clock = app.current.findViewById(com.pritalia.R.id.btq_detail_btn_horaires);
    clock.performClick();
    // The idle gives the toggle time to finish before the hours text is checked.
    app.idle(700);
    assertTrue(clock.isShown() && !app.texts().contains("de 10h à 19h30 du lundi au vendredi"));
    clock.performClick();
    app.idle(700);
    assertTrue(app.texts().contains("de 10h à 19h30 du lundi au vendredi"));
    app.tap("Atlas des ports");
    // Tapping a product shows its description, the text the store link below also waits for.
    app.waitFor(() -> app.viewWithText("Un tour du monde des ports.") != null, 5000);
  }

  @Test
  public void storeLinkOpensTheShopAndItsProduct() throws Exception {
    // storeId=12 with productId=301 opens shop 12 and, in the same step, the product's
    // description.
    app.launch("pritalia://detail?target=store&storeId=12&productId=301");
    app.waitFor(() -> app.viewWithText("Un tour du monde des ports.") != null, 10000);
    assertEquals(12, ((BoutiqueDetailFragment) screen()).getArguments().getInt("STORE_ID"));
  }
}
