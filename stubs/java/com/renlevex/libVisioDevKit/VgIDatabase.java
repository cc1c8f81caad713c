/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): loads a map configuration file. A map that comes with a licence address loads only
 * when that licence server renews the licence. */
package com.renlevex.libVisioDevKit;

public class VgIDatabase {

  private final Engine engine;

  VgIDatabase(Engine engine) {
    this.engine = engine;
  }

  public boolean loadConfiguration(String configurationFile, long secret, String licenseUrl) {
    if (licenseUrl != null && licenseUrl.length() > 0 && !renewed(licenseUrl)) {
      engine.lastError = VgErrorCode.eInvalidLicense;
      return false;
    }
    return engine.load(configurationFile);
  }

  /** The licence server's answer: renewed only on a success. */
  private static boolean renewed(String licenseUrl) {
    try {
      java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(licenseUrl).openConnection();
      try {
        return connection.getResponseCode() == 200;
      } finally {
        connection.disconnect();
      }
    } catch (java.io.IOException e) {
      return false;
    }
  }
}
