/*
 * Small replacement for the PullToRefreshListView widget, which no registry serves: a ListView
 * whose first row is a header; pulling the list down from its top and letting go calls the
 * refresh listener until onRefreshComplete().
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

  public interface OnRefreshListener {
    void onRefresh();
  }

  private static final String PULL = "Tirez pour actualiser";
  private static final String RELEASE = "Relâchez pour actualiser";
  private static final String REFRESHING = "Chargement…";

  private TextView header;
  private OnRefreshListener listener;
  private boolean refreshing;
  private float downY = -1;

  public PullToRefreshListView(Context context) {
    super(context);
    init(context);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * The header is a bare line of text and stays in view at the top. The widget it imitates has an
   * arrow and a progress spinner in its header.
   */
  private void init(Context context) {
    header = new TextView(context);
    header.setGravity(Gravity.CENTER);
    int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
    header.setPadding(padding, padding, padding, padding);
    header.setText(PULL);
    addHeaderView(header, null, false);
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    this.listener = listener;
  }

  public void onRefreshComplete() {
    refreshing = false;
    header.setText(PULL);
  }

  private int pullDistance() {
    return (int) (80 * getResources().getDisplayMetrics().density);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        break;
      case MotionEvent.ACTION_MOVE:
        if (downY >= 0 && !refreshing) {
          header.setText(ev.getY() - downY > pullDistance() ? RELEASE : PULL);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (downY >= 0 && !refreshing && ev.getY() - downY > pullDistance()) {
          refreshing = true;
          header.setText(REFRESHING);
          if (listener != null) {
            listener.onRefresh();
          }
        }
        downY = -1;
        break;
      default:
        break;
    }
    return super.onTouchEvent(ev);
  }
}
