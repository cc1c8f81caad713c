/*
 * Abstract screen whose reloadDatas asks the subclass's loadDatas to load with force set to true.
 */
package com.pritalia.ui.fragment.common;

public abstract class URReloadableFragment extends URFragment
{
    public void reloadDatas()
    {
        loadDatas(true);
    }

    protected abstract void loadDatas(boolean force);
}
