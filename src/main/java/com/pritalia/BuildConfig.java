package com.pritalia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.pritalia.docks76";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fr_Docks76";
  public static final int VERSION_CODE = 30022;
  public static final String VERSION_NAME = "3.0.22";
 //Pour changement de modes BackOs
  public static final boolean isInDebugMode = DEBUG,isInProductionMode = !DEBUG ,isInIntegrationMode = DEBUG,isInRecetteMode = DEBUG;
}
