/*
 * Small replacement for the SlidingMenu library's activity base, which no registry serves: a
 * support FragmentActivity whose content sits above a menu in a SlidingMenu. Back closes an open
 * menu. The action bar stays in place whatever setSlidingActionBarEnabled says.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

  private SlidingMenu slidingMenu;
  private boolean slidingActionBarEnabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    slidingMenu = new SlidingMenu(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    setContentView(getLayoutInflater().inflate(layoutResID, null));
  }

  @Override
  public void setContentView(View view) {
    slidingMenu.setContent(view);
    if (slidingMenu.getParent() == null) {
      super.setContentView(slidingMenu);
    }
  }

  public void setBehindContentView(int layoutResID) {
    slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
  }

  public SlidingMenu getSlidingMenu() {
    return slidingMenu;
  }

  public void setSlidingActionBarEnabled(boolean enabled) {
    slidingActionBarEnabled = enabled;
  }

  public void showMenu() {
    slidingMenu.showMenu();
  }

  public void showContent() {
    slidingMenu.showContent();
  }

  public void toggle() {
    slidingMenu.toggle();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
      showContent();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }
}
