/*
 * Abstract screen type for pages shown inside a pager, which must supply a page title; URFragment
 * skips action bar setup and download listener removal for these.
 */
package com.pritalia.ui.fragment.common;

public abstract class PagerFragment extends URFragment
{
    public abstract String getPagerTitle();
}
