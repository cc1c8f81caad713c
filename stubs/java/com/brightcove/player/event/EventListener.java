/* Stand-in for the Brightcove player: hears the player's events. */
package com.brightcove.player.event;

public interface EventListener {
  void processEvent(Event event);
}
