/*
 * Shows one store's detail screen. It reads the store id and flags from the fragment arguments,
 * loads the store through Datas or reuses the one already held, and renders a header, opening
 * hours, a visual and event carousel, up to 20 products, up to six related stores and an HTML
 * description. A static stack of store ids, shared by every instance, records the chain of
 * related-store hops, so stores already in that chain are left out of the related grid. Analytics
 * and the share text need a category name, so they wait on the activity's store list from
 * getBoutiquesList. The carousel timer starts after rendering and on resume, and stops on pause.
 */
package com.pritalia.ui.fragment.boutiques;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.bean.HoraireBean;
import com.pritalia.ui.component.AsyncImageView;
import com.pritalia.ui.component.BoutiqueEventView;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.component.ProductView;
import com.pritalia.ui.fragment.actus.ActuDetailFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.common.URReloadableFragment;
import com.pritalia.ui.utils.ScreenUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class BoutiqueDetailFragment extends URReloadableFragment {

    /**
     * Set from the STORE_ID argument in afterSetContentView. It is used for loading, for the
     * product dialogs, and as the STACKED_KEY passed to related stores.
     */
    private int storeId = -1;
    /**
     * -1 means no product popup is opened on arrival. Any other value opens the dialog for the
     * product with that id once the store is rendered.
     */
    private int _productId = -1;
    /**
     * Stays empty until the STORE_NAME argument, the store list or the loaded store supplies it.
     * getTitle returns it as it stands.
     */
    private String storeName = "";
    /**
     * Non-null once a load has succeeded. If the view is rebuilt, afterSetContentView renders this
     * object again instead of fetching.
     */
    private Boutique boutique;
    private OptionFooterView _footer;
    /**
     * Static, so it is shared by every instance. It holds ids, as strings, of the stores the user
     * came from through related-store links.
     */
    private static Stack<String> _stackedStores = new Stack<>();
    private RelativeLayout _rlMain = null;
    private RelativeLayout _rlHeader = null;
    private TextView _txtZone = null;
    private AsyncImageView _ivLogo = null;
    private ImageView _ivBtnHoraires = null;
    private RelativeLayout _rlHoraires = null;
    private LinearLayout _llHorairesContainer = null;
    private ViewPager _visualPager = null;
    private CirclePageIndicator _visualPageIndicator = null;
    private VisualPagerAdapter _visualPagerAdapter = null;
    /**
     * Non-null only while the carousel runs. launchCaroussel uses null as its "not started" test,
     * and onPause resets it to null.
     */
    Timer timer = null;
    private HorizontalScrollView _scrollProducts;
    private LinearLayout _llProducts = null;
    private TextView _txtDescription = null;
    /**
     * Taken from STORE_HIDE_LOCATION. When true, the directions button stays hidden even if the
     * store has a location.
     */
    private boolean hideLocationButton = false;
    /**
     * Set only inside the store-list callback, when STORE_NAME is absent. loadBoutique reads
     * whatever value it holds at that moment to swap the title for the current menu label.
     */
    private boolean comeFromMenu = false;

    @Override
    protected void afterSetContentView() {
        if (boutique == null) {
            // The loader is skipped when a store is already held, because the render at the end of
            // this method runs at once.
            showLoader();
        }

        final Bundle args = getArguments();

        hideLocationButton = args.getBoolean("STORE_HIDE_LOCATION");
        this.storeId = args.getInt("STORE_ID");
        if (args.containsKey("PRODUCT_ID_KEY")) {
            _productId = args.getInt("PRODUCT_ID_KEY");
        }

        if (args.containsKey("STORE_NAME")) {
            this.storeName = args.getString("STORE_NAME");
        } else {
            ((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
                @Override
                public void dataLoaded(Boutiques data) {
                    // The store list is keyed by store id. If it has no entry for storeId, the
                    // name is left unchanged.
                    BoutiqueSummary boutiqueSummary = data.getBoutiques().get(storeId);
                    if (boutiqueSummary != null)
                        storeName = boutiqueSummary.getName();

                    comeFromMenu = args.getBoolean("MENU_KEY");
                    if (comeFromMenu)
                        setBackTitle(null);
                    else
                        setBackTitle(storeName);
                }
            }, false);

        }
        String stackedStore = args.getString("STACKED_KEY");

        //cas où on force le flag : les boutiques associées sont réinitialisées
        if (stackedStore == null) {
             // With no STACKED_KEY this is a fresh entry point. Example: opening store 5 from a
             // list empties the stack, so no related store is hidden.
             _stackedStores = new Stack<>();
        }  else  {
            //gestion de la clique "previous"
            if (_stackedStores.contains(stackedStore))
                _stackedStores.pop();
            //gestion de la clique sur une store associée
            else
                _stackedStores.push(stackedStore);
        }
        // associer les value aux content view décrits dans xml
        _footer = (OptionFooterView) findViewById(R.id.optionfooter);
        // désigner les actions footer
        _footer.showShareButton();

        _rlMain = (RelativeLayout) findViewById(R.id.btq_detail_rl_main);
        // The main layout stays invisible until loadBoutique has filled it, so a half-built screen
        // is never shown.
        _rlMain.setVisibility(View.INVISIBLE);

        _rlHeader = (RelativeLayout) findViewById(R.id.btq_detail_header);
        _txtZone = (TextView) findViewById(R.id.btq_detail_txt_zone);
        _ivLogo = (AsyncImageView) findViewById(R.id.btq_detail_logo);

        _rlHoraires = (RelativeLayout) findViewById(R.id.btq_detail_rl_horaires);
        _ivBtnHoraires = (ImageView) findViewById(R.id.btq_detail_btn_horaires);
        _llHorairesContainer = (LinearLayout) findViewById(R.id.btq_detail_rl_horaires_container);

        _visualPager = (ViewPager) findViewById(R.id.btq_detail_visual_pager);
        _visualPageIndicator = (CirclePageIndicator) findViewById(R.id.btq_detail_visual_indicator);

        _scrollProducts = (HorizontalScrollView) findViewById(R.id.btq_detail_products_hscroll);
        _llProducts = (LinearLayout) findViewById(R.id.btq_details_products_ll);

        _txtDescription = (TextView) findViewById(R.id.btq_detail_txt_description);

        _ivBtnHoraires.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // On launch animation
                if (_rlHoraires.getVisibility() == View.VISIBLE) {
                    // Slides the panel upward by its own height, from 0 to -1 in self-relative Y,
                    // over 500 ms.
                    final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    animation.setDuration(500);
                    // to set UI update after animation
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(final Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            // GONE is set only when the animation ends. Setting it earlier would
                            // hide the panel before the slide is seen.
                            _rlHoraires.setVisibility(View.GONE);
                            _ivBtnHoraires.setImageDrawable(getResources().getDrawable(R.drawable.clock));
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {

                        }
                    });
                    _rlHoraires.startAnimation(animation);
                } else {
                    Utils.logEvent(_ivBtnHoraires.getContext(), "Click Opening Hours");
                    // The panel is made visible at the same moment its slide-in starts, moving
                    // from -1 of its own height down to 0 over 500 ms.
                    final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(500);
                    _rlHoraires.startAnimation(animation);
                    _rlHoraires.setVisibility(View.VISIBLE);
                    _ivBtnHoraires.setImageDrawable(getResources().getDrawable(R.drawable.croix));
                }

            }
        });

        // A store already held means the view was rebuilt. Rendering it again avoids a second
        // network or disk load.
        if (boutique != null) {
            loadBoutique(boutique);
        } else {
            loadDatas(false);
        }
    }

    @Override
    protected void loadDatas(final boolean bypassCache) {
        // Asks Datas for the store with storeId. bypassCache is passed through so a reload can
        // force fresh data.
        Datas.getInstance().loadBoutique(getActivity(), this.storeId, new DataAndErrorCallback<Boutique>() {
            @Override
            public void dataLoaded(final Boutique elt) {
                // The answer can arrive after the fragment has left its activity. Rendering is
                // skipped then, because loadBoutique needs the activity.
                if (getActivity() != null) {
                    loadBoutique(elt);
                }
            }

            @Override
            public void dataLoadingFailed(final boolean isInternetConnected, String errorMessage) {
                // Two known messages from the loader are shortened to fixed reasons before being
                // logged. Any other message is logged as received.
                String error = errorMessage;
                if (errorMessage.equals("File Not Found On Disk"))
                    error =  "NO NETWORK";
                else if(errorMessage.equals("Cannot Parse This File"))
                    error = "INVALID FILE";
                Utils.logError(getActivity(), "Store Details / Error loading", "reason", error);
                removeLoader();
                // The loader is removed before the error view is shown, so the two never overlap.
                showErrorView();
            }
        }, bypassCache);
    }

    /**
     * Fills every section of the screen from one store. Sections without data are hidden. A null
     * store returns at once and leaves the loader showing.
     */
    private void loadBoutique(final Boutique elt) {

        if (elt == null) {
            return;
        }else{
            ((ContainerActivity) getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
                @Override
                public void dataLoaded(Boutiques data) {
                    // The first category id is parsed as an int to look up its name. This requires
                    // at least one category, and that category must be numeric.
                    String categoryName = data.getCategoryName(Integer.parseInt(elt.getCategories().get(0)));

                    Bundle extras =  getCapptainActivityExtra();
                    extras.putString("Brand", elt.getName());
                    extras.putString("Category", categoryName);
                    extras.putString("Name", elt.getName());

                    // Reports the screen view with the store name as Brand and Name and the
                    // resolved category name.
                    getCapptainAgent().startActivity(getActivity(), getCapptainActivityName(), extras);

                    // The share text is the share_text template filled with the shop label, the
                    // store name and the centre name.
                    String shareText = String.format(getString(R.string.share_text), getString(R.string.share_text_shop), elt.getName(), getString(R.string.centre_name_de));
                    // The app-store links are appended only when the links template and both store
                    // URLs are all non-empty.
                    if (!Utils.isStringEmpty(getString(R.string.share_text_stores)) && !Utils.isStringEmpty(getString(R.string.conf_url_app_store)) && !Utils.isStringEmpty(getString(R.string.conf_url_play_store)))
                        shareText += " " + String.format(getString(R.string.share_text_stores), getString(R.string.conf_url_app_store), getString(R.string.conf_url_play_store));
                    _footer.setShareDetailedInfos(shareText, shareText,
                            elt.getName(),
                            elt.getLogos(),
                            getString(R.string.conf_centre_siteweburl),
                            "Brand", elt.getName(), "Category", categoryName, "Name", elt.getName());
                }
            }, false);

        }

        // These are set before the title and footer are built. getTitle and a later view rebuild
        // then see the loaded store.
        storeName = elt.getName();
        boutique = elt;

        String fragmentTitle = elt.getName();

        if(comeFromMenu)
            fragmentTitle = ((ContainerActivity)getActivity()).getCurrentMenuLabel();

        ((ContainerActivity)getActivity()).configureActionBar(fragmentTitle, backTitle);
        // référencer la mécanique associée à l'action phone
        _footer.showPhoneButton();
        // The call runnable logs a click right away. It then logs the detailed "Call Store" event
        // once the category name is known.
        _footer.setPhoneClickInfos(elt.getPhone(), new Runnable(){
            @Override
            public void run() {
                Utils.logEvent(_footer.getContext(), "Click Call Store");
                ((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
                    @Override
                    public void dataLoaded(Boutiques data) {
                        Utils.logEvent(_footer.getContext(), "Call Store", "Brand", elt.getName(), "Category", data.getCategoryName(Integer.parseInt(elt.getCategories().get(0))), "Name", elt.getName());
                    }
                }, false);
            }
        });

        // The directions button needs a location and must not be suppressed by
        // STORE_HIDE_LOCATION.
        if (elt.getLocation() != null
                && !hideLocationButton) {
            // référencer la mécanique associée à l'action directions
            _footer.showDirectionsButton();
            _footer.setDirectionClickInfos(elt.getLocation(), elt.getName(), new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
                        @Override
                        public void dataLoaded(Boutiques data) {
                            Utils.logEvent(_footer.getContext(), "Locate Store", "Brand", elt.getName(), "Category", data.getCategoryName(Integer.parseInt(elt.getCategories().get(0))), "Name", elt.getName());
                        }
                    }, false);
                }
            });
        }
        _rlMain.setVisibility(View.VISIBLE);

        //handling _rlHeader
        if (TextUtils.isEmpty(elt.getLevel()) && TextUtils.isEmpty(elt.getArea()) && (elt.getSchedule() == null || elt.getSchedule().isEmpty())) {
            _rlHeader.setVisibility(View.GONE);
        }

        //handling text_zone
        final String txtNiveauZone = Utils.getLevelAndZoneLabel(getActivity(), elt.getLevel(), elt.getArea());
        if (!TextUtils.isEmpty(txtNiveauZone)) {
            _txtZone.setText(txtNiveauZone);
        }

        //handling horaires
        if (elt.getSchedule() != null && !elt.getSchedule().isEmpty()) {
            // The schedule rows are built into the hidden panel, which the clock button slides
            // open.
            handleHoraires(elt, _llHorairesContainer);
        } else {
            // With no schedule, the clock button and its divider are both hidden, so the panel can
            // never be opened.
            findViewById(R.id.btq_detail_header_divider).setVisibility(View.GONE);
            _ivBtnHoraires.setVisibility(View.GONE);
        }

        if (elt.getLogos() != null) {
            _ivLogo.setImgUrl(elt.getLogos());
        } else {
            _ivLogo.setImgUrl(null);
            _ivLogo.setVisibility(View.GONE);
        }

        //handling visuals and events
        if ((elt.getVisuals() != null && !elt.getVisuals().isEmpty()) ||
                (elt.getShopEvents() != null && !elt.getShopEvents().isEmpty())) {
            _visualPager.setVisibility(View.VISIBLE);
            findViewById(R.id.btq_detail_visual_title).setVisibility(View.VISIBLE);
            findViewById(R.id.boutique_venez_decouvrir_title).setVisibility(View.VISIBLE);
            List<Object> visualsTMP = new ArrayList<Object>();
            if (elt.getVisuals() != null)
                visualsTMP.addAll(elt.getVisuals());
            if (elt.getShopEvents() != null)
                visualsTMP.addAll(elt.getShopEvents());
            _visualPagerAdapter = new VisualPagerAdapter(visualsTMP);
            _visualPager.setAdapter(_visualPagerAdapter);
            // The dots are shown only for more than one page. Example: one visual and no events
            // means one page, so there are no dots and no timer.
            if (visualsTMP.size()>1) {
                _visualPageIndicator.setVisibility(View.VISIBLE);
            } else {
                _visualPageIndicator.setVisibility(View.GONE);
            }
            // The indicator is bound even when hidden, so it stays tied to the current adapter.
            _visualPageIndicator.setViewPager(_visualPager);

            // Starts the timer only if none is running and there are at least two pages.
            launchCaroussel();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Puts the dots on the right edge of the pager, centred vertically.
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            _visualPageIndicator.setLayoutParams(lp);
        } else {
            _visualPager.setVisibility(View.GONE);
            findViewById(R.id.btq_detail_visual_title).setVisibility(View.GONE);
            _visualPageIndicator.setVisibility(View.GONE);
            findViewById(R.id.boutique_venez_decouvrir_title).setVisibility(View.GONE);
        }

        //handling products
        if (elt.getProducts() != null && !elt.getProducts().isEmpty()) {
            // Stops the activity's sliding menu from taking horizontal swipes meant for the
            // product strip. It is re-enabled on UP or CANCEL.
            _scrollProducts.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // disable the sliding menu while touching the product scroller
                    if(event.getAction() == MotionEvent.ACTION_DOWN ) {
                        ((ContainerActivity) getActivity()).getSlidingMenu().setSlidingEnabled(false);
                    } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((ContainerActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
                    }
                    // Returning false lets the scroll view still handle the event and scroll.
                    return false;
                }
            });

            final ProductClickListener productListener = new ProductClickListener();
            // Iteration des produits
            int limit = (elt.getProducts().size() > 20 ? 20 : elt.getProducts().size());
            for (int i = 0; i < limit; i++){

                Boutique.Product product = elt.getProducts().get(i);
                ProductView pView = new ProductView(getActivity(), product);
                pView.setOnClickListener(productListener);

                _llProducts.addView(pView);
            }
        } else {
            _scrollProducts.setVisibility(View.GONE);
            ImageView _logoShadowView = (ImageView) findViewById(R.id.btq_detail_logoshadow_iv);
            _logoShadowView.setVisibility(View.GONE);
        }

        //Ouverture directe popup produit
        if (_productId != -1 && Utils.isNotEmptyList(elt.getProducts())){
            for (Boutique.Product product : elt.getProducts()){
                if (product.getId() == _productId){
                    BoutiqueProduitDialog dialog = new BoutiqueProduitDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_KEY", product);
                    bundle.putInt("STORE_ID", storeId);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "");
                    break;
                }
            }
        }

        //handling related stores
        List<Boutique.RelatedStore> relatedStores = elt.getRelatedStores();
        if (relatedStores != null) {
            // The loop walks backward so removing an item does not shift indexes still to be
            // checked. Related stores whose id is in the hop stack are dropped.
            for (int i = relatedStores.size() - 1; i >= 0; i--) {
                if (_stackedStores.contains(String.valueOf(relatedStores.get(i).getId())))
                    relatedStores.remove(i);
            }
        }

        if (relatedStores != null && !relatedStores.isEmpty()) {
            AsyncImageView iv = null;
            LinearLayout parent = null;
            int i = 0;
            LinearLayout verticalLayout = (LinearLayout) findViewById(R.id.btq_detail_stores_gl);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            /** Default related store logo height */
            int defaultHeight = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            42, getResources().getDisplayMetrics());

            // Width 0 with weight 1 in a row of weight sum 3 gives each logo one third of the row.
            // The margins are raw pixels, not dp.
            LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(0, defaultHeight);
            ivlp.setMargins(10, 10, 10, 10);
            ivlp.weight = 1;
            for (Boutique.RelatedStore s : relatedStores) {
                // At most six related stores are shown, in rows of three.
                if ( i == 6)
                    break;
                // A new row starts at every third logo, and the finished row is added first.
                // Example: 4 stores give a row of 3 and a row of 1, and the single logo still
                // takes only one third.
                if (i % 3 == 0) {
                    if (parent != null) {
                        verticalLayout.addView(parent);
                    }

                    parent = new LinearLayout(getActivity());
                    parent.setOrientation(LinearLayout.HORIZONTAL);
                    parent.setLayoutParams(lp);
                    parent.setGravity(Gravity.CENTER);
                    parent.setWeightSum(3);
                }
                i++;
                iv = new AsyncImageView(getActivity());
                iv.setIvWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                iv.setIvHeight(LinearLayout.LayoutParams.WRAP_CONTENT);


                iv.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setShowLoader(true);
                iv.setShowDefaultWhileLoading(false);
                iv.setDefaultImg(getResources().getDrawable(R.drawable.menu_ico_boutiques_off));
                if (s.getLogos() != null ) {
                    // The logo path is joined to the web-service base URL and requested at a third
                    // of the screen width.
                    iv.setImgUrl(WebserviceUrlBuilder.getInstance(getActivity()).getWSBaseUrl()+s.getLogos(), ScreenUtils.getScreenWidth(iv.getContext())/3);
                }
                iv.setLayoutParams(ivlp);

                // Each logo carries its own store id for navigation.
                iv.setOnClickListener(new RelatedStoreClickListener(s.getId()));
                parent.addView(iv);
            }
            // The loop adds only completed rows when it starts a new one, so the last row is added
            // here.
            verticalLayout.addView(parent);

        } else {
            LinearLayout storesContainerView = (LinearLayout) findViewById(R.id.btq_detail_stores_container);
            storesContainerView.setVisibility(View.GONE);
        }

        if (elt.getDescription() != null) {
            // The description is parsed as HTML, and the link movement method makes its links
            // tappable.
            _txtDescription.setText(Html.fromHtml(elt.getDescription()));
            _txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }

        removeLoader();
    }

    /**
     * Starts the auto-advancing carousel. The timer == null guard keeps the calls from
     * loadBoutique and onResume from creating two timers.
     */
    private void launchCaroussel(){
        if (timer == null) {
            if (_visualPagerAdapter != null && _visualPagerAdapter.getCount()>1) {
                timer = new Timer();
                final TimerTask carrouselVisuel = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the page change is posted
                        // to the pager's UI thread.
                        _visualPager.post(new Runnable() {
                            @Override
                            public void run() {
                                // Advances one page and wraps around. Example: with 3 pages it
                                // goes 0, 1, 2, 0.
                                _visualPager.setCurrentItem((_visualPager.getCurrentItem() + 1) % _visualPagerAdapter.getCount());
                            }
                        });
                    }
                };
                // le diaporama commence dans 3s et se répète toutes les 5s
                timer.schedule(carrouselVisuel, 3000, 5000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ContainerActivity)getActivity()).setSlidingEnabled(false);
        // Restarts the carousel that onPause stopped. This does nothing until the adapter has at
        // least two pages.
        launchCaroussel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and set to null so the next onResume can create a new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_boutique_detail;
    }

    @Override
    public String getTitle(final Context ctx) {
        return storeName;
    }

    /**
     * Adds one black TextView per schedule line to llHoraires. Exceptional schedules show their
     * title in bold followed by only their first line.
     */
    private void handleHoraires(final Boutique elt, final LinearLayout llHoraires) {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        List<Schedule> scheduleList = elt.getSchedule();
        TextView txtView;
        for (Schedule s : scheduleList) {
            txtView = new TextView(llHoraires.getContext());
            txtView.setLayoutParams(llp);
            txtView.setTextColor(Color.BLACK);

            final HoraireBean hb = new HoraireBean(s);
            //horaire Exceptionnel
            if (hb.isExceptionnel()) {
                if (hb.getListHoraires(llHoraires.getContext()) != null) {
                    // Example: title "Sunday" gives a span from 0 to 6, so only "Sunday" is bold
                    // and the hours after the space stay normal.
                    SpannableString sp = new SpannableString(hb.getTitle() + " " + hb.getListHoraires(llHoraires.getContext()).get(0));
                    sp.setSpan(new StyleSpan(Typeface.BOLD), 0, hb.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtView.setText(sp);
                    llHoraires.addView(txtView);
                }
                //horaire standard
            } else {
                // For a standard schedule, every string from getListHoraires gets its own row.
                // After each row is added, a fresh TextView is prepared for the next string.
                List<String> horaires = hb.getListHoraires(llHoraires.getContext());
                if (!horaires.isEmpty()) {
                    for (String horaire : horaires) {
                        txtView.setText(horaire);
                        llHoraires.addView(txtView);
                        txtView = new TextView(llHoraires.getContext());
                        txtView.setLayoutParams(llp);
                        txtView.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }

    /**
     * One instance serves every product view. The product is read back from the tapped ProductView
     * and opened in a dialog with the current storeId.
     */
    private class ProductClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v != null && v instanceof ProductView) {
                BoutiqueProduitDialog dialog = new BoutiqueProduitDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT_KEY", ((ProductView) v).getProduct());
                bundle.putInt("STORE_ID", storeId);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "");
            }
        }
    }

    /**
     * Opens a related store's detail screen, passing the current store as STACKED_KEY so the next
     * screen pushes it onto the hop stack.
     */
    private class RelatedStoreClickListener implements  View.OnClickListener{
        private int id = -1;

        private RelatedStoreClickListener(int storeId){
            this.id = storeId;
        }

        @Override
        public void onClick(final View v) {
            ((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
                @Override
                public void dataLoaded(Boutiques data) {
                    // Only feeds the analytics event; navigation below does not wait for it. A
                    // related store that the list lacks logs nothing.
                    BoutiqueSummary boutique_to = data.getBoutiques().get(id);
                    if (boutique_to == null) {
                        return;
                    }
                    Utils.logEvent(v.getContext(), "Click Similar Store",
                            "Brand", boutique.getName(),
                            "Category", data.getCategoryName(Integer.parseInt(boutique.getCategories().get(0))),
                            "Brand_to", boutique_to.getName(),
                            "Category_to", boutique_to.getCategories().get(0).getName(),
                            "Name", boutique_to.getName());
                }
            }, false);

            final ContainerActivity activity = (ContainerActivity) getActivity();
            final Bundle bundle = new Bundle();
            bundle.putInt("STORE_ID", id);
            // The store being left is sent as the stacked id. The new screen then hides it from
            // its own related grid.
            bundle.putString("STACKED_KEY", String.valueOf(storeId));

            final URFragment f = new BoutiqueDetailFragment();
            f.setArguments(bundle);
            activity.changeMainFragment(f, true, true);
        }
    }

    /**
     * Serves a mixed list: String items and Actualite items each become a BoutiqueEventView.
     * Actualite pages open their news detail when tapped.
     */
    private static class VisualPagerAdapter extends PagerAdapter {

        private List<Object> visuals = null;

        private VisualPagerAdapter(final List<Object> visuals) {
            super();

            this.visuals = visuals;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            BoutiqueEventView view = new BoutiqueEventView(container.getContext());
            final Object o = visuals.get(position);
            // The bound view is added to the container before it is returned. The pager needs the
            // page attached to display it.
            if (o instanceof String) {
                view.bind((String)o);
                container.addView(view);
            } else if (o instanceof Actualite) {
                //Specific case : 'fid' event
                if (((Actualite)o).getEventCode().equals("15050"))
                    view.findViewById(R.id.bandeau_fid).setVisibility(View.VISIBLE);
                view.bind((Actualite) o);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The view's context is taken as the hosting ContainerActivity to swap in
                        // the news detail fragment. Both the object and its id are passed.
                        final ContainerActivity activity = (ContainerActivity) v.getContext();
                        final Bundle arg = new Bundle();
                        arg.putSerializable("ACTU_KEY", (Actualite) o);
                        arg.putString("ACTU_ID_KEY", ((Actualite) o).getId());

                        final URFragment f = new ActuDetailFragment();
                        f.setArguments(arg);
                        activity.changeMainFragment(f, true, true);
                    }
                });
                container.addView(view);
            } else {
                view = null;
            }

            return view;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return visuals != null ? visuals.size() : 0;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == o;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            if (object != null) {
                container.removeView((RelativeLayout) object);
            }
        }
    }
}
