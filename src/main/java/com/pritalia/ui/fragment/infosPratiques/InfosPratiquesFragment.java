/*
 * Builds the practical-info screen: a menu list of destinations, the centre's regular opening
 * hours, and a paged, auto-advancing carousel of up to three upcoming exceptional dates.
 * afterSetContentView fills the menu from string resources, tagging each entry with its drawable
 * id, and the click handler reads that tag to pick one of the launch methods. The schedules arrive
 * through an asynchronous callback that fills the hours text and builds the pager adapter before
 * starting the carousel. The carousel timer is shared by launchCaroussel, onResume and onPause,
 * and is started only once an adapter with more than one page exists.
 */
package com.pritalia.ui.fragment.infosPratiques;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.urban.UrbanItineraryFragment;
import com.pritalia.ui.fragment.urban.UrbanMapListFragment;
import com.pritalia.ui.fragment.webview.WebViewFragment;
import com.pritalia.ui.utils.HoraireUtils;
import com.pritalia.ui.utils.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment des informations pratiques
 */
public class InfosPratiquesFragment extends URFragment {

    protected void afterSetContentView() {
        ListView _lv = (ListView) findViewById(R.id.infos_pratiques_lv);

        // containsCityId is false only when cityId is empty and at least one centre coordinate is
        // also empty. For example, an empty cityId with both coordinates set still gives true. The
        // launch methods also test cityId itself, so that case still takes the non-urban paths.
        cityId = getString(R.string.cityId);
        if (StringUtils.isEmpty(cityId)
                && (StringUtils.isEmpty(getString(R.string.conf_centre_longitude)) || StringUtils
                .isEmpty(getString(R.string.conf_centre_latitude)))) {
            containsCityId = false;
        } else {
            containsCityId = true;
        }

        // Clearing first means a repeated call on the same fragment rebuilds the menu instead of
        // appending a second copy of every entry.
        aList.clear();
        // Itinéraire
        aList.add(createElementList(R.drawable.infos_pratiques_bouton_itineraire, R.string.infosPratiques_itineraire_titre,
                R.string.infosPratiques_itineraire_comment));

        // Transport
        if (containsCityId) {
            // The transport subtitle is shown only when a city id or both coordinates are
            // configured; otherwise the entry gets no subtitle key at all.
            aList.add(createElementList(R.drawable.infos_pratiques_bouton_transport, R.string.infosPratiques_transport_titre,
                    R.string.infosPratiques_transport_comment));
        } else {
            aList.add(createElementList(R.drawable.infos_pratiques_bouton_transport, R.string.infosPratiques_transport_titre, -1));
        }

        // Info Traffic
        aList.add(createElementList(R.drawable.infos_pratiques_bouton_info_trafic, R.string.infosPratiques_infotrafic_titre, -1));

        // Parking
        Boolean hasParking = getActivity().getResources().getBoolean(R.bool.has_parking);
        // The parking entry is optional, which shifts the positions of the entries after it. This
        // is why clicks are dispatched on the stored drawable id rather than on position.
        if(hasParking){
           aList.add(createElementList(R.drawable.infos_pratiques_bouton_parking,
                   R.string.infos_pratiques_button_parking_titre, R.string.infos_pratiques_button_parking_sous_titre));
        }

        // Où est ma voiture
        aList.add(createElementList(R.drawable.infos_pratiques_bouton_ou_est_ma_voiture, R.string.infosPratiques_whereIsMyCar_titre,
                -1));

        // These map keys must match the keys written by createElementList; they pair in order with
        // the view ids passed to the adapter.
        String[] from = {"infos_pratiques_button_iv", "infos_pratiques_button_titre", "infos_pratiques_button_sous_titre"};

        final SimpleAdapter adapter = new SimpleAdapter(getActivity(), aList, R.layout.fragment_infos_pratiques_button, from, new int[] {
                R.id.infos_pratiques_button_iv, R.id.infos_pratiques_button_titre, R.id.infos_pratiques_button_sous_titre});
        // TextViews take the Spanned produced from HTML so that formatting survives, and a missing
        // subtitle (null data) leaves the TextView untouched. Returning false for the ImageView
        // falls back to SimpleAdapter's default binding, which uses the digit string as an image
        // resource id.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof TextView) {
                    if (data instanceof Spanned)
                        ((TextView) view).setText((Spanned) data);
                    else if (data != null) {
                        ((TextView) view).setText(String.valueOf(data));
                    }
                    return true;
                }
                return false;
            }
        });
        _lv.setAdapter(adapter);
        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawable id was stored as a decimal string, so it is compared against
                // String.valueOf of each known drawable.
                String ivString = (String) aList.get(position).get("infos_pratiques_button_iv");
                if (ivString.equals(String.valueOf(R.drawable.infos_pratiques_bouton_itineraire))) {
                    launchUrbanItinerary();
                } else if (ivString.equals(String.valueOf(R.drawable.infos_pratiques_bouton_transport))) {
                    launchUrbanMapList();
                } else if (ivString.equals(String.valueOf(R.drawable.infos_pratiques_bouton_ou_est_ma_voiture))) {
                    launchOuEstMaVoiture();
                } else if (ivString.equals(String.valueOf(R.drawable.infos_pratiques_bouton_parking))) {
                    launchParking();
                } else if(ivString.equals(String.valueOf(R.drawable.infos_pratiques_bouton_info_trafic))) {
                    launchInfoTrafic();
                }
            }
        });

        final TextView heures = (TextView) findViewById(R.id.infos_pratiques_heures);
        _visualPager = (ViewPager) findViewById(R.id.info_pratiques_dates_exceptionnelles_pager);
        final CirclePageIndicator _visualPageIndicator = (CirclePageIndicator) findViewById(R.id.info_pratiques_dates_exceptionnelles_indicator);

        Datas.getInstance().loadInfosPratiques(getActivity(), new DataCallback<List<Schedule>>() {

            @Override
            public void dataLoaded(List<Schedule> elements) {

                // The callback may fire after the fragment has left its activity, or with no data;
                // both cases hide the exceptional-dates block and skip the carousel.
                if (getActivity() == null || elements == null) {
                    findViewById(R.id.info_pratiques_dates_exceptionnelles_container).setVisibility(View.GONE);
                    return;
                }
                List<Object> datesExceptionnelles = new ArrayList<>();
                List<Schedule> schedulesShown = new ArrayList<>();
                StringBuffer heuresSb = new StringBuffer("");
                // Schedules without an exception date are the regular hours, each rendered as one
                // HTML line. Exceptions are kept only if their date is after the current moment.
                for (Schedule current : elements) {
                    if (current.getExceptionDate() == null) {// Horaires actuels => affichage dans le texte
                        heuresSb.append(HoraireUtils.getHoraireOuverture(current, getResources()) + "<br/>");
                    } else {
                        if (current.getExceptionDate().after(new Date())) {// Exceptions dans le futur
                            schedulesShown.add(current);
                        }
                    }
                }
                // Sorting comes before truncation, so the three dates kept are the first three in
                // HoraireUtils' order, not the first three received.
                HoraireUtils.sortSchedule(schedulesShown);
                // 3 exceptions maximum
                for (Schedule schedule : schedulesShown) {
                    if (datesExceptionnelles.size() >= 3) {
                        break;
                    }
                    datesExceptionnelles.add(HoraireUtils.getDateExceptionnelle(schedule, getResources()));
                }
                heures.setText(Html.fromHtml("<p>" + heuresSb.toString() + "</p>"));

                _datesPagerAdapter = new DatesExceptionnellesPagerAdapter(datesExceptionnelles);
                // With at most three pages, a limit of 2 keeps every page instantiated whichever
                // page is current.
                _visualPager.setOffscreenPageLimit(2);
                _visualPager.setAdapter(_datesPagerAdapter);
                _visualPageIndicator.setViewPager(_visualPager);

                // Pas de dates exceptionnelles : on masque le conteneur
                if (datesExceptionnelles.size() == 0) {
                    findViewById(R.id.info_pratiques_dates_exceptionnelles_container).setVisibility(View.GONE);
                }

                // The carousel starts here because onResume may have run before the data arrived,
                // when no adapter existed yet.
                launchCaroussel();
            }
        }, false);

        btnInfosLegales = (ImageButton) findViewById(R.id.btn_infos_legales);
        // The legal-info button is made visible and wired only when the boolean resource allows
        // it; otherwise it keeps the visibility set by the layout.
        if (getResources().getBoolean(R.bool.display_infos_legales)) {
            btnInfosLegales.setVisibility(View.VISIBLE);
            btnInfosLegales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getString(R.string.conf_centre_mobileurl) + "/infos-legales-appli.do?version=3";
                    ((ContainerActivity) getActivity()).changeMainFragment(
                            new WebViewFragment(getTitle(getActivity()), url), true, true);
                }
            });
        }
    }

    /**
     * Crée un élément de la liste.
     */
    private Map<String, Object> createElementList(int drawable, int titre, int sousTitre) {
        // The drawable id is stored as a string for both the image binding and the click dispatch.
        // Titles are parsed as HTML into Spanned text, and a subtitle of -1 leaves the subtitle
        // key absent.
        Map<String, Object> element = new HashMap<>();
        element.put("infos_pratiques_button_iv", Integer.toString(drawable));
        element.put("infos_pratiques_button_titre", Html.fromHtml(getResources().getText(titre).toString()));
        if (sousTitre != -1) {
            element.put("infos_pratiques_button_sous_titre", Html.fromHtml(getResources().getText(sousTitre).toString()));
        }
        return element;
    }
    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_infos_pratiques;
    }

    //*** Où est ma voiture ***
    public void launchOuEstMaVoiture() {
        URFragment detailFrag = new OuEstMaVoitureFragment();
        ((ContainerActivity) getActivity()).changeMainFragment(detailFrag, true, true);
    }

    //*** Parking ***
    public void launchParking() {
        URFragment f = new ParkingFragment();
        ((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
    }

    // **** Info Trafic ****
    public void launchInfoTrafic() {
        URFragment f = new InfoTraficFragment();
        ((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
    }

    //*** Transports ***
    public void launchUrbanMapList() {
        // An empty cityId alone is enough to open the access web page instead of the urban map
        // list, even when containsCityId is true.
        if (!containsCityId || StringUtils.isEmpty(cityId)) {
            String url = getString(R.string.conf_centre_mobileurl) + "/acces-centre-appli.do?version=3";
            ((ContainerActivity) getActivity()).changeMainFragment(new WebViewFragment(getTitle(getActivity()), url), true);
        } else {
            URFragment f = new UrbanMapListFragment();
            ((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
        }
    }


    //*** Itineraire ***
    public void launchUrbanItinerary() {
        // Without a usable cityId, the itinerary falls back to an external map view whose
        // destination is the configured centre coordinates.
        if (!containsCityId || StringUtils.isEmpty(cityId)) {
            launchNotUrbanItinerary();
        } else {
            URFragment f = new UrbanItineraryFragment();
            ((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
        }
    }

    public void launchNotUrbanItinerary() {
        // The destination is the latitude and longitude joined by a comma, so both resources must
        // be set for a meaningful address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "daddr=" + getString(R.string.conf_centre_latitude)
                + "," + getString(R.string.conf_centre_longitude)));
        startActivity(intent);
    }


    /**
     * Each page is a plain centred white TextView showing one preformatted exceptional-date string
     * as HTML. The view itself is returned as the page key.
     */
    private static class DatesExceptionnellesPagerAdapter extends PagerAdapter {

        private List<Object> dates = null;

        private DatesExceptionnellesPagerAdapter(List<Object> dates) {
            this.dates = dates;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView tv = new TextView(container.getContext());
            final Object o = dates.get(position);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                tv.setText(Html.fromHtml("<p>" + o + "</p>"));
            container.addView(tv);
            return tv;
        }

        @Override
        public int getCount() {
            return (dates != null) ? dates.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }

        }
    }

    private void launchCaroussel() {
        // Starting only when no timer exists prevents duplicate timers when both dataLoaded and
        // onResume call this. A single page needs no rotation.
        if(timer == null && _datesPagerAdapter != null && _datesPagerAdapter.getCount() > 1) {
            timer = new Timer();
            TimerTask carrouselVisuel = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the page change is posted to
                    // the pager's UI thread.
                    _visualPager.post(new Runnable() {
                        @Override
                        public void run() {
                            // The modulo wraps the last page back to the first. For example, with
                            // 3 pages and current item 2, (2+1)%3 gives 0.
                            _visualPager.setCurrentItem(((_visualPager.getCurrentItem()+1)%_datesPagerAdapter.getCount()), true);
                        }
                    });
                }
            };
            // The first advance happens 5000 ms after start, then every 5000 ms.
            timer.schedule(carrouselVisuel, 5000, 5000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        launchCaroussel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the cancelled timer lets launchCaroussel create a fresh one on the next resume,
        // since a cancelled Timer cannot be rescheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Null whenever no carousel is running; launchCaroussel and onPause rely on this.
     */
    Timer timer = null;
    DatesExceptionnellesPagerAdapter _datesPagerAdapter;
    ViewPager _visualPager;

    String cityId;
    boolean containsCityId;
    /**
     * Backing data for the menu adapter; the click handler indexes it with the clicked position.
     */
    List<Map<String, Object>> aList = new ArrayList<>();

    ImageButton btnInfosLegales = null;
}
