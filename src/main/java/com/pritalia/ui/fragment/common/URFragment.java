/*
 * Base for the app's screens, adding analytics, action bar setup, cache handling and a shared
 * loading overlay to URCommonFragment. onCreate obtains the analytics tracker and agent, and the
 * later lifecycle methods depend on them. onResume configures the action bar and reports the
 * screen view, onPause ends the agent activity, and onStop saves the cache. Animation callbacks
 * are forwarded to overridable hooks. showLoader and removeLoader share static state across every
 * instance, so calls from different fragments must balance.
 */
package com.pritalia.ui.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.capptain.CapptainAgentUtils;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.URCache;
import com.pritalia.service.AnalyticsLocationProvider;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.activity.common.URSlidingFragmentActivity;

public abstract class URFragment extends URCommonFragment
{
    /**
     * Topmost child of the main container at the moment the overlay appeared; removeLoader uses it
     * to choose how to take the overlay down.
     */
    public static View oldchild;
    /**
     * Number of outstanding showLoader calls across all instances; only the change from 0 to 1
     * shows the overlay, and only the return to 0 removes it.
     */
    public static int compteurLoader = 0;
    /** The loader showLoader added: removeLoader removes it even when its add has not run yet. */
    private static Fragment loadingFragment;
    protected Tracker mGaTracker;
    private CapptainAgent mCapptainAgent;
    private GoogleAnalytics mGaInstance;
    protected String backTitle = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Requires the host activity to be a ContainerActivity.
        super.onActivityCreated(savedInstanceState);
        ((ContainerActivity) getActivity()).fragmentCreated(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Pager pages do not set the action bar; other screens set their title and back title.
        if (!(this instanceof PagerFragment))
        {
            URSlidingFragmentActivity act = (URSlidingFragmentActivity) getActivity();
            act.configureActionBar(getTitle(getActivity()), backTitle);
        }

        // mCapptainAgent is assigned in onCreate, which always runs before onResume.
        mCapptainAgent.startActivity(getActivity(), getCapptainActivityName(), getCapptainActivityExtra());
        if (mGaTracker != null)
        {
            // Sets the screen name, sends an app-view hit, then clears the name so later hits do
            // not carry it.
            mGaTracker.set("&cd", getCapptainActivityName());
            mGaTracker.send(MapBuilder.createAppView().build());
            mGaTracker.set("&cd", null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mCapptainAgent.endActivity();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Pager pages keep the download listener; the cache is saved on every stop.
        if (!(this instanceof PagerFragment))
        {
            URCache.removeDownloadListener(getActivity());
        }
        
        URCache.saveCache();
    }

    /**
     * Returns the container's current menu label, or "" when there is none or the host is not a
     * ContainerActivity.
     */
    public String getTitle(Context ctx)
    {

        if (getActivity() != null && getActivity() instanceof ContainerActivity)
        {
            ContainerActivity containerActivity = (ContainerActivity) getActivity();
            if (containerActivity.getCurrentMenuLabel() != null)
                return containerActivity.getCurrentMenuLabel();
        }

        return "";
    }

    public String getBackTitle()
    {
        return backTitle;
    }

    protected void showErrorView()
    {
        if (getActivity() != null && getActivity() instanceof ContainerActivity)
        {
            ((ContainerActivity) getActivity()).showErrorView();
        }
    }

    protected void hideErrorView()
    {
        if (getActivity() != null && getActivity() instanceof ContainerActivity)
        {
            ((ContainerActivity) getActivity()).hideErrorView();
        }
    }

    public void setBackTitle(String backTitle)
    {
        this.backTitle = backTitle;
    }

    public boolean overrideBackPressed()
    {
        return false;
    }

    public void onSlidingMenuClosed()
    { // do nothing
    }

    //////////// Animation handling ///////////////

    protected void onAnimationStarted()
    {// do nothing
    }

    protected void onAnimationEnded()
    {// do nothing
    }

    protected void onAnimationRepeated()
    {// do nothing
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // When super provides no animation, loads the nextAnim resource so the listener below can
        // still be attached.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        if (anim == null && nextAnim != 0)
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);

        if (anim != null)
        {
            anim.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {
                    onAnimationStarted();
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    onAnimationEnded();
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    onAnimationRepeated();
                }

            });
        }

