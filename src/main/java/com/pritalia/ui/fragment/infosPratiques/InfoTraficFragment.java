/*
 * Shows a traffic map image for a chosen zone. loadInfoTrafic fetches the zone list, sorts it,
 * fills the spinner with zone names and records the load time. Choosing a zone loads that zone's
 * image URL with the load time appended as a date parameter. The refresh button repeats the load
 * and is disabled while a load is running. Sliding in the container activity is turned off when
 * this screen resumes.
 */
package com.pritalia.ui.fragment.infosPratiques;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.InfoTraficZone;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.ZoomableAsyncImageView;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.HoraireUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class InfoTraficFragment extends URFragment {

    private static final Logger logger = Logger.getLogger(InfoTraficFragment.class);

    private Spinner spinner;

    private ZoomableAsyncImageView traficImage;

    private ProgressBar progressSpinner;

    private Button refreshButton;

    private TextView textViewRefreshDate;

    /**
     * Sorted list from the last non-empty load; spinner positions index into it because the
     * spinner labels are built from it in the same order.
     */
    private List<InfoTraficZone> zonesInfoTrafic;

    /**
     * Load time in the compact format, appended to image URLs; it stays null until the first load
     * completes.
     */
    private String lastDate;

    /**
     * The readable format fills the last-update label; the compact one feeds the image URL
     * parameter.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", HoraireUtils.getAppLocale());
    private final SimpleDateFormat dateFormatCompact = new SimpleDateFormat("yyyyMMdd-HHmmss", HoraireUtils.getAppLocale());

    @Override
    public String getTitle(Context ctx) {
        return getString(R.string.infosPratiques_infotrafic_titre);
    }

    @Override
    protected void afterSetContentView() {

        // Loading spinner
        progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner);

        traficImage = (ZoomableAsyncImageView) findViewById(R.id.imageView);
        textViewRefreshDate = (TextView) findViewById(R.id.tv_refreshdate);
        // Attaches zoom handling to the inner image view so the map can be pinched and panned.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(traficImage.getImageView());
        traficImage.setPhotoViewAttacher(photoViewAttacher);

        // Refresh button
        refreshButton = (Button) findViewById(R.id.button_refresh);
        textViewRefreshDate.setText(getString(R.string.infotrafic_refresh_no_date));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfoTrafic();
            }
        });

        // Zone Spinner
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Relies on zonesInfoTrafic already being set; it is assigned just before the
                // spinner receives its adapter.
                InfoTraficZone zoneSelected = zonesInfoTrafic.get(position);

                String imageUrl = zoneSelected.getImageURL();

                // Appended with "&" after whatever the zone URL already holds; each load produces
                // a new value and so a different image URL.
                if (lastDate != null)
                    imageUrl += "&date=" + lastDate;

                traficImage.setImgUrl(imageUrl);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // rien
            }
        });

        loadInfoTrafic();

    }

    @Override
    public void onResume() {
        super.onResume();

        ((ContainerActivity) getActivity()).setSlidingEnabled(false);
    }

    private void loadInfoTrafic() {
        progressSpinner.setVisibility(View.VISIBLE);
        // Stays disabled until the callback returns, so taps cannot start overlapping loads.
        refreshButton.setEnabled(false);
        Datas.getInstance().loadInfoTrafic(getActivity(), new DataCallback<List<InfoTraficZone>>() {
            @Override
            public void dataLoaded(List<InfoTraficZone> data) {
                progressSpinner.setVisibility(View.GONE);

                // An empty or missing list hides the spinner and shows the error view; the time
                // and the button are still updated below.
                if (Utils.isEmptyList(data)) {
                    spinner.setVisibility(View.GONE);
                    showErrorView();
                } else {
                    // Sorting uses InfoTraficZone's natural order, so the zone list and its labels
                    // share one order.
                    Collections.sort(data);
                    zonesInfoTrafic = data;

                    ArrayList<String> libelles = new ArrayList<String>();
                    for (InfoTraficZone zone : data) {
                        libelles.add(zone.getName());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.fid_spinner_company, libelles);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                    spinner.setVisibility(View.VISIBLE);
                }
                // Runs on both outcomes, so even an empty load updates the date used for the next
                // image request.
                Date now = new Date();
                lastDate = dateFormatCompact.format(now);

                textViewRefreshDate.setText(getString(R.string.infotrafic_refresh_last_update, dateFormat.format(now)));
                refreshButton.setEnabled(true);
            }
        }, false);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_infotrafic;
    }

}
