/*
 * Stand-in for the Facebook SDK 3 (sign-in and posting are not rebuilt): the states of a session.
 */
package com.facebook;

public enum SessionState {
  CREATED, OPENED, CLOSED;

  public boolean isOpened() {
    return this == OPENED;
  }

  public boolean isClosed() {
    return this == CLOSED;
  }
}
