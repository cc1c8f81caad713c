/*
 * Stand-in for the Facebook SDK 3's activity helper (sign-in is not rebuilt): it follows the
 * activity's life and has nothing to restore.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

  public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onResume() {
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }
}
