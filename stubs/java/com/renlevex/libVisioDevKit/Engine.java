/*
 * Stand-in for the VisioDevKit engine's native side (the renderer is not rebuilt): the map of a
 * configuration file (floors, places and the connectors between floors), the camera, the route
 * and the markers, and a flat drawing of them on a Canvas.
 */
package com.renlevex.libVisioDevKit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class Engine {

  static final double METERS_PER_DEGREE = 111320.0;

  static final class Module {
    final String name;
    final Engine engine;

    Module(String name, Engine engine) {
      this.name = name;
      this.engine = engine;
    }
  }

  static final class GestureManipulator {
  }

  static final class IconDescriptor {
  }

  static final class TextDescriptor {
  }

  static final class Layer {
    String name;
    float heightMin;
    float heightMax;
  }

  static final class Place {
    String id;
    String layer;
    double lon;
    double lat;
    double width;
    double height;
    String label;
  }

  /** A point of a route, on a floor. */
  static final class RoutePoint {
    final double lon;
    final double lat;
    final String layer;

    RoutePoint(double lon, double lat, String layer) {
      this.lon = lon;
      this.lat = lat;
      this.layer = layer;
    }
  }

  final List<Layer> layers = new ArrayList<Layer>();
  final Map<String, Place> places = new LinkedHashMap<String, Place>();
  /** Connectors (escalators, lifts) join every floor at the same place. */
  final List<double[]> connectors = new ArrayList<double[]>();
  final Map<String, Module> modules = new LinkedHashMap<String, Module>();
  String mapName;
  String focusedLayer;
  boolean stackedView;
  VgErrorCode lastError = VgErrorCode.eNoError;
  final VgIViewPoint camera = new VgIViewPoint(new VgPosition(0, 0, 200));
  /**
   * Pitch and heading stay fixed here, looking straight down with north up, and drawLayer ignores
   * both, whereas the VisioDevKit 3D camera can tilt and turn.
   */
  double pitch = -90;
  double heading = 0;
  List<RoutePoint> route = new ArrayList<RoutePoint>();
  VgPosition avatar;

  synchronized boolean load(String file) {
    layers.clear();
    places.clear();
    connectors.clear();
    modules.clear();
    try {
      File config = new File(file);
      if (!config.isFile()) {
        lastError = VgErrorCode.eFileNotFound;
        return false;
      }
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config).getDocumentElement();
      mapName = root.getAttribute("name");
      NodeList list = root.getElementsByTagName("layer");
      for (int i = 0; i < list.getLength(); i++) {
        Element e = (Element) list.item(i);
        Layer layer = new Layer();
        layer.name = e.getAttribute("name");
        layer.heightMin = Float.parseFloat(e.getAttribute("heightMin"));
        layer.heightMax = Float.parseFloat(e.getAttribute("heightMax"));
        layers.add(layer);
      }
      list = root.getElementsByTagName("place");
      for (int i = 0; i < list.getLength(); i++) {
        Element e = (Element) list.item(i);
        Place place = new Place();
        place.id = e.getAttribute("id");
        place.layer = e.getAttribute("layer");
        place.lon = Double.parseDouble(e.getAttribute("lon"));
        place.lat = Double.parseDouble(e.getAttribute("lat"));
        place.width = Double.parseDouble(e.getAttribute("width"));
        place.height = Double.parseDouble(e.getAttribute("height"));
        places.put(place.id, place);
      }
      list = root.getElementsByTagName("connector");
      for (int i = 0; i < list.getLength(); i++) {
        Element e = (Element) list.item(i);
        connectors.add(new double[] {Double.parseDouble(e.getAttribute("lon")), Double.parseDouble(e.getAttribute("lat"))});
      }
      if (layers.isEmpty()) {
        lastError = VgErrorCode.eInvalidFile;
        return false;
      }
      for (String name : new String[] {"Map", "Routing", "Navigation", "3D"}) {
        modules.put(name, new Module(name, this));
      }
      focusedLayer = layers.get(0).name;
      double[] centre = centre();
      camera.getMPosition().set(centre[0], centre[1], extent(centre) * 1.4);
      lastError = VgErrorCode.eNoError;
      return true;
    } catch (Exception e) {
      lastError = VgErrorCode.eInvalidFile;
      return false;
    }
  }

  double[] centre() {
    double lon = 0;
    double lat = 0;
    for (Place place : places.values()) {
      lon += place.lon;
      lat += place.lat;
    }
    int n = Math.max(1, places.size());
    return new double[] {lon / n, lat / n};
  }

  /** The largest distance, in metres, from the centre to a place's edge. */
  double extent(double[] centre) {
    double extent = 10;
    for (Place place : places.values()) {
      extent = Math.max(extent, distance(centre[0], centre[1], place.lon + place.width / 2, place.lat + place.height / 2));
    }
    return extent;
  }

  Layer layer(String name) {
    for (Layer layer : layers) {
      if (layer.name.equals(name)) {
        return layer;
      }
    }
    return null;
  }

  static double distance(double lon1, double lat1, double lon2, double lat2) {
    double dx = (lon2 - lon1) * METERS_PER_DEGREE * Math.cos(Math.toRadians(lat1));
    double dy = (lat2 - lat1) * METERS_PER_DEGREE;
    return Math.sqrt(dx * dx + dy * dy);
  }

  /** From place to place; between floors, through the nearest connector. */
  synchronized List<RoutePoint> computeRoute(String from, String to) {
    Place start = places.get(from);
    Place end = places.get(to);
    if (start == null || end == null) {
      return null;
    }
    List<RoutePoint> points = new ArrayList<RoutePoint>();
    points.add(new RoutePoint(start.lon, start.lat, start.layer));
    if (!start.layer.equals(end.layer)) {
      if (connectors.isEmpty()) {
        return null;
      }
      double[] best = connectors.get(0);
      for (double[] c : connectors) {
        if (distance(start.lon, start.lat, c[0], c[1]) + distance(c[0], c[1], end.lon, end.lat)
            < distance(start.lon, start.lat, best[0], best[1]) + distance(best[0], best[1], end.lon, end.lat)) {
          best = c;
        }
      }
      points.add(new RoutePoint(best[0], best[1], start.layer));
      points.add(new RoutePoint(best[0], best[1], end.layer));
    }
    points.add(new RoutePoint(end.lon, end.lat, end.layer));
    return points;
  }

  /** Draws the focused floor (or every floor, stacked) around the camera target. */
  synchronized void render(Canvas canvas, int width, int height) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    canvas.drawColor(Color.rgb(0xF2, 0xF0, 0xEB));
    if (layers.isEmpty()) {
      return;
    }
    if (stackedView) {
      int band = height / layers.size();
      for (int i = 0; i < layers.size(); i++) {
        Layer layer = layers.get(layers.size() - 1 - i);
        canvas.save();
        canvas.clipRect(0, i * band, width, (i + 1) * band);
        canvas.translate(0, i * band);
        drawLayer(canvas, paint, layer.name, width, band, 0.5);
        canvas.restore();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28);
        canvas.drawText(layer.name, 12, i * band + 32, paint);
      }
    } else {
      drawLayer(canvas, paint, focusedLayer, width, height, 1);
    }
  }

  private void drawLayer(Canvas canvas, Paint paint, String layerName, int width, int height, double zoom) {
    VgPosition target = camera.getMPosition();
    double metersPerPixel = Math.max(1, target.getMZOrAltitude()) * 2 / width / zoom;
    double cos = Math.cos(Math.toRadians(target.getMYOrLatitude()));
    paint.setStyle(Paint.Style.FILL);
    paint.setTextSize(16);
    for (Place place : places.values()) {
      if (!place.layer.equals(layerName)) {
        continue;
      }
      float cx = (float) (width / 2.0 + (place.lon - target.getMXOrLongitude()) * METERS_PER_DEGREE * cos / metersPerPixel);
      float cy = (float) (height / 2.0 - (place.lat - target.getMYOrLatitude()) * METERS_PER_DEGREE / metersPerPixel);
      float hw = (float) (place.width * METERS_PER_DEGREE * cos / metersPerPixel / 2);
      float hh = (float) (place.height * METERS_PER_DEGREE / metersPerPixel / 2);
      paint.setColor(Color.HSVToColor(new float[] {Math.abs(place.id.hashCode()) % 360, 0.35f, 0.95f}));
      canvas.drawRect(cx - hw, cy - hh, cx + hw, cy + hh, paint);
      paint.setColor(Color.BLACK);
      canvas.drawText(place.label != null ? place.label : place.id, cx - hw + 4, cy, paint);
    }
    paint.setColor(Color.rgb(0x1B, 0xA3, 0xC6));
    paint.setStrokeWidth(6);
    for (int i = 1; i < route.size(); i++) {
      RoutePoint a = route.get(i - 1);
      RoutePoint b = route.get(i);
      if (a.layer.equals(layerName) && b.layer.equals(layerName)) {
        canvas.drawLine(
            (float) (width / 2.0 + (a.lon - target.getMXOrLongitude()) * METERS_PER_DEGREE * cos / metersPerPixel),
            (float) (height / 2.0 - (a.lat - target.getMYOrLatitude()) * METERS_PER_DEGREE / metersPerPixel),
            (float) (width / 2.0 + (b.lon - target.getMXOrLongitude()) * METERS_PER_DEGREE * cos / metersPerPixel),
            (float) (height / 2.0 - (b.lat - target.getMYOrLatitude()) * METERS_PER_DEGREE / metersPerPixel), paint);
      }
    }
    if (avatar != null && layerName.equals(focusedLayer)) {
      paint.setColor(Color.RED);
      canvas.drawCircle(
          (float) (width / 2.0 + (avatar.getMXOrLongitude() - target.getMXOrLongitude()) * METERS_PER_DEGREE * cos / metersPerPixel),
          (float) (height / 2.0 - (avatar.getMYOrLatitude() - target.getMYOrLatitude()) * METERS_PER_DEGREE / metersPerPixel), 12, paint);
    }
  }
}
