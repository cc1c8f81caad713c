/*
 * Small replacement for the SlidingMenu library, which no registry serves: a menu behind the
 * content, shown by sliding the content aside (by a call, a horizontal swipe, or the activity's
 * Back). Only the members the app calls. The content slides at once, without animation; the
 * shadow and fade settings are kept but not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

  public static final int TOUCHMODE_MARGIN = 0;
  public static final int TOUCHMODE_FULLSCREEN = 1;
  public static final int TOUCHMODE_NONE = 2;
  public static final int LEFT = 0;

  public interface OnOpenedListener {
    void onOpened();
  }

  public interface OnClosedListener {
    void onClosed();
  }

  /** The content, which slides aside to show the menu. */
  public static class ViewAbove extends FrameLayout {
    public ViewAbove(Context context) {
      super(context);
    }

    /** Slides the content so that x is its left scroll position (negative: moved right). */
    public void smoothScrollTo(int x, int y) {
      setTranslationX(-x);
      setTranslationY(-y);
    }
  }

  private final FrameLayout behind;
  private final ViewAbove above;
  private int touchModeAbove = TOUCHMODE_MARGIN;
  private int marginThreshold = 48;
  private int behindOffset;
  private int shadowWidth;
  private int shadowDrawable;
  private float fadeDegree;
  private int mode = LEFT;
  private boolean slidingEnabled = true;
  private boolean menuShowing;
  private OnOpenedListener onOpenedListener;
  private OnClosedListener onClosedListener;
  private float downX;
  private float downY;
  private boolean dragging;

  public SlidingMenu(Context context) {
    super(context);
    behind = new FrameLayout(context);
    behind.setVisibility(View.INVISIBLE);
    above = new ViewAbove(context);
    addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setContent(View content) {
    above.removeAllViews();
    above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setMenu(View menu) {
    behind.removeAllViews();
    behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public ViewAbove getViewAbove() {
    return above;
  }

  public void showMenu() {
    behind.setVisibility(View.VISIBLE);
    int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    above.setTranslationX(width - behindOffset);
    if (!menuShowing) {
      menuShowing = true;
      if (onOpenedListener != null) {
        onOpenedListener.onOpened();
      }
    }
  }

  public void showContent() {
    above.setTranslationX(0);
    above.setTranslationY(0);
    behind.setVisibility(View.INVISIBLE);
    if (menuShowing) {
      menuShowing = false;
      if (onClosedListener != null) {
        onClosedListener.onClosed();
      }
    }
  }

  public void toggle() {
    if (menuShowing) {
      showContent();
    } else {
      showMenu();
    }
  }

  public boolean isMenuShowing() {
    return menuShowing;
  }

  public void setTouchModeAbove(int touchMode) {
    touchModeAbove = touchMode;
  }

  public void setTouchmodeMarginThreshold(int threshold) {
    marginThreshold = threshold;
  }

  public void setBehindOffset(int offset) {
    behindOffset = offset;
    if (menuShowing) {
      showMenu();
    }
  }

  public void setBehindOffsetRes(int resId) {
    setBehindOffset(getResources().getDimensionPixelSize(resId));
  }

  /**
   * The mode is stored but never read, so the menu always opens from the left; the library also
   * offers right-hand menus.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setShadowWidthRes(int resId) {
    shadowWidth = getResources().getDimensionPixelSize(resId);
  }

  public void setShadowDrawable(int resId) {
    shadowDrawable = resId;
  }

  public void setFadeDegree(float degree) {
    fadeDegree = degree;
  }

  public void setSlidingEnabled(boolean enabled) {
    slidingEnabled = enabled;
  }

  public void setOnOpenedListener(OnOpenedListener listener) {
    onOpenedListener = listener;
  }

  public void setOnClosedListener(OnClosedListener listener) {
    onClosedListener = listener;
  }

  /** A horizontal swipe where the touch mode allows it opens or closes the menu. */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!slidingEnabled || (!menuShowing && touchModeAbove == TOUCHMODE_NONE)) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        return false;
      case MotionEvent.ACTION_MOVE:
        boolean allowed = menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= marginThreshold;
        float dx = ev.getX() - downX;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (allowed && Math.abs(dx) > 2 * slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
          dragging = true;
          return true;
        }
        return false;
      default:
        return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Unlike the library, the content does not follow the finger while dragging. Only the release
    // decides: ending right of the touch-down point opens the menu, and anywhere else closes it.
    if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
      dragging = false;
      if (ev.getX() > downX) {
        showMenu();
      } else {
        showContent();
      }
      return true;
    }
    return dragging;
  }
}
