/* Stand-in for the Brightcove player: hands each event to the listeners of its type. */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {

  private final Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();

  public void on(String type, EventListener listener) {
    if (!listeners.containsKey(type)) {
      listeners.put(type, new ArrayList<EventListener>());
    }
    listeners.get(type).add(listener);
  }

  public void emit(String type) {
    if (listeners.containsKey(type)) {
      // The event carries only its type here, while Brightcove's events also carry a properties
      // map.
      Event event = new Event(type);
      for (EventListener listener : new ArrayList<EventListener>(listeners.get(type))) {
        listener.processEvent(event);
      }
    }
  }
}
