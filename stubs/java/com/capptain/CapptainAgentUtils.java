/*
 * Stand-in for the Capptain SDK's helper that names an activity for its reports.
 */
package com.capptain;

public final class CapptainAgentUtils {

  private CapptainAgentUtils() {
  }

  /** The class's simple name without a trailing "Activity" or "Fragment". */
  public static String buildCapptainActivityName(Class<?> clazz) {
    return clazz.getSimpleName().replaceAll("(Activity|Fragment)$", "");
  }
}
