/*
 * Stand-in for the Facebook SDK 3's session (sign-in is not rebuilt): opening a session signs in
 * a stand-in user at once, and asking for permissions grants them.
 */
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {

  public interface StatusCallback {
    void call(Session session, SessionState state, Exception exception);
  }

  public static class NewPermissionsRequest {
    final List<String> permissions;

    public NewPermissionsRequest(Activity activity, List<String> permissions) {
      this.permissions = permissions;
    }
  }

  private static Session active;
  private final List<String> permissions = new ArrayList<String>();
  private SessionState state = SessionState.CREATED;
  private StatusCallback callback;

  /**
   * Ignores the activity and allowLoginUI and opens at once; the Facebook SDK may show a login
   * screen, or return null when login UI is off and no token is cached.
   */
  public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
    if (active == null) {
      active = new Session();
    }
    active.callback = callback;
    active.setState(SessionState.OPENED);
    return active;
  }

  public boolean isOpened() {
    return state.isOpened();
  }

  public List<String> getPermissions() {
    return new ArrayList<String>(permissions);
  }

  public void requestNewPublishPermissions(NewPermissionsRequest request) {
    permissions.addAll(request.permissions);
    setState(state);
  }

  private void setState(SessionState newState) {
    state = newState;
    if (callback != null) {
      callback.call(this, state, null);
    }
  }
}
