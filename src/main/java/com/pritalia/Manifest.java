/*
 * Holds the app-specific C2D_MESSAGE permission name inside a nested constant class.
 */
package com.pritalia;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE = "com.pritalia.docks76.C2D_MESSAGE";
    } 
}
