package com.pritalia;

import android.util.Log;

/**
 * A logger per class over android.util.Log, tagged with the class name. Debug messages are
 * written only in debug mode.
 */
public class Logger {

  private final String _tag;

  private Logger(final String tag) {
    _tag = tag;
  }

  public static Logger getLogger(final Class<?> clazz) {
    return new Logger(clazz.getSimpleName());
  }

  public void d(final String message) {
    if (BuildConfig.isInDebugMode) {
      Log.d(_tag, String.valueOf(message));
    }
  }

  public void i(final String message) {
    Log.i(_tag, String.valueOf(message));
  }

  public void w(final String message) {
    Log.w(_tag, String.valueOf(message));
  }

  public void e(final String message) {
    Log.e(_tag, String.valueOf(message));
  }

  public void e(final String message, final Throwable throwable) {
    Log.e(_tag, String.valueOf(message), throwable);
  }
}
