/*
 * Runs the laser loyalty screens through AppDriver against the server: signing in by password or
 * by card number, a wrong password, the member's card and offers, and sign-in kept across a
 * relaunch. @Before clears the stored user, opens loyaltyCard and taps "Se connecter", so every
 * test starts on the sign-in form. Clearing with setUserFid(null) and then launching again is how
 * the tests act out a restart.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pritalia.AppDriver;
import com.pritalia.datas.URConfig;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.fidelite.laser.FidHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Loyalty (laser kind): sign in, wrong password, my card, offers, sign-in kept. */
@RunWith(RobolectricTestRunner.class)
public class FideliteLaserTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
    // Each test starts as a fresh process would: nobody signed in.
    URConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setUserFid(null);
    app.launch("pritalia://menu?target=loyaltyCard");
    app.waitFor(() -> app.viewWithText("Se connecter") != null, 10000);
    app.tap("Se connecter");
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  private void signIn(String email, String password, String card) throws Exception {
    app.type("identification_edit_email", email);
    app.type("identification_edit_password", password);
    app.type("identification_edit_numcard", card);
    app.tap("Se connecter");
  }

  @Test
  public void memberSignsInSeesCardAndOffersAndStaysSignedIn() throws Exception {
    signIn("marie.durand@example.org", "Docks2026", "");
    app.waitFor(() -> app.viewWithText("Ma carte Les Docks") != null, 10000);
    app.tap("Ma carte Les Docks");
    // The trailing space belongs to the text shown, which must match exactly.
    app.waitFor(() -> app.viewWithText("Mme Marie Durand ") != null, 5000);
    app.back();
    app.tap("Découvrir les offres Les Docks");
    app.waitFor(() -> app.viewWithText("-15 % chez Marinière & Co") != null, 10000);

    // The app's process ends; on the next start the kept sign-in is used again.
    URConfig.getInstance(app.current).setUserFid(null);
    // The stored user was cleared, yet the loyalty home with the card is shown, so the sign-in is
    // read back from what was kept.
    app.launch("pritalia://menu?target=loyaltyCard");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof FidHomeFragment
        && app.viewWithText("Ma carte Les Docks") != null, 10000);
  }

  @Test
  public void cardNumberSignInKeepsNoPasswordAndStaysSignedIn() throws Exception {
    signIn("marie.durand@example.org", "", "2076000123456");
    app.waitFor(() -> URConfig.getInstance(app.current).getUserFid() != null, 10000);
    // Signing in by card number keeps the user without a password.
    assertNull(URConfig.getInstance(app.current).getUserFid().getPassword());
    URConfig.getInstance(app.current).setUserFid(null);
    app.launch("pritalia://menu?target=loyaltyCard");
    app.waitFor(() -> app.viewWithText("Ma carte Les Docks") != null, 10000);
  }

  @Test
  public void wrongPasswordShowsTheServersMessage() throws Exception {
    signIn("marie.durand@example.org", "faux", "");
    app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && app.viewWithText("Identifiant ou mot de passe incorrect") != null, 10000);
    // The server's message is shown as it came, and no user is stored.
    assertNotNull(app.viewWithText("Identifiant ou mot de passe incorrect"));
    assertNull(URConfig.getInstance(app.current).getUserFid());
  }
}
