/*
 * Stand-in for Google Maps (the map service is not rebuilt): keeps the markers and the camera
 * and draws them on its view, each marker's picture at its place (a flat projection of the
 * positions around the camera target); a tap on a marker reaches the marker listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  private final List<Marker> markers = new ArrayList<Marker>();
  private final MapCanvas view;
  private LatLng target = new LatLng(0, 0);
  private float zoom = 2;
  private boolean myLocationEnabled;
  private OnMarkerClickListener markerClickListener;

  GoogleMap(Context context) {
    view = new MapCanvas(context);
  }

  View getView() {
    return view;
  }

  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  public void moveCamera(CameraUpdate update) {
    if (update.bounds != null) {
      target = update.bounds.getCenter();
      double latSpan = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
      double lonSpan = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
      // The pixels a degree may take for the box to fit the view less its padding on each side.
      double perDegree = Math.min(Math.max(1, view.getWidth() - 2 * update.padding) / lonSpan,
          Math.max(1, view.getHeight() - 2 * update.padding) / latSpan);
      zoom = Math.max(latSpan, lonSpan) <= 0 ? 16 : (float) Math.min(20, Math.log(perDegree * 360 / 256) / Math.log(2));
    } else {
      target = update.target;
      zoom = update.zoom;
    }
    view.invalidate();
  }

  public LatLng getCameraTarget() {
    return target;
  }

  public float getCameraZoom() {
    return zoom;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    view.invalidate();
    return marker;
  }

  public List<Marker> getMarkers() {
    return new ArrayList<Marker>(markers);
  }

  public void clear() {
    markers.clear();
    view.invalidate();
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    markerClickListener = listener;
  }

  /** Pixels from the view's centre for a position: 256 px for the whole world at zoom 0. */
  private float[] toScreen(LatLng position) {
    double scale = 256 * Math.pow(2, zoom) / 360.0;
    float x = (float) (view.getWidth() / 2.0 + (position.longitude - target.longitude) * scale);
    float y = (float) (view.getHeight() / 2.0 - (position.latitude - target.latitude) * scale);
    return new float[] {x, y};
  }

  private class MapCanvas extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapCanvas(Context context) {
      super(context);
      setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      for (Marker marker : markers) {
        float[] xy = toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        if (icon != null) {
          canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), paint);
        } else {
          paint.setColor(Color.RED);
          canvas.drawCircle(xy[0], xy[1], 12, paint);
        }
      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (event.getActionMasked() == MotionEvent.ACTION_UP && markerClickListener != null) {
        for (int i = markers.size() - 1; i >= 0; i--) {
          float[] xy = toScreen(markers.get(i).getPosition());
          if (Math.abs(event.getX() - xy[0]) < 32 && Math.abs(event.getY() - xy[1]) < 48) {
            markerClickListener.onMarkerClick(markers.get(i));
            return true;
          }
        }
      }
      return true;
    }
  }
}
