/*
 * Shows the detail of one coupon and reacts to the user's taps on it. onCreate reads the coupon
 * and its label data from the fragment arguments and logs an analytics event. onCreateView fills
 * the visual, offer, validity dates and conditions, and wires the barcode button, the wishlist
 * toggle, four share buttons (through initShareImageViews) and a two-sided flip card (through
 * initFlipCard). The wishlist is a set of coupon ids stored in URCache under "COUPONING": initial
 * rendering reads it, and each toggle rewrites it. A Capptain activity starts when the view is
 * built and ends in onDestroyView.
 */
package com.pritalia.ui.fragment.couponing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.URCache;
import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.ui.component.AsyncImageView;
import com.pritalia.ui.component.FlipAnimation;
import com.pritalia.ui.event.ShowCodeBarreEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Every view-building step dereferences _selectedCoupon and _datas, so the fragment must be
 * created with arguments carrying both keys.
 */
public class CouponingDetailInnerFragment extends Fragment {

    /**
     * Kept after onCreateView so initShareImageViews, initFlipCard and later flipCard clicks can
     * look up child views.
     */
    private View rootView;
    private Coupon _selectedCoupon = null;
    private CouponingDatas _datas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Both objects come back through Java serialization, so the fragment works on its own
            // copies rather than on the caller's instances.
            _selectedCoupon = (Coupon) getArguments().getSerializable("COUPONING_KEY");
            _datas = (CouponingDatas) getArguments().getSerializable("COUPONING_DATAS_KEY");

