package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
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
import com.pritalia.ui.fragment.plan.PlanFragment;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.renlevex.libVisioDevKit.VgPosition;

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

/** Indoor positioning: my position on the map, from the Wi-Fi heard (cytavex) or the positioning service (polestar); analytics' last known location. */
@RunWith(RobolectricTestRunner.class)
public class GeolocTest {

  private AppDriver app;

  private void openMap() throws Exception {
    app = new AppDriver();
    app.launch(null);
    app.openMenu();
    app.tap("Plan");
    app.waitFor(() -> app.current.findViewById(R.id.plan_bloc_action).getVisibility() == View.VISIBLE
        && app.viewWithText("NIVEAU 0") != null, 20000);
  }

  @After
  public void stop() throws Exception {
    app.close();
    useGeolocation("cytavex", false);
  }

  /** The kind of indoor geolocation, as the centre's configuration gives it, before the screens read it. */
  private static void useGeolocation(String type, boolean emulated) throws Exception {
    Centre centre = URConfig.getInstance(RuntimeEnvironment.getApplication()).getCentre();
    centre.setGeolocIndoorType(type);
    centre.setGeolocPolestarEmulated(emulated);
    for (Class<?> screen : new Class<?>[] {ContainerActivity.class, PlanFragment.class}) {
      Field cached = screen.getDeclaredField("geolocIndoorType");
      cached.setAccessible(true);
      cached.set(null, null);
    }
  }

  private VgPosition camera() {
    VgMySurfaceView map = (VgMySurfaceView) app.current.findViewById(R.id.visio_mapview);
    return map.getApplication().editEngine().editCamera().getViewpoint().getMPosition();
  }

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
    app.current.findViewById(R.id.btgeoloc).performClick(); // follow my position
    Context context = RuntimeEnvironment.getApplication();
    List<ScanResult> scan = new ArrayList<>();
    scan.add(heard("02:00:00:76:00:01", -58));
    scan.add(heard("02:00:00:76:00:03", -57));
    scan.add(heard("02:00:00:76:00:04", -77));
    shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Nearest the stored fingerprint of place 2, Ludo Docks (B14), upstairs.
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null, 15000);
    assertEquals(0.1240, camera().getMXOrLongitude(), 0.0001);
    assertEquals(49.4877, camera().getMYOrLatitude(), 0.0001);
  }

  @Test
  public void aPolestarFixAtAFloorsAltitudeShowsMyPositionOnThatFloor() throws Exception {
    useGeolocation("polestar", true);
    openMap();
    // The emulated walk ends upstairs (altitude 5) at Ludo Docks; the first fix turns following on.
    app.waitFor(() -> app.viewWithText("NIVEAU 1") != null && camera().getMYOrLatitude() > 49.4876, 15000);
    assertEquals(0.1240, camera().getMXOrLongitude(), 0.0001);
    assertEquals(2, ((ContainerActivity) app.current).getGeolocationService().getLastStatus());
  }

  @Test
  public void atStartAnalyticsTellTheUserIsInTheMallFromTheLastKnownLocation() throws Exception {
    Location near = new Location(LocationManager.NETWORK_PROVIDER);
    near.setLatitude(49.4876);
    near.setLongitude(0.1246);
    near.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, near);
    app = new AppDriver();
    app.launch(null);
    assertTrue(ShadowLog.getLogsForTag("Capptain").stream().anyMatch(log -> log.msg.startsWith("activity") && log.msg.contains("in_mall=true")));
  }
}
