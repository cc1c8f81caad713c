/*
 * Stand-in for the Capptain SDK's activity base: reports the activity to CapptainAgent while it
 * is shown.
 */
package com.ubikod.capptain.android.sdk.activity;

import android.app.Activity;

import com.capptain.CapptainAgentUtils;
import com.ubikod.capptain.android.sdk.CapptainAgent;

public abstract class CapptainActivity extends Activity {

  @Override
  protected void onResume() {
    super.onResume();
    CapptainAgent.getInstance(this).startActivity(this, CapptainAgentUtils.buildCapptainActivityName(getClass()), null);
  }

  @Override
  protected void onPause() {
    CapptainAgent.getInstance(this).endActivity();
    super.onPause();
  }
}
