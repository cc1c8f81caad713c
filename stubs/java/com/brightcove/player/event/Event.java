/* Stand-in for the Brightcove player (video cloud and player are not rebuilt): a player event. */
package com.brightcove.player.event;

public class Event {

  private final String type;

  public Event(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
