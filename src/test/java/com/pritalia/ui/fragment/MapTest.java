package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Indoor map: install and floors, a shop found by name, a route between floors, a map link. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

  private AppDriver app;

  private void openMap() throws Exception {
    app = new AppDriver();
    app.launch(null);
    app.openMenu();
    app.tap("Plan");
    app.waitFor(() -> app.current.findViewById(R.id.plan_bloc_action).getVisibility() == View.VISIBLE, 20000);
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  @Test
  public void theMapIsInstalledCheckedAndOpensOnItsFloorWhoseArrowsChangeIt() throws Exception {
    openMap();
    assertEquals("Le plan est à jour.", ShadowToast.getTextOfLatestToast());
    String config = app.current.getSharedPreferences("preferenceFile", Context.MODE_PRIVATE).getString("vg_config_xml", null);
    assertTrue(config, new File(config).isFile());
    app.waitFor(() -> app.viewWithText("NIVEAU 0") != null, 5000);
    app.current.findViewById(R.id.level_up).performClick();
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null, 5000);
    assertTrue(!app.current.findViewById(R.id.level_up).isEnabled());
  }

  @Test
  public void aShopSearchedByNameShowsItsBubbleOnItsFloorAndOpensItsSheet() throws Exception {
    openMap();
    app.tap("Rechercher");
    app.tap("Voir sur le plan");
    assertNotNull(app.viewWithText("Ce lieu n'est pas sur le plan."));
    app.back();
    app.type("fieldEmplacement", "ludo");
    app.tap("Ludo Docks");
    app.tap("Voir sur le plan");
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null && app.viewWithText("Ludo Docks") != null, 5000);
    app.tap("Ludo Docks");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof BoutiqueDetailFragment, 5000);
  }

  @Test
  public void aRouteBetweenTwoFloorsGivesItsInstructions() throws Exception {
    openMap();
    app.tap("Itinéraire");
    app.tap("Calculer l'itinéraire");
    assertNotNull(app.viewWithText("Le point de départ n'est pas sur le plan."));
    app.back();
    app.type("fieldDepart", "librairie");
    app.tap("Librairie du Port");
    app.type("fieldArrivee", "criée");
    app.tap("La Criée");
    app.tap("Calculer l'itinéraire");
    app.waitFor(() -> app.texts().toString().contains("Vous êtes arrivé"), 5000);
    String instructions = app.texts().toString();
    assertTrue(instructions, instructions.contains("Prenez l'escalator jusqu'au niveau 1"));
    assertNotNull(app.viewWithText("NIVEAU 0")); // centred on the start
  }

  @Test
  public void aMapLinkOpensOnThatPlaceNamedByTheMap() throws Exception {
    app = new AppDriver();
    app.launch("pritalia://detail?target=map&placeId=C31");
    app.waitFor(() -> app.viewWithText("La Criée") != null, 20000);
    assertNotNull(app.viewWithText("NIVEAU 1"));
    assertNull(app.viewWithText("C31"));
  }
}
