/*
 * Abstract screen that subclasses complete by handling a change of location, given as a string.
 */
package com.pritalia.ui.fragment.common;

public abstract class URGeolocFragment extends URFragment
{
    public abstract void onLocationChanged(String cp);
}
