/*
 * Enumerates the transport modes, each pairing a lowercase key string with a flag for whether
 * details are shown, and resolves a mode from its key through a static cache that fills on each
 * successful lookup.
 */
package com.pritalia.ui.fragment.urban;

import java.util.HashMap;

public enum UrbanModes {

    METRO("metro",true),
    TRAIN("train",true),
    RER("rer",true),
    TRAM("tramway",true),
    BUS("bus",true),
    NOCTILIEN("noctilien",false),
    BATOBUS("batobus",false),
    VELO("velo",false),
    AUTO("auto",false),
    PARKING("parking",false),
    TAXI("taxi",false);

    private static HashMap<String,UrbanModes> cacheModes = new HashMap<String,UrbanModes>();

    private String shortcut;
    private boolean showDetails;

    private UrbanModes(String shortcut, boolean showDetails) {
        this.shortcut = shortcut;
        this.showDetails = showDetails;
    }

    public String getShortcut() {
        return shortcut;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public static UrbanModes findByShortcut(String s){

        // Hits come from the cache; on a miss the values are scanned in declaration order and only
        // a match is cached, so an unknown key returns null and is scanned again on every call.
        UrbanModes toReturn = cacheModes.get(s);

        if (toReturn == null) {

            for (UrbanModes md : UrbanModes.values()) {
                if (s.equals(md.getShortcut())) {
                    toReturn = md;
                    cacheModes.put(s, toReturn);
                    break;
                }
            }
        }

        return toReturn;
    }

}
