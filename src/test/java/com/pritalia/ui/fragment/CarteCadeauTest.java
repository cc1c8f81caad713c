/*
 * Runs the gift card screen, opened by the giftCard link in @Before, against the SOAP service:
 * adding cards, their balance and history, rejected numbers and duplicates, and buying online. add
 * types a number and validates it, and cards() counts the rows of the card list. The tests assert
 * on the count and on toasts to tell an added card from a refused one.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.cartecadeau.CarteDetailFragment;
import com.pritalia.ui.fragment.cartecadeau.CarteWebViewFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Gift cards over the SOAP service: add, balance, history, checks, buy online. */
@RunWith(RobolectricTestRunner.class)
public class CarteCadeauTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
    app.launch("pritalia://menu?target=giftCard");
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  private int cards() {
    // Counts the rows of carte_accueil_lv, one for each stored card shown.
    return ((ListView) app.current.findViewById(R.id.carte_accueil_lv)).getCount();
  }

  private void add(String number) throws Exception {
    // Taps "Ajouter une carte" only while it is visible, since the number field may already be
    // open.
    if (app.viewWithText("Ajouter une carte") != null) {
      app.tap("Ajouter une carte");
    }
    app.type("carte_accueil_numero_edt", number);
    app.tap("Valider");
    // Waits 1.5 s, so the service's answer has time to come back before the caller checks the
    // list.
    app.idle(1500);
  }

  @Test
  public void aStoredCardIsListedWithItsBalanceAndItsHistoryByWindows() throws Exception {
    add("4000123412341234");
    // The card's row shows its balance "45,50 €", and tapping it opens the detail.
    app.waitFor(() -> app.viewWithText("45,50 €") != null, 10000);
    app.tap("45,50 €");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof CarteDetailFragment
        && app.viewWithText("Librairie du Port") != null, 10000);
    // The history shows one window at first: Ludo Docks appears only after "Opérations plus
    // anciennes".
    assertFalse(app.texts().contains("Ludo Docks"));
    app.tap("Opérations plus anciennes");
    app.waitFor(() -> app.show("Ludo Docks") != null, 10000);
  }

  @Test
  public void aSavedCardThatCouldNotBeReadCanBeAddedAgain() throws Exception {
    add("4000123412341234");
    app.waitFor(() -> cards() == 1, 10000);
    // Offline, after the system has emptied the app's cache.
    app.server.stop();
    // Deletes every file under the cache's "urcache" directory, so no earlier answer is left to
    // read.
    for (File answer : new File(app.current.getCacheDir(), "urcache").listFiles()) {
      answer.delete();
    }
    app.launch("pritalia://menu?target=giftCard");
    app.idle(1000);
    // With the server down and nothing cached, the saved card is not listed.
    assertEquals(0, cards());
    app.server.start();
    add("4000123412341234");
    app.waitFor(() -> cards() == 1, 10000);
    // A second add of the same number is refused with cc_error_exist_messsage, and the count stays
    // at 1.
    add("4000123412341234");
    assertEquals(app.current.getString(R.string.cc_error_exist_messsage), ShadowToast.getTextOfLatestToast());
    assertEquals(1, cards());
  }

  @Test
  public void badAndUnknownNumbersAreNotAdded() throws Exception {
    // A malformed number and one the service does not accept both leave the list empty.
    add("1234");
    add("4111111111111111");
    assertEquals(0, cards());
  }

  @Test
  public void buyOnlineChecksTheAmount() throws Exception {
    app.type("carte_accueil_montant_edt", "200");
    app.tap("Acheter");
    assertEquals(app.current.getString(R.string.cc_offrir_error_montant_mauvais_message), ShadowToast.getTextOfLatestToast());
    // An amount of 200 is refused, with a toast and the field reset to "15".
    assertEquals("15", ((TextView) app.current.findViewById(R.id.carte_accueil_montant_edt)).getText().toString());
    app.type("carte_accueil_montant_edt", "99999999999");
    app.tap("Acheter");
    // 99999999999 is also refused and the field reset to "15".
    assertEquals("15", ((TextView) app.current.findViewById(R.id.carte_accueil_montant_edt)).getText().toString());
    app.type("carte_accueil_montant_edt", "50");
    app.tap("Acheter");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof CarteWebViewFragment, 5000);
    String url = shadowOf((WebView) app.current.findViewById(R.id.carte_webview)).getLastLoadedUrl();
    // 50 is accepted, and the loaded purchase URL carries the amount.
    assertTrue(url, url.contains("50"));
  }
}