        return anim;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The tracking id comes from a string resource.
        mGaInstance = GoogleAnalytics.getInstance(getActivity());
        mGaTracker = mGaInstance.getTracker(getString(R.string.ga_trackingId));

        mCapptainAgent = CapptainAgent.getInstance(getActivity());
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    /**
     * Silently drops the action when the fragment is detached.
     */
    public final void runOnUiThread(Runnable action)
    {
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(action);
        }
    }

    public final CapptainAgent getCapptainAgent()
    {
        return mCapptainAgent;
    }

    protected String getCapptainActivityName()
    {
        return CapptainAgentUtils.buildCapptainActivityName(getClass());
    }

    protected Bundle getCapptainActivityExtra()
    {
        return AnalyticsLocationProvider.getInstance().getGeolocBundle();
    }

    /**
     * Calls nest, for example show, show, remove keeps the overlay until the second remove.
     */
    public void showLoader()
    {

        if (compteurLoader == 0)
        {

            FrameLayout conteneur = (FrameLayout) ((ContainerActivity) getActivity()).findViewById(R.id.container_mainLayout);

            oldchild = null;
            if (conteneur.getChildCount() > 0)
            {
                // The last child is the one drawn on top.
                oldchild = conteneur.getChildAt(conteneur.getChildCount() - 1);
            }

            // If the top child's toString contains "NoSaveStateFrameLayout", the loading layout is
            // inflated straight into the container. Otherwise a LoadingFragment is added, after
            // removing any earlier one found under the same tag.
            if (oldchild != null && oldchild.toString().contains("NoSaveStateFrameLayout"))
            {
                getActivity().getLayoutInflater().inflate(R.layout.fragment_loading, conteneur, true);
            }
            else
            {
                FragmentTransaction fTrans = ((ContainerActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                Fragment loadFrag = ((ContainerActivity) getActivity()).getSupportFragmentManager().findFragmentByTag(LoadingFragment.class.getName());
                if (loadFrag != null)
                {
                    ((ContainerActivity) getActivity()).getSupportFragmentManager().beginTransaction().remove(loadFrag).commit();
                }
                // The assignment records the loader so removeLoader can remove it even before this
                // add has run.
                fTrans.add(R.id.container_mainLayout, loadingFragment = new LoadingFragment(), LoadingFragment.class.getName());
                fTrans.commit();
            }
        }

        compteurLoader++;
    }

    public void removeLoader()
    {

        // Decrements first; with the counter at 2 this leaves 1 and the overlay stays.
        compteurLoader--;

        if (compteurLoader == 0)
        {
            if (oldchild != null && oldchild.toString().contains("NoSaveStateFrameLayout"))
            {
                FrameLayout conteneur = (FrameLayout) ((ContainerActivity) getActivity()).findViewById(R.id.container_mainLayout);

                // Assumes the loading view is still the container's last child; it is hidden
                // rather than removed, and the old child is brought back to the front.
                View loadingView = conteneur.getChildAt(conteneur.getChildCount() - 1);
                loadingView.setVisibility(View.GONE);
                conteneur.bringChildToFront(oldchild);
            }
            else
            {

                Fragment frag = loadingFragment;

                // Fades the loader out; commitAllowingStateLoss lets the removal go through even
                // after the activity has saved its state.
                if (frag != null && compteurLoader == 0)
                {
                    ((ContainerActivity) getActivity()).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_out, R.anim.fade_out).remove(frag).commitAllowingStateLoss();
                }
            }
            // Clears the saved child so the next showLoader starts fresh.
            oldchild = null;
        }

    }

    public void launchEventWhenShareDialogClose(String eventName, String[] analyticsInfos)
    {
        Utils.logEvent(getActivity(), eventName, analyticsInfos);
    }



}
