/*
 * Shows a swipeable pager of coupons starting at a given index, with a footer offering share,
 * directions and wishlist actions for whichever coupon is on screen. The index and the coupon data
 * arrive as fragment arguments, and each page change updates the selected coupon before the footer
 * buttons are rebuilt from it. Two overlay panels sit above the pager. One is an empty-wishlist
 * notice and the other is a barcode view opened by a bus event, and each one hides the footer
 * while it is shown.
 */
package com.pritalia.ui.fragment.couponing;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.URCache;
import com.pritalia.datas.Datas;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.AsyncImageView;
import com.pritalia.ui.component.CouponingPagerAdapter;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.event.ShowCodeBarreEvent;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CouponingDetailFragment extends URFragment {

  /**
   * Always the element of _coupons at _selectedIndex; both are reassigned together at start-up and
   * on every page change.
   */
  private Coupon _selectedCoupon = null;
  private int _selectedIndex = 0;
  private List<Coupon> _coupons = new ArrayList<Coupon>();
  private CouponingDatas _datas = null;
  CouponingPagerAdapter mAdapter;
  ViewPager mPager;
  OptionFooterView _footer;

  @Override
  protected void afterSetContentView() {
    // Both arguments must be present: a missing index would fail when unboxed, and a missing data
    // object fails on the next line.
    _selectedIndex = (Integer) getArguments().getSerializable("COUPONING_INDEX_KEY");
    _datas = (CouponingDatas) getArguments().getSerializable("COUPONING_DATAS_KEY");

    _coupons = _datas.getCurrentCoupons();
    // The index must lie within the current coupon list, otherwise this get throws before any view
    // is set up.
    _selectedCoupon = _coupons.get(_selectedIndex);
    mAdapter = new CouponingPagerAdapter(getChildFragmentManager(), _datas);

    mPager = (ViewPager) findViewById(R.id.pager);
    mPager.setAdapter(mAdapter);
    // The current item is set before the listener is attached, so this jump never reaches
    // onPageSelected while _footer is still unassigned.
    mPager.setCurrentItem(_selectedIndex);
    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // The index and coupon are updated first because both footer methods below read
        // _selectedCoupon.
        _selectedIndex = position;
        _selectedCoupon = _coupons.get(_selectedIndex);
        showGotoPlanButton();
        showShareButton();
      }
    });

    // Runs last since showShareButton and showGotoPlanButton need _selectedCoupon and _datas
    // already loaded.
    initViews();
  }

  private void initViews() {
    // Cacher l'ecran wishlist vide
    RelativeLayout wishlistEmptyLayout = (RelativeLayout) findViewById(R.id.wishlistEmptyLayout);
    // Both overlays start hidden and are only revealed by displayEmptyWishlist or showCodeBarre.
    wishlistEmptyLayout.setVisibility(View.GONE);
    RelativeLayout codeBarreLayout = (RelativeLayout) findViewById(R.id.codeBarreLayout);
    codeBarreLayout.setVisibility(View.GONE);

    // Footer menu
    _footer = (OptionFooterView) findViewById(R.id.optionfooter);
    showShareButton();
    showGotoPlanButton();
    _footer.showWishlistButton();

    // Display wishlist
    _footer.setWishlistClick(new View.OnClickListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onClick(View v) {
        // The wishlist is read from the cache under "COUPONING" as a set of strings; a null or
        // empty set shows the empty notice instead of navigating.
        Set<String> wishList = (Set<String>) URCache.getObject("COUPONING");
        if (wishList != null && wishList.size() != 0) {
          URFragment wishlistFrag = new CouponingWishlistFragment();
          Bundle bundle = new Bundle();
          // The wishlist screen receives the same coupon data object this screen was built from.
          bundle.putSerializable("COUPONING_DATAS_KEY", _datas);
          wishlistFrag.setArguments(bundle);

          ((ContainerActivity) getActivity()).changeMainFragment(wishlistFrag, true, true);
        }
        else {
          displayEmptyWishlist();
        }
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Otto delivers @Subscribe events only to registered objects, so showCodeBarre can fire only
    // between onResume and onPause.
    Utils.bus.register(this);
    ((ContainerActivity) getActivity()).setSlidingEnabled(false);

  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering here balances the register in onResume; sliding in the container is disabled
    // only while this fragment is resumed.
    Utils.bus.unregister(this);
    ((ContainerActivity) getActivity()).setSlidingEnabled(true);

  }

  @Override
  public int getMainLayoutId() {
    return R.layout.fragment_couponing_detail;
  }

  // ======================================================================================================
  // -------------------EMPTY WISHLIST------------------------
  // ======================================================================================================
  public void displayEmptyWishlist() {

    TextView wishlistVideTitreTextView = (TextView) findViewById(R.id.wishlistVideTitreTextView);
    // The four texts are refilled from the data labels each time the notice is shown.
    wishlistVideTitreTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.vide.titre"));

    TextView wishlistVideSoustitreTextView = (TextView) findViewById(R.id.wishlistVideSoustitreTextView);
    wishlistVideSoustitreTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.vide.soustitre"));

    TextView wishlistBtnPrefixeTextView = (TextView) findViewById(R.id.wishlistBtnPrefixeTextView);
    wishlistBtnPrefixeTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.prefixe.add"));

    TextView wishlistBtnSuffixeTextView = (TextView) findViewById(R.id.wishlistBtnSuffixeTextView);
    // A space is prepended so the suffix does not run into the prefix text beside it.
    wishlistBtnSuffixeTextView.setText(" " + _datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.suffixe"));

    final RelativeLayout wishlistEmptyLayout = (RelativeLayout) findViewById(R.id.wishlistEmptyLayout);
    wishlistEmptyLayout.setVisibility(View.VISIBLE);
    wishlistEmptyLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the notice plays the reverse pair of animations: the notice slides out and the
        // footer slides back in and is made visible again.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.top_bottom);
        wishlistEmptyLayout.startAnimation(anim);
        wishlistEmptyLayout.setVisibility(View.GONE);

        View optionfooter = findViewById(R.id.optionfooter);
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_top);
        optionfooter.startAnimation(anim2);
        optionfooter.setVisibility(View.VISIBLE);
      }
    });

    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_top);
    wishlistEmptyLayout.startAnimation(anim);

    // The footer leaves with its own animation while the notice slides in.
    hideBottomMenuWithAnimation();
  }

  // ======================================================================================================
  // -------------------CODE BARRE------------------------
  // ======================================================================================================
  @Subscribe
  public void showCodeBarre(ShowCodeBarreEvent event) {
    // The touch and close listeners are attached again on every event, so each new listener
    // replaces the one before it.
    final RelativeLayout codeBarreLayout = (RelativeLayout) findViewById(R.id.codeBarreLayout);
    codeBarreLayout.setVisibility(View.VISIBLE);
    codeBarreLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true; // pour ne pas declencher l'evenement onClick en dessous
      }
    });

    Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_top);
    codeBarreLayout.startAnimation(animation1);
    // The footer is hidden so the barcode overlay has the bottom of the screen to itself.
    hideBottomMenuWithAnimation();

    // Close
    ImageView codeBarreClose = (ImageView) findViewById(R.id.codeBarreClose);
    codeBarreClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closing the overlay restores the footer at once, with no animation.
        codeBarreLayout.setVisibility(View.GONE);
        codeBarreLayout.invalidate();

        View optionfooter = findViewById(R.id.optionfooter);
        optionfooter.setVisibility(View.VISIBLE);
        optionfooter.invalidate();
      }
    });

    // Visuel
    String urlImage = WebserviceUrlBuilder.WS_CARDI_VISUEL_COUPONING_URL + "/" + _selectedCoupon.getUrlCodeBarre();
    AsyncImageView imageView = (AsyncImageView) findViewById(R.id.codeBarreAsyncImageView);
    // The image is requested with a rotation of 90.
    imageView.setImgUrlWithRotation(urlImage, 90);
  }

  private void hideBottomMenuWithAnimation() {
    final View optionfooter = findViewById(R.id.optionfooter);
    // The footer is set GONE only in onAnimationEnd, so it stays visible while it slides out;
    // hiding it first would cut the animation.
    Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.position_bottom);
    animation2.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        optionfooter.setVisibility(View.GONE);
        optionfooter.invalidate();
      }
    });
    optionfooter.startAnimation(animation2);
  }

  private void showShareButton() {
    // Share text is rebuilt for each coupon, so the share action always carries the coupon
    // currently in view.
    _footer.showShareButton();

    _selectedCoupon.getUrlVisuel();
    @SuppressWarnings("unused")
    String appName = getActivity().getString(R.string.app_name);
    String strDateFin = _selectedCoupon.getStrDateFinValidite();
    String offre = _selectedCoupon.getOffre();
    String enseigne = _selectedCoupon.getEnseigne();
    @SuppressWarnings("unused")
    String conditionOffre = _selectedCoupon.getConditionOffre();

    // Partage mail
    String labelMsgMail = _datas.getLabelValue(getActivity(), "couponing.share.common.format");
    // The label format receives four values in this order: centre name, end-of-validity date,
    // offer, brand; the label's placeholders must match that order.
    String msgMail = String.format(labelMsgMail, getString(R.string.centre_name_a), strDateFin, offre, enseigne);

    String labelSujet = _datas.getLabelValue(getActivity(), "couponing.share.objet");
    // The subject label takes a single value, the app name.
    String sujet = String.format(labelSujet, getActivity().getString(R.string.app_name));

    _footer.setShareInfos(msgMail, sujet);

  }

  private void showGotoPlanButton() {
    // The directions button is hidden first, so a coupon without a usable shop never keeps the
    // button from the previous page.
    _footer.hideDirectionsButton();

    // Only a non-empty shop id is looked up; it is parsed as an integer for the load.
    if (_selectedCoupon.getIdBoutique() != null && _selectedCoupon.getIdBoutique().length() != 0) {
      // The coupon is captured here so the callback can tell whether the user has paged away
      // before the load completed.
      final Coupon requestedCoupon = _selectedCoupon;
      Datas.getInstance().loadBoutique(getActivity(),
              Integer.valueOf(_selectedCoupon.getIdBoutique()),
              new DataAndErrorCallback<Boutique>() {
                @Override
                public void dataLoaded(final Boutique boutique) {
                  // The result is dropped if the fragment is detached or the selection changed,
                  // for example if the user swiped from coupon 2 to 3 during the load, so
                  // directions never show for the wrong shop.
                  if (getActivity() != null && requestedCoupon == _selectedCoupon) {
                    // A shop with no location leaves the directions button hidden.
                    if (boutique.getLocation() != null) {
                      _footer.showDirectionsButton();
                      _footer.setDirectionClickInfos(boutique.getLocation(), boutique.getName(), new Runnable() {
                        @Override
                        public void run() {
                          // for analytics purpose
                          ((ContainerActivity) getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
                            @Override
                            public void dataLoaded(Boutiques data) {
                              // The analytics event names the shop and the category name of its
                              // first category id, resolved through the loaded shop list.
                              Utils.logEvent(_footer.getContext(), "Locate Store",
                                      "Brand", boutique.getName(),
                                      "Category", data.getCategoryName(Integer.parseInt(boutique.getCategories().get(0))),
                                      "Name", boutique.getName());
                            }
                          }, false);
                        }
                      });
                    }
                  }
                }

                // Load failures are ignored, so the directions button simply stays hidden.
                @Override
                public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
                }
              }, false);
    }
  }

}
