/*
 * Stand-in for Pole Star's NAO indoor positioning service, a device service that can't be had here
 * (not rebuilt): the app binds it by its action and starts it with its key and the centre's
 * positioning database. It reports the positions of its own emulation, the points of the KML file
 * at .nao/nao.kml on the external storage (longitude, latitude, altitude), one a second, staying on
 * the last one; without a database or an emulation file it reports being out of service.
 */
package com.polestar.naosdk;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class NaoLocationService extends Service {

  public static final String ACTION = "com.polestar.naosdk.LOCATION_SERVICE";
  public static final int OUT_OF_SERVICE = 0;
  public static final int AVAILABLE = 2;

  public interface NaoListener {
    void onLocationChanged(Location location);

    void onStatusChanged(int status);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<double[]> positions = new ArrayList<double[]>();
  private NaoListener listener;
  private int next;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      double[] point = positions.get(Math.min(next++, positions.size() - 1));
      Location location = new Location("nao");
      location.setLongitude(point[0]);
      location.setLatitude(point[1]);
      location.setAltitude(point[2]);
      location.setTime(System.currentTimeMillis());
      listener.onLocationChanged(location);
      handler.postDelayed(this, 1000);
    }
  };

  public class NaoBinder extends Binder {
    /** Starts the positioning; fixes and status changes come to the listener on the main thread. */
    public void start(String apiKey, String databasePath, NaoListener naoListener) {
      stop();
      listener = naoListener;
      positions.clear();
      next = 0;
      readEmulation(new File(Environment.getExternalStorageDirectory(), ".nao/nao.kml"));
      if (databasePath == null || !new File(databasePath).isFile() || positions.isEmpty()) {
        listener.onStatusChanged(OUT_OF_SERVICE);
        return;
      }
      listener.onStatusChanged(AVAILABLE);
      handler.post(tick);
    }

    public void stop() {
      handler.removeCallbacks(tick);
      listener = null;
    }
  }

  private final NaoBinder binder = new NaoBinder();

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /** The KML's coordinates, "lon,lat,alt" tuples, in order. */
  private void readEmulation(File kml) {
    if (!kml.isFile()) {
      return;
    }
    try {
      NodeList coordinates = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(kml).getElementsByTagName("coordinates");
      for (int i = 0; i < coordinates.getLength(); i++) {
        for (String tuple : coordinates.item(i).getTextContent().trim().split("\\s+")) {
          String[] values = tuple.split(",");
          positions.add(new double[] {Double.parseDouble(values[0]), Double.parseDouble(values[1]), values.length > 2 ? Double.parseDouble(values[2]) : 0});
        }
      }
    } catch (Exception e) {
      positions.clear();
    }
  }
}
