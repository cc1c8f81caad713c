/*
 * Base screen fragment that builds its own root view and keeps it for lookups. If
 * super.onCreateView gives no view, it inflates the layout from getMainLayoutId(). It then calls
 * the afterSetContentView hook and returns that root. findViewById searches the stored root, and
 * getCentre reads the configured centre.
 */
package com.pritalia.ui.fragment.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalia.datas.Centre;
import com.pritalia.datas.URConfig;
import com.pritalia.ui.URScreenComponent;

public abstract class URCommonFragment extends Fragment implements URScreenComponent
{
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // Falls back to the screen's main layout when super provides no view
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(getMainLayoutId(), container, false);
        }

        // Runs after contentView_ is assigned, so subclasses can call findViewById inside the
        // hook.
        afterSetContentView();

        return contentView_;
    }

    protected abstract void afterSetContentView();

    public View findViewById(int id)
    {
        // Returns null before onCreateView has run.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public Centre getCentre()
    {
        return URConfig.getInstance(getActivity()).getCentre();
    }
}
