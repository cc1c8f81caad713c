/*
 * Stand-in for the Capptain analytics and engagement SDK, which no registry serves. It keeps a
 * device id of its own and writes the activities, events, jobs and errors to the log.
 */
package com.ubikod.capptain.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class CapptainAgent {

  public interface Callback<T> {
    void onResult(T result);
  }

  private static final String TAG = "Capptain";
  private static CapptainAgent instance;

  private final Context context;

  private CapptainAgent(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized CapptainAgent getInstance(Context context) {
    if (instance == null) {
      instance = new CapptainAgent(context);
    }
    return instance;
  }

  /** Answers on the main thread with an id made once for this installation. */
  public void getDeviceId(final Callback<String> callback) {
    SharedPreferences prefs = context.getSharedPreferences("capptain", Context.MODE_PRIVATE);
    String id = prefs.getString("deviceId", null);
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("deviceId", id).apply();
    }
    final String deviceId = id;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callback.onResult(deviceId);
      }
    });
  }

  public void startActivity(Activity activity, String activityName, Bundle extras) {
    Log.i(TAG, "activity " + activityName + " " + extras);
  }

  public void endActivity() {
    Log.i(TAG, "end activity");
  }

  public void sendEvent(String eventName, Bundle extras) {
    Log.i(TAG, "event " + eventName + " " + extras);
  }

  public void startJob(String name, Bundle extras) {
    Log.i(TAG, "job " + name);
  }

  public void endJob(String name) {
    Log.i(TAG, "end job " + name);
  }

  public void sendError(String name, Bundle extras) {
    Log.i(TAG, "error " + name + " " + extras);
  }
}
