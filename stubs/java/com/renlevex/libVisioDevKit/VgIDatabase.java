/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): loads a map configuration file. The secret and the licence address are accepted as
 * given: this stand-in checks no licence. */
package com.renlevex.libVisioDevKit;

public class VgIDatabase {

  private final Engine engine;

  VgIDatabase(Engine engine) {
    this.engine = engine;
  }

  public boolean loadConfiguration(String configurationFile, long secret, String licenseUrl) {
    return engine.load(configurationFile);
  }
}
