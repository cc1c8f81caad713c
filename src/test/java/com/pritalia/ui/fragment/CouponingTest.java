/*
 * Runs the coupon screens through AppDriver: only valid coupons listed, the sector filter, the
 * barcode view and the wishlist across a relaunch. @Before opens couponing and waits for the books
 * coupon, so each test starts on a loaded list. The sector choice outlives the screen, so the
 * filter test must restore "Tous les secteurs" or the other test would miss its coupon.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.cache.URCache;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.AsyncImageView;
import com.pritalia.ui.fragment.couponing.CouponingDetailFragment;
import com.pritalia.ui.fragment.couponing.CouponingWishlistFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Couponing: valid coupons, sector filter, barcode, wishlist. */
@RunWith(RobolectricTestRunner.class)
public class CouponingTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
    app.launch("pritalia://menu?target=couponing");
    app.waitFor(() -> app.viewWithText("-10 % sur les livres") != null, 10000);
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  private Object screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void onlyValidCouponsShowAndTheSectorFilterNarrowsThem() throws Exception {
    assertTrue(app.texts().contains("Chaussettes rayées offertes"));
    // "Marinière offerte" is left out because only valid coupons are listed.
    assertFalse(app.texts().contains("Marinière offerte"));
    app.tap("TOUS LES SECTEURS");
    app.tap("Mode");
    app.tap("Valider");
    // With "Mode" chosen, the books coupon disappears while the socks coupon stays.
    app.waitFor(() -> app.viewWithText("-10 % sur les livres") == null, 5000);
    assertTrue(app.texts().contains("Chaussettes rayées offertes"));
    // The choice outlives the screen: put it back for the other test.
    app.current.findViewById(R.id.multi_spinner).performClick();
    app.tap("Tous les secteurs");
    app.tap("Valider");
  }

  @Test
  public void aCouponShowsItsBarcodeAndGoesToTheWishlistAcrossRestarts() throws Exception {
    app.tap("-10 % sur les livres");
    app.waitFor(() -> screen() instanceof CouponingDetailFragment, 5000);
    app.current.findViewById(R.id.codeBarreImageView).performClick();
    app.idle(300);
    // Touching the barcode image shows its layout, whose image URL ends with
    // "/visuelsOffre/code_501.png".
    assertEquals(View.VISIBLE, app.current.findViewById(R.id.codeBarreLayout).getVisibility());
    assertTrue(((AsyncImageView) app.current.findViewById(R.id.codeBarreAsyncImageView)).getImgUrl().endsWith("/visuelsOffre/code_501.png"));
    app.current.findViewById(R.id.codeBarreClose).performClick();

    app.tap("Ajouter");
    // saveCache is called after "Ajouter" so the wishlist entry is stored before the relaunch
    // reads it back.
    URCache.saveCache();
    app.launch("pritalia://menu?target=couponing");
    app.waitFor(() -> app.viewWithText("-10 % sur les livres") != null, 10000);
    app.tap("-10 % sur les livres");
    app.waitFor(() -> screen() instanceof CouponingDetailFragment, 5000);
    app.tap("Favoris");
    // The entry added before the relaunch is still listed under "Favoris".
    app.waitFor(() -> screen() instanceof CouponingWishlistFragment && app.viewWithText("-10 % sur les livres") != null, 5000);
    app.current.findViewById(R.id.deleteImageView).performClick();
    app.idle(500);
    // The delete icon removes the entry from the wishlist at once.
    assertNull(app.viewWithText("-10 % sur les livres"));
  }
}