            // Launch Analytics
            Utils.logEvent(getActivity(), "Show coupon",
                    "Offer", _selectedCoupon.getOffre(),
                    "Shop", _selectedCoupon.getIdBoutique(),
                    "Category", _selectedCoupon.getSecteurActivite());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_couponing_detail_inner, container, false);

        String urlImage = _selectedCoupon.getUrlVisuel();
        // Visuel image
        AsyncImageView couponAsyncImageView = rootView.findViewById(R.id.couponAsyncImageView);
        couponAsyncImageView.setImgUrl(urlImage);

        // Pitch bouton
        TextView pitchTextView = rootView.findViewById(R.id.pitchTextView);
        // Every label in this screen is looked up by key in _datas, so its wording comes from the
        // loaded coupon data, not from Android string resources.
        pitchTextView.setText(_datas.getLabelValue(getActivity(), "couponing.codebarre.instructions"));

        // Conditions offres titre
        TextView conditionsOffreTitleTextView = rootView.findViewById(R.id.conditionsOffreTitleTextView);
        conditionsOffreTitleTextView.setText(_datas.getLabelValue(getActivity(), "couponing.conditions.titre"));

        // Wishlist
        Set<String> wishList = (Set<String>) URCache.getObject("COUPONING");
        // Si wishlist vide pour le moment, on l'initialise
        if (wishList == null) {
            wishList = new HashSet<String>();
        }

        TextView wishlistBtnPrefixeTextView = rootView.findViewById(R.id.wishlistInnerBtnPrefixeTextView);
        ImageView wishlistStateImageView = rootView.findViewById(R.id.wishlistStateImageView);

        // Presence of the coupon id selects the "added" icon with the remove prefix; absence
        // selects the empty icon with the add prefix, the same pairing the click handler applies
        // after a toggle.
        if (wishList.contains(_selectedCoupon.getId())) {
            wishlistStateImageView.setImageResource(R.drawable.ico_wishlist_added);
            wishlistBtnPrefixeTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.prefixe.remove"));
        } else {
            wishlistStateImageView.setImageResource(R.drawable.ico_wishlist_empty);
            wishlistBtnPrefixeTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.prefixe.add"));
        }

        TextView wishlistBtnSuffixeTextView = rootView.findViewById(R.id.wishlistInnerBtnSuffixeTextView);
        // The leading space separates this suffix from the prefix, which sits in a separate
        // TextView.
        wishlistBtnSuffixeTextView.setText(" " + _datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.suffixe"));

        // Si code barre, afficher le bouton code-barre
        ImageView codeBarreImageView = rootView.findViewById(R.id.codeBarreImageView);
        // The button only posts ShowCodeBarreEvent on Utils.bus; displaying the barcode is left to
        // the event's subscribers. GONE also removes the button's layout space for coupons without
        // a barcode.
        if (_selectedCoupon.hasCodeBarre()) {
            codeBarreImageView.setVisibility(View.VISIBLE);
            codeBarreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.bus.post(new ShowCodeBarreEvent());
                }
            });
        } else {
            codeBarreImageView.setVisibility(View.GONE);
        }

        // Offre
        TextView offreTextView = rootView.findViewById(R.id.offreTextView);
        offreTextView.setText(_selectedCoupon.getOffre());

        // Dates de validité
        TextView datesUnderTextView = rootView.findViewById(R.id.datesUnderTextView);
        String initialText = _datas.getLabelValue(getActivity(), "couponing.validite.dates");
        String dateDebut = _selectedCoupon.getStrDateDebutValidite();
        String dateFin = _selectedCoupon.getStrDateFinValidite();
        // The label is used as a format string taking the start date and then the end date; for a
        // label "%s - %s" with start S and end E the text becomes "S - E".
        datesUnderTextView.setText(String.format(initialText, dateDebut, dateFin));

        // Conditions offre
        TextView conditionsOffreTextView = rootView.findViewById(R.id.conditionsOffreTextView);
        conditionsOffreTextView.setText(_selectedCoupon.getConditionOffre());

        // Wishlist
        LinearLayout wishlistStateLayout = rootView.findViewById(R.id.wishlistStateLayout);
        wishlistStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is fetched again at click time instead of reusing the one read during
                // rendering, so each toggle works on the currently cached set. Each click flips
                // membership, updates the icon and prefix, shows a toast, and always writes the
                // set back under "COUPONING". Only additions send an analytics event.
                Set<String> wishList = (Set<String>) URCache.getObject("COUPONING");
                // Si wishlist vide pour le moment, on l'initialise
                if (wishList == null) {
                    wishList = new HashSet<String>();
                }

                if (wishList.contains(_selectedCoupon.getId())) {
                    wishList.remove(_selectedCoupon.getId());
                    Toast.makeText(v.getContext(), _datas.getLabelValue(getActivity(),
                            "couponing.wishlist.suppression.confirm.message"), Toast.LENGTH_SHORT).show();
                    wishlistStateImageView.setImageResource(R.drawable.ico_wishlist_empty);
                    wishlistBtnPrefixeTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.prefixe.add"));
                } else {
                    wishList.add(_selectedCoupon.getId());
                    Toast.makeText(v.getContext(), _datas.getLabelValue(getActivity(),
                            "couponing.wishlist.ajout.confirm.message"), Toast.LENGTH_SHORT).show();
                    wishlistStateImageView.setImageResource(R.drawable.ico_wishlist_added);
                    wishlistBtnPrefixeTextView.setText(_datas.getLabelValue(getActivity(), "couponing.wishlist.bouton.prefixe.remove"));

                    // Launch Analytics
                    Utils.logEvent(getActivity(), "Show coupon / Add to wishlist",
                            "Offer", _selectedCoupon.getOffre(),
                            "Shop", _selectedCoupon.getIdBoutique(),
                            "Category", _selectedCoupon.getSecteurActivite());
                }

                // Enregistrement dans cache
                URCache.putObject("COUPONING", wishList);
            }
        });

        // Both helpers rely on rootView being inflated, so they must run after the inflate at the
        // top of this method.
        initShareImageViews();

        initFlipCard();

        // Capptain : Log User Action > Detail Coupon
        Bundle extras = new Bundle();
        extras.putString("Offer", _selectedCoupon.getOffre());
        extras.putString("Shop", _selectedCoupon.getIdBoutique());
        extras.putString("Category", _selectedCoupon.getSecteurActivite());
        // Starts a Capptain activity named "Show Coupon" with offer, shop and category extras; it
        // is closed by endActivity in onDestroyView.
        CapptainAgent.getInstance(getActivity()).startActivity(getActivity(), "Show Coupon", extras);

        return rootView;
    }

    /**
     * Pairs with the startActivity call in onCreateView, so each created view opens and closes
     * exactly one tracked activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Capptain : Fin d'enregistrement
        CapptainAgent.getInstance(getActivity()).endActivity();
    }

    /**
     * Builds every share text once, when the view is created, by filling label templates from
     * _datas with coupon fields. The resulting final strings are captured by the click listeners.
     * Each click hands its text to a Utils share helper and then logs an analytics event named
     * after the channel.
     */
    private void initShareImageViews() {
        String urlImage = _selectedCoupon.getUrlVisuel();
        String nomCentre = getActivity().getString(R.string.app_name);
        String appName = getActivity().getString(R.string.app_name);
        String strDateFin = _selectedCoupon.getStrDateFinValidite();
        String offre = _selectedCoupon.getOffre();
        String enseigne = _selectedCoupon.getEnseigne();
        String conditions = _selectedCoupon.getConditionOffre();

        // Share sms
        String labelMsgSms = _datas.getLabelValue(getActivity(), "couponing.share.common.format");
        // Arguments are passed positionally as nomCentre, strDateFin, offre, enseigne, so the SMS
        // template's placeholders must expect them in that order.
        final String msgSms = String.format(labelMsgSms, nomCentre, strDateFin, offre, enseigne);

        ImageView shareViaSmsImageView = rootView.findViewById(R.id.shareViaSmsImageView);
        shareViaSmsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareViaSms(getActivity(), msgSms);

                // Launch Analytics
                Utils.logEvent(getActivity(), "Show coupon / Share / SMS",
                        "Offer", _selectedCoupon.getOffre(),
                        "Shop", _selectedCoupon.getIdBoutique(),
                        "Category", _selectedCoupon.getSecteurActivite());
            }
        });

        // Share Mail
        String labelMsgMail = _datas.getLabelValue(getActivity(), "couponing.share.format");
        // The mail template receives seven positional arguments, starting with the image URL and
        // ending with the offer conditions.
        final String msgMail = String.format(labelMsgMail, urlImage, nomCentre, strDateFin, offre, enseigne, appName, conditions);

        String labelSujet = _datas.getLabelValue(getActivity(), "couponing.share.objet");
        // The subject template is filled with the application name only.
        final String sujet = String.format(labelSujet, getActivity().getString(R.string.app_name));

        ImageView shareViaMailImageView = rootView.findViewById(R.id.shareViaMailImageView);
        shareViaMailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareViaMail(getActivity(), msgMail, sujet);

                // Launch Analytics
                Utils.logEvent(getActivity(), "Show coupon / Share / Email",
                        "Offer", _selectedCoupon.getOffre(),
                        "Shop", _selectedCoupon.getIdBoutique(),
                        "Category", _selectedCoupon.getSecteurActivite());
            }
        });

        // Share Facebook
        final String objetFacebook = String.format(_datas.getLabelValue(getActivity(), "couponing.share.fb.title"),
                _selectedCoupon.getEnseigne(), getActivity().getString(R.string.app_name));

        // The Facebook text takes the offer, then the start date, then the end date; its title,
        // built just above, takes the enseigne and the application name.
        final String msgFacebook = String.format(_datas.getLabelValue(getActivity(), "couponing.share.fb.format"),
                _selectedCoupon.getOffre(), _selectedCoupon.getStrDateDebutValidite(),
                _selectedCoupon.getStrDateFinValidite());

        ImageView shareViaFacebookImageView = rootView.findViewById(R.id.shareViaFacebookImageView);
        shareViaFacebookImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareViaFacebook(getActivity(), objetFacebook, msgFacebook);

                // Launch Analytics
                Utils.logEvent(getActivity(), "Show coupon / Share / Facebook",
                        "Offer", _selectedCoupon.getOffre(),
                        "Shop", _selectedCoupon.getIdBoutique(),
                        "Category", _selectedCoupon.getSecteurActivite());
            }
        });

        // Share Twitter
        String labelMsgTwitter = _datas.getLabelValue(getActivity(), "couponing.share.tw.format");
        // The Twitter template takes the offer, the enseigne and the application name, in that
        // order.
        final String msgTwitter = String.format(labelMsgTwitter,
                _selectedCoupon.getOffre(), _selectedCoupon.getEnseigne(), getActivity().getString(R.string.app_name));

        ImageView shareViaTwitterImageView = rootView.findViewById(R.id.shareViaTwitterImageView);
        shareViaTwitterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareViaTwitter(getActivity(), msgTwitter);

                // Launch Analytics
                Utils.logEvent(getActivity(), "Show coupon / Share / Twitter",
                        "Offer", _selectedCoupon.getOffre(),
                        "Shop", _selectedCoupon.getIdBoutique(),
                        "Category", _selectedCoupon.getSecteurActivite());
            }
        });
    }

    /**
     * Makes both card faces call flipCard on tap, fills the back face with the validity dates and
     * conditions, then hides the back so the front shows first.
     */
    private void initFlipCard() {
        View cardFace = rootView.findViewById(R.id.main_activity_card_face);

        cardFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        View cardBack = rootView.findViewById(R.id.main_activity_card_back);
        cardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        // Dates de validité
        TextView datesTextView = rootView.findViewById(R.id.datesTextView);
        String initialText = _datas.getLabelValue(getActivity(), "couponing.validite.dates");
        String dateDebut = _selectedCoupon.getStrDateDebutValidite();
        String dateFin = _selectedCoupon.getStrDateFinValidite();
        datesTextView.setText(String.format(initialText, dateDebut, dateFin));

        // Conditions offres
        TextView conditionsOffreFlipTextView = rootView.findViewById(R.id.conditionsOffreFlipTextView);
        conditionsOffreFlipTextView.setText(_selectedCoupon.getConditionOffre());

        // Starting with the back GONE lets flipCard use the front's visibility to tell which side
        // is showing.
        cardBack.setVisibility(View.GONE);
    }

    /**
     * The card can flip only after the front face has been laid out. A measured height of 0 means
     * it has not been measured yet, and the tap is ignored.
     */
    private void flipCard() {
        View rootLayout = rootView.findViewById(R.id.flipCardRoot);
        View cardFace = rootView.findViewById(R.id.main_activity_card_face);
        View cardBack = rootView.findViewById(R.id.main_activity_card_back);

        if (cardFace.getMeasuredHeight() > 0) {
            // Giving the back at least the front's height keeps the card from shrinking when the
            // sides swap.
            cardBack.setMinimumHeight(cardFace.getMeasuredHeight());

            FlipAnimation flipAnimation = new FlipAnimation(getActivity(), cardFace, cardBack);

            // A GONE front means the back is showing, so the animation is reversed to turn back to
            // the front.
            if (cardFace.getVisibility() == View.GONE) {
                flipAnimation.reverse();
            }

            // The animation runs on the shared container rather than on one face, so both faces
            // take part in the flip.
            rootLayout.startAnimation(flipAnimation);
        }
    }

}
