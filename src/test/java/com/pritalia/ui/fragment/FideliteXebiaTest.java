/*
 * Drives the loyalty-card screens through a simulated Android runtime and checks what they show
 * and what the test server receives. Setup opens the timeline link, then swaps the container's
 * main fragment for the loyalty news screen and waits for its data. One test signs in with a card
 * number the server accepts, reads the barcode text, and disconnects through the menu and its
 * confirmation dialog. The other enters a refused number, fills the membership form, and checks
 * the one request the server stored.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.actus.ActusFidFragment;
import com.pritalia.ui.fragment.fidelite.FidCardFragment;
import com.pritalia.ui.fragment.fidelite.FidMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Loyalty of the card-service kind: its news, card sign-in, the card's EAN-13, membership request. */
@RunWith(RobolectricTestRunner.class)
public class FideliteXebiaTest {

  /**
   * Made anew in each setup and closed after each test; it holds the current activity, the fake
   * server, and the tap, type and wait helpers.
   */
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
    // The timeline item is awaited first so the container activity is up before its main fragment
    // is replaced.
    app.launch("pritalia://menu?target=timeline");
    app.waitFor(() -> app.viewWithText("Marché de Noël") != null, 10000);
    ((ContainerActivity) app.current).changeMainFragment(new ActusFidFragment(), false);
    // A loyalty news item appearing proves the fragment swap made just above has loaded its data.
    app.waitFor(() -> app.viewWithText("Soirée des membres") != null, 10000);
  }

  @After
  public void stop() throws Exception {
    // Closing in @After runs even when a test fails, so the next test starts from a new driver.
    app.close();
  }

  /**
   * Read again on every call, because tests poll it inside waitFor until the expected fragment
   * class appears.
   */
  private Object screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void aStoredCardSignsInShowsItsEan13AndDisconnectReturnsToSignIn() throws Exception {
    // The timeline entry must be gone, so the swap replaced the screen instead of stacking over
    // it.
    assertFalse(app.texts().contains("Marché de Noël"));
    app.tap("Se connecter");
    app.waitFor(() -> screen() instanceof FidMainFragment, 5000);
    app.type("fid_main_card_number", "4006381333931");
    app.tap("Valider");
    // Both conditions are needed, since the card fragment can be current before the holder's data
    // has arrived.
    app.waitFor(() -> screen() instanceof FidCardFragment && app.viewWithText("Monsieur Martin Paul") != null, 10000);
    // 4 then ":", the left six in sets A/B, "*", the right six in set C ending with the check digit 1 as "b", "+".
    assertEquals("4:AKGDSL*dddjdb+", ((TextView) app.current.findViewById(R.id.cardVersoNumber)).getText().toString());

    // Disconnect goes through the options menu; the short idle lets the confirmation dialog show
    // before its positive button is pressed.
    Shadows.shadowOf(app.current).clickMenuItem(R.id.actionbar_disconnect);
    app.idle(200);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    app.waitFor(() -> screen() instanceof FidMainFragment, 5000);
  }

  @Test
  public void anUnknownCardIsRefusedAndAMembershipRequestIsStoredByTheServer() throws Exception {
    app.tap("Se connecter");
    app.waitFor(() -> screen() instanceof FidMainFragment, 5000);
    // This number differs from the accepted one only in its last digit.
    app.type("fid_main_card_number", "4006381333932");
    app.tap("Valider");
    app.waitFor(() -> app.viewWithText("Carte inconnue") != null, 10000);

    app.type("fid_main_first_name", "Léa");
    app.type("fid_main_last_name", "Roux");
    app.type("fid_main_email", "lea.roux@example.org");
    // The company is never typed; the test waits for it to appear after the email is entered, then
    // checks below that the server stored it.
    app.waitFor(() -> app.viewWithText("Port autonome") != null, 5000);
    app.tap("Demander ma carte");
    app.waitFor(() -> app.viewWithText("Votre demande est enregistrée.") != null, 10000);
    // Exactly one stored request shows that the tap sent the form once.
    assertEquals(1, app.server.subscriptions.size());
    assertEquals("lea.roux@example.org", app.server.subscriptions.get(0).getString("email"));
    assertEquals("Port autonome", app.server.subscriptions.get(0).getString("company"));
  }
}
