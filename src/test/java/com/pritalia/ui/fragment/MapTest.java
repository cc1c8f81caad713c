/*
 * Opens the indoor map through the menu and checks installation, floor arrows, place search, route
 * instructions and map links. It also checks the user's position found from a Wi-Fi scan or from
 * the positioning service, and the in-mall flag logged at startup. The geolocation kind is written
 * into the centre configuration, and static caches on two screen classes are cleared, before a
 * test creates its driver; @After restores the default kind. camera reads the surface view's
 * viewpoint, so it works only once openMap or a map link has shown the map.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.datas.Centre;
import com.pritalia.datas.URConfig;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.plan.PlanFragment;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.renlevex.libVisioDevKit.VgPosition;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Indoor map: install and floors, a shop found by name, a route between floors, a map link; my
 * position from the Wi-Fi heard (cytavex) or the positioning service (polestar); analytics' location.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

  private AppDriver app;

  private void openMap() throws Exception {
    app = new AppDriver();
    app.launch(null);
    app.openMenu();
    app.tap("Plan");
    // The action block becomes visible once the map is ready; 20 s leaves time for installation.
    app.waitFor(() -> app.current.findViewById(R.id.plan_bloc_action).getVisibility() == View.VISIBLE, 20000);
  }

  @After
  public void stop() throws Exception {
    app.close();
    // Resets the kind after every test, including the positioning-service tests, so later tests
    // start with Wi-Fi geolocation and no emulation.
    useGeolocation("cytavex", false);
  }

  /** The kind of indoor geolocation, as the centre's configuration gives it, before the screens read it. */
  private static void useGeolocation(String type, boolean emulated) throws Exception {
    // Edits the centre object from the configuration instance for the application context, which
    // is the object the screens read.
    Centre centre = URConfig.getInstance(RuntimeEnvironment.getApplication()).getCentre();
    centre.setGeolocIndoorType(type);
    centre.setGeolocPolestarEmulated(emulated);
    // Both classes keep the kind in a static field; setting it to null, which only works on static
    // fields, makes them read the centre again.
    for (Class<?> screen : new Class<?>[] {ContainerActivity.class, PlanFragment.class}) {
      Field cached = screen.getDeclaredField("geolocIndoorType");
      cached.setAccessible(true);
      cached.set(null, null);
    }
  }

  private VgPosition camera() {
    // The map view's engine camera; tests read it once following is on, so its viewpoint shows
    // where my position was centred.
    VgMySurfaceView map = (VgMySurfaceView) app.current.findViewById(R.id.visio_mapview);
    return map.getApplication().editEngine().editCamera().getViewpoint().getMPosition();
  }

  /**
   * One scan entry for an access point and a signal level in dBm; every entry carries the same
   * network name.
   */
  private static ScanResult heard(String bssid, int level) {
    ScanResult result = new ScanResult();
    result.BSSID = bssid;
    result.SSID = "Les Docks";
    result.level = level;
    return result;
  }

  @Test
  public void theWifiHeardNearAShopPutsMyPositionAtItsPlaceAndFloor() throws Exception {
    openMap();
    // Following is turned on before the scan so the camera moves to the fix when it arrives.
    app.current.findViewById(R.id.btgeoloc).performClick(); // follow my position
    Context context = RuntimeEnvironment.getApplication();
    List<ScanResult> scan = new ArrayList<>();
    // Two strong access points near −57 and −58 dBm and a weak one at −77.
    scan.add(heard("02:00:00:76:00:01", -58));
    scan.add(heard("02:00:00:76:00:03", -57));
    scan.add(heard("02:00:00:76:00:04", -77));
    shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
    // A connected Wi-Fi state and the connectivity broadcast are sent so receivers of network
    // changes act on the new scan.
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Nearest the stored fingerprint of place 2, Ludo Docks (B14), upstairs.
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null, 15000);
    // The camera must sit within 0.0001 degrees of the place's coordinates.
    assertEquals(0.1240, camera().getMXOrLongitude(), 0.0001);
    assertEquals(49.4877, camera().getMYOrLatitude(), 0.0001);
  }

  @Test
  public void aPolestarFixAtAFloorsAltitudeShowsMyPositionOnThatFloor() throws Exception {
    // The true flag turns emulation on, so the service plays a walk instead of measuring.
    useGeolocation("polestar", true);
    openMap();
    // The emulated walk ends upstairs (altitude 5) at Ludo Docks; the first fix turns following on.
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null && camera().getMYOrLatitude() > 49.4876, 15000);
    assertEquals(0.1240, camera().getMXOrLongitude(), 0.0001);
    // The geolocation service's last status must be 2 once the fix has arrived.
    assertEquals(2, ((ContainerActivity) app.current).getGeolocationService().getLastStatus());
  }

  @Test
  public void polestarOutOfServiceTellsMyPositionIsNotInTheMall() throws Exception {
    useGeolocation("polestar", false); // no emulation: the positioning service has nothing to play
    openMap();
    // Status 0 is awaited before the follow button is tapped, so the tap meets the out-of-service
    // state.
    app.waitFor(() -> ((ContainerActivity) app.current).getGeolocationService().getLastStatus() == 0, 10000);
    app.current.findViewById(R.id.btgeoloc).performClick();
    app.idle(200);
    assertNotNull(app.viewWithText("Vous n'êtes pas dans le centre."));
  }

  @Test
  public void atStartAnalyticsTellTheUserIsInTheMallFromTheLastKnownLocation() throws Exception {
    // A network location close to the centre's coordinates, stamped with the current time.
    Location near = new Location(LocationManager.NETWORK_PROVIDER);
    near.setLatitude(49.4876);
    near.setLongitude(0.1246);
    near.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, near);
    // The driver is made after the location is stubbed, so startup reads the stubbed value.
    app = new AppDriver();
    app.launch(null);
    // An activity log line under that tag must carry in_mall=true.
    assertTrue(ShadowLog.getLogsForTag("Capptain").stream().anyMatch(log -> log.msg.startsWith("activity") && log.msg.contains("in_mall=true")));
  }

  @Test
  public void theMapIsInstalledCheckedAndOpensOnItsFloorWhoseArrowsChangeIt() throws Exception {
    openMap();
    // The toast raised while the map opens must say the map is up to date.
    assertEquals("Le plan est à jour.", ShadowToast.getTextOfLatestToast());
    // The preference holds the path of the installed map configuration, and that file must exist
    // on disk.
    String config = app.current.getSharedPreferences("preferenceFile", Context.MODE_PRIVATE).getString("vg_config_xml", null);
    assertTrue(config, new File(config).isFile());
    app.waitFor(() -> app.viewWithText("NIVEAU 0") != null, 5000);
    app.current.findViewById(R.id.level_up).performClick();
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null, 5000);
    // After one step up the up arrow is disabled, so level 1 is the highest floor.
    assertTrue(!app.current.findViewById(R.id.level_up).isEnabled());
  }

  @Test
  public void aShopSearchedByNameShowsItsBubbleOnItsFloorAndOpensItsSheet() throws Exception {
    openMap();
    app.tap("Rechercher");
    // Asking to show the map without a chosen place gives an error, which back closes before a
    // name is typed.
    app.tap("Voir sur le plan");
    assertNotNull(app.viewWithText("Ce lieu n'est pas sur le plan."));
    app.back();
    // A partial name lists the matching places, and tapping one selects it.
    app.type("fieldEmplacement", "ludo");
    app.tap("Ludo Docks");
    app.tap("Voir sur le plan");
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null && app.viewWithText("Ludo Docks") != null, 5000);
    // Tapping the name in the map bubble opens the shop's detail sheet.
    app.tap("Ludo Docks");
    app.waitFor(() -> ((ContainerActivity) app.current).getCurrentFragment() instanceof BoutiqueDetailFragment, 5000);
  }

  @Test
  public void aRouteBetweenTwoFloorsGivesItsInstructions() throws Exception {
    openMap();
    app.tap("Itinéraire");
    app.tap("Calculer l'itinéraire");
    // The route form checks its start the same way before any place is chosen.
    assertNotNull(app.viewWithText("Le point de départ n'est pas sur le plan."));
    app.back();
    app.type("fieldDepart", "librairie");
    app.tap("Librairie du Port");
    app.type("fieldArrivee", "criée");
    app.tap("La Criée");
    app.tap("Calculer l'itinéraire");
    // The instructions end with the arrival line, so the whole joined text is polled for it.
    app.waitFor(() -> app.texts().toString().contains("Vous êtes arrivé"), 5000);
    String instructions = app.texts().toString();
    assertTrue(instructions, instructions.contains("Prenez l'escalator jusqu'au niveau 1"));
    assertNotNull(app.viewWithText("NIVEAU 0")); // centred on the start
  }

  @Test
  public void aMapLinkOpensOnThatPlaceNamedByTheMap() throws Exception {
    app = new AppDriver();
    // The link gives only a place id; the map must show that place's name on its floor, never the
    // raw id.
    app.launch("pritalia://detail?target=map&placeId=C31");
    app.waitFor(() -> app.viewWithText("La Criée") != null, 20000);
    assertNotNull(app.viewWithText("NIVEAU 1"));
    assertNull(app.viewWithText("C31"));
  }
}
