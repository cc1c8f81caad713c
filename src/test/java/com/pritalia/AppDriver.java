package com.pritalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavex.closycomgeoloc.CytavexGeoloc;
import com.polestar.naosdk.NaoLocationService;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.activity.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * Plays the phone and the user for the tests and the start command: starts the stand-in server,
 * launches the app from its launcher activity, hands each started activity on, lets time pass,
 * taps and types like a user, and takes a picture of the screen.
 */
public class AppDriver {

  public final StandInServer server = new StandInServer(new File("stubs/server/data"));
  private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
  public Activity current;

  public AppDriver() throws Exception {
    server.start();
    server.useAsProxy();
    // The system runs the indoor positioning service when the app binds it.
    Application app = RuntimeEnvironment.getApplication();
    CytavexGeoloc service = Robolectric.buildService(CytavexGeoloc.class).create().get();
    // As on a phone, unbinding a service does not call onServiceDisconnected.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CytavexGeoloc.class), service.onBind(null));
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(NaoLocationService.ACTION).setPackage(app.getPackageName()),
        new ComponentName(app, NaoLocationService.class), Robolectric.buildService(NaoLocationService.class).create().get().onBind(null));
  }

  /** Launches SplashActivity as the home screen would, or with a link as a browser would. */
  public Activity launch(String link) throws Exception {
    Intent intent = link == null
        ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    start(Robolectric.buildActivity(SplashActivity.class, intent));
    waitFor(() -> current instanceof ContainerActivity, 20000);
    return current;
  }

  private void start(ActivityController<? extends Activity> controller) {
    if (current != null && !current.isFinishing()) {
      controllers.get(controllers.size() - 1).pause();
    }
    controller.setup();
    controllers.add(controller);
    current = controller.get();
  }

  /** Lets the main thread and the background work run; starts the activities asked for. */
  public void idle(long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    do {
      // The phone's clock moves on with real time, so delayed work and animations run too.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null && next.getComponent() != null
          && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        start(Robolectric.buildActivity(type, next));
      } else if (next != null) {
        sentToOtherApps.add(next);
      }
      if (current.isFinishing() && controllers.size() > 1 && !controllers.get(controllers.size() - 2).get().isFinishing()) {
        finishTop();
      }
      drawFrame();
      Thread.sleep(20);
    } while (System.currentTimeMillis() < end);
  }

  /** As the system does when the activity on top finishes: its result goes to the one below, which comes back. */
  private void finishTop() {
    ActivityController<? extends Activity> top = controllers.remove(controllers.size() - 1);
    ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
    top.pause().stop().destroy();
    shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
    below.resume();
    current = below.get();
  }

  private Bitmap frame;

  /** The screen draws a frame, which is what moves view animations on. */
  private void drawFrame() {
    if (current == null || current.getWindow() == null) {
      return;
    }
    View root = root();
    if (root.getWidth() > 0 && root.getHeight() > 0) {
      if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
        frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      }
      try {
        // As the display does: the frame's time is now, which view animations read.
        Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
        attachInfoField.setAccessible(true);
        Object attachInfo = attachInfoField.get(root);
        Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(attachInfo, android.os.SystemClock.uptimeMillis());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      root.draw(new android.graphics.Canvas(frame));
      finishEndedAnimations(root);
    }
  }

  /**
   * Robolectric runs view animations itself and, at their end, clears them without letting the
   * parent drop a removed view it kept for its exit animation; the display would have: so do it.
   */
  private static void finishEndedAnimations(View view) {
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    try {
      Field field = ViewGroup.class.getDeclaredField("mDisappearingChildren");
      field.setAccessible(true);
      List<?> disappearing = (List<?>) field.get(group);
      if (disappearing != null) {
        java.lang.reflect.Method finish = ViewGroup.class.getDeclaredMethod("finishAnimatingView", View.class, android.view.animation.Animation.class);
        finish.setAccessible(true);
        for (Object child : new ArrayList<Object>(disappearing)) {
          if (((View) child).getAnimation() == null) {
            finish.invoke(group, child, null);
          }
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    for (int i = 0; i < group.getChildCount(); i++) {
      finishEndedAnimations(group.getChildAt(i));
    }
  }

  public interface Condition {
    boolean holds() throws Exception;
  }

  /** Idles until the condition holds; fails after the timeout. */
  public void waitFor(Condition condition, long timeoutMillis) throws Exception {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out; screen shows: " + texts());
      }
      idle(50);
    }
    idle(100);
  }

  /** The screen on top: a dialog when one shows, else the activity. */
  public View root() {
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      return dialog.getWindow().getDecorView();
    }
    return current.getWindow().getDecorView();
  }

  /** Intents the app sent to other apps (share, call, maps...), in order. */
  public final List<Intent> sentToOtherApps = new ArrayList<>();

  /** Installs an app that accepts what the intent describes, as the phone's other apps. */
  public void installApp(String packageName, String label, Intent accepts) {
    android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
    info.activityInfo = new android.content.pm.ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
    info.activityInfo.applicationInfo.packageName = packageName;
    info.nonLocalizedLabel = label;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(accepts, info);
  }

  /** The texts of the visible text views, in screen order. */
  public List<String> texts() {
    List<String> texts = new ArrayList<>();
    collect(root(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /** The visible view showing exactly that text. */
  public View viewWithText(String text) {
    return find(root(), text);
  }

  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Taps the view showing the text, or the list row holding it. */
  public void tap(String text) throws Exception {
    View view = viewWithText(text);
    if (view == null) {
      view = scrollTo(root(), text);
    }
    if (view == null) {
      throw new AssertionError("no view shows \"" + text + "\"; screen shows: " + texts());
    }
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v.getParent() instanceof android.widget.AdapterView && !(v.getParent() instanceof android.widget.AbsSpinner)) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        idle(200);
        return;
      }
      if (v.isClickable()) {
        v.performClick();
        idle(200);
        return;
      }
    }
    view.performClick();
    idle(200);
  }

  /** The visible view showing the text, scrolling the lists to it when needed; else null. */
  public View show(String text) throws Exception {
    View view = viewWithText(text);
    return view != null ? view : scrollTo(root(), text);
  }

  /** Scrolls the visible lists, row by row, until a row shows the text. */
  private View scrollTo(View view, String text) throws Exception {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof android.widget.AbsListView) {
      android.widget.AbsListView list = (android.widget.AbsListView) view;
      for (int i = 0; i < list.getCount(); i++) {
        list.setSelection(i);
        idle(50);
        View found = find(list, text);
        if (found != null) {
          return found;
        }
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = scrollTo(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A finger down and up on the view of that id name. */
  public void touch(String idName) throws Exception {
    int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
    View view = current.findViewById(id);
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    idle(200);
  }

  /** Types into the view of that id name, and presses the keyboard's action. */
  public void type(String idName, String text) throws Exception {
    int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
    TextView field = (TextView) current.findViewById(id);
    if (field == null) {
      throw new AssertionError("no view with id " + idName);
    }
    field.requestFocus();
    field.setText(text);
    idle(200);
  }

  public void pressImeAction(String idName) throws Exception {
    int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
    ((TextView) current.findViewById(id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    idle(200);
  }

  /** The phone's Back key. */
  public void back() throws Exception {
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
    android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK);
    if (dialog != null && dialog.isShowing()) {
      dialog.dispatchKeyEvent(down);
      dialog.dispatchKeyEvent(up);
    } else {
      current.dispatchKeyEvent(down);
      current.dispatchKeyEvent(up);
    }
    idle(200);
  }

  /** The action bar's Home button. */
  public void home() throws Exception {
    shadowOf(current).clickMenuItem(android.R.id.home);
    idle(200);
  }

  /** Opens the left menu from the Home button, as at the root of the screens. */
  public void openMenu() throws Exception {
    home();
  }

  /** The system re-creates the activity from its saved state, as after the process was killed. */
  public void recreate() throws Exception {
    ActivityController<? extends Activity> controller = controllers.get(controllers.size() - 1);
    controller.recreate();
    current = controller.get();
    idle(500);
  }

  /** Draws the screen into a PNG. */
  public File screenshot(File file) throws Exception {
    View root = root();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  public void close() throws Exception {
    server.stop();
  }
}
