/*
 * Lists services as icons and shows the details of the selected one: a location label, an optional
 * video, call and directions buttons and an HTML description. afterSetContentView wires the views.
 * It then reuses the class-wide _serviceList or loads it through Datas. initView fills the adapter
 * and picks the row matching a SERVICE_ID argument, or the first row. It hands that service to
 * updateServiceInfos. Row clicks move the selection cues between neighbouring ServiceIconView rows
 * and call updateServiceInfos again. That method ends the analytics activity of the previous
 * service and starts one for the new service.
 */
package com.pritalia.ui.fragment.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.media.Catalog;
import com.brightcove.player.media.VideoListener;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveVideoView;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.bean.Service;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.bean.HoraireBean;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.plan.PlanFragment;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends URFragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so the loaded list outlives this fragment and a later instance skips the loader and
     * the reload.
     */
    private static List<Service> _serviceList;

    private Service                     _currentService;
    private BrightcoveVideoView         _videoView;
    private Catalog                     _videoCatalog;
    private ImageView                   _playBtn;
    /**
     * -1 means no service was requested; otherwise it holds a Service id matched in initView, and
     * each updateServiceInfos overwrites it.
     */
    private int                         _currentServiceId = -1;
    private ListView _lv;

    @Override
    protected String getCapptainActivityName() {
        return "Services List";
    }

    @Override
    protected void afterSetContentView() {
        // The loader is shown only when there is no cached list to display at once.
        if (_serviceList == null) {
            showLoader();
        }
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("SERVICE_ID")) {
                _currentServiceId = extras.getInt("SERVICE_ID");
            }
        }
        _lv = (ListView) findViewById(R.id.menu_listView);
        _lv.setOnItemClickListener(this);
        _playBtn = (ImageView)findViewById(R.id.play_btn);
        _videoView = (BrightcoveVideoView) findViewById(R.id.video_view);
        _videoView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the video toggles playback; returning false lets the event go on to
                // other handlers.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (_videoView.isPlaying()) {
                            _videoView.pause();
                            _playBtn.setVisibility(View.VISIBLE);
                        } else {
                            Utils.logEvent(_videoView.getContext(), "Click / Video", "Name", _currentService.getName(), "Category", _currentService.getCategory());
                            _videoView.start();
                            _playBtn.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });
        _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                _playBtn.setVisibility(View.VISIBLE);
            }
        });
        // Playback starts by itself once a video is set, which happens when the catalog lookup in
        // updateServiceInfos adds one.
        _videoView.getEventEmitter().on("didSetVideo", new EventListener() {
            
            @Override
            public void processEvent(Event event) {
                _videoView.start();
            }
        });
        _videoCatalog = new Catalog("YOUR_BRIGHTCOVE_READ_TOKEN");
        // The adapter starts empty; initView fills it once the services are available.
        ListBaseAdapter<ServiceIconView, Service> lvAdapter = new ListBaseAdapter<ServiceIconView, Service>(new ArrayList<Service>()) {
            
            @Override
            public ServiceIconView buildElementView(Context ctx) {
                return new ServiceIconView(ctx);
            }
        };
        _lv.setAdapter(lvAdapter);
        // The adapter is set first because initView casts it back to ListBaseAdapter.
        if (_serviceList != null) {
            initView();
        } else {
            refreshDatas();
        }
        findViewById(R.id.callButton).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                launchCallDialog();
            }
        });
        findViewById(R.id.goButton).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                launchPlanFragment();
            }
        });
    }

    private void refreshDatas() {
        Datas.getInstance().loadServices(getActivity(), new DataCallback<List<Service>>() {

            @Override
            public void dataLoaded(List<Service> result) {
                // A detached fragment and a null result both end in the error view; nothing is
                // cached, so a later instance tries again.
                if (getActivity() == null || result == null) {
                    showErrorView();
                } else {
                    // Cached before initView, which reads the static list.
                    ServicesFragment._serviceList = result;
                    initView();
                    removeLoader();
                    ContainerActivity a = (ContainerActivity) getActivity();
                    // The loaded services are also added to the activity's search row list.
                    ContainerActivity.getSearchRowList().addServices(result);

                }
            }
        }, false);
    }

    private void initView() {
        // An empty or missing list hides the details scroll view instead of selecting anything.
        if (_serviceList != null && _serviceList.size() > 0) {
            ((ListBaseAdapter)_lv.getAdapter()).setDatas(_serviceList);
            // position stays 0 when no id was requested or none matches, so the first service is
            // selected. Example: ids 7, 12, 30 with _currentServiceId 12 give position 1.
            int position = 0, cpt = 0;
            if (_currentServiceId != -1) {
                for (Service service: _serviceList) {
                    if (service.getId() == _currentServiceId) {
                        position = cpt;
                        break;
                    }
                    cpt++;
                }
                // The list is scrolled only when a specific service was asked for.
                _lv.setSelection(position);
            }
             ((ListBaseAdapter)_lv.getAdapter()).setSelectedPosition(position);
            ServiceIconView.setCurrentService(_serviceList.get(position));
            updateServiceInfos(_serviceList.get(position));
        } else {
            findViewById(R.id.scrollView).setVisibility(View.GONE);
        }
   }

    private void updateServiceInfos(Service service) {
        // Nothing runs once the fragment has left its activity, since the later steps need
        // getActivity.
        if (getActivity() == null) {
            return;
        }
        // The previous service's analytics activity is ended before the new one is started.
        if (_currentService != null) {
            getCapptainAgent().endActivity();
        }
        this._currentService = service;
        this._currentServiceId = service.getId();

        Bundle extras = getCapptainActivityExtra();
        extras.putString("Name", _currentService.getName());
        extras.putString("Category", _currentService.getCategory());
        getCapptainAgent().startActivity(getActivity(), "Service Details", extras);
        String txtNiveauZone = Utils.getLevelAndZoneLabel(getActivity(), service.getLevel(), service.getArea());

        // The zone row is shown only when level and area give a non-empty label.
        if (!TextUtils.isEmpty(txtNiveauZone)) {
            TextView txtV = (TextView) findViewById(R.id.zoneTextView);
            txtV.setText(txtNiveauZone);
            findViewById(R.id.zoneLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zoneLayout).setVisibility(View.GONE);
        }
        // Any current video is stopped and cleared before the new service's video is fetched. The
        // play button stays hidden until a pause or a completion shows it.
        if (_videoView != null) {
            _videoView.stopPlayback();
            _videoView.clear();
        }
        _playBtn.setVisibility(View.GONE);
        if (Utils.isStringEmpty(service.getVideo())) {
            findViewById(R.id.videoLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.videoLayout).setVisibility(View.VISIBLE);
            // The lookup is asynchronous; adding the found video lets the didSetVideo listener
            // start playback.
            _videoCatalog.findVideoByID(service.getVideo(), new VideoListener() {
                
                @Override
                public void onVideo(Video video) {
                    if (_videoView != null && video != null) {
                        _videoView.add(video);
                    }
                }
                
                @Override
                public void onError(String error) {
                    
                }
            });
        }
        Button callButton = (Button) (findViewById(R.id.callButton));
        // Calling is possible only with a contact value; launchCallDialog repeats the same test.
        if (!Utils.isStringEmpty(service.getContact())) {
            callButton.setTextColor(Color.BLACK);
            callButton.setEnabled(true);
        } else {
            callButton.setTextColor(Color.GRAY);
            callButton.setEnabled(false);
        }
        Button goButton = (Button) (findViewById(R.id.goButton));
        // Directions need a non-empty location; a location containing the text http also disables
        // the button.
        if (Utils.isStringEmpty(service.getLocation()) || service.getLocation().contains("http")) {
            goButton.setBackgroundResource(R.drawable.btn_grey_selector);
            goButton.setTextColor(Color.GRAY);
            goButton.setEnabled(false);
        } else {
            goButton.setBackgroundResource(R.drawable.btn_cyan_selector);
            goButton.setTextColor(Color.WHITE);
            goButton.setEnabled(true);
        }
        ((TextView)findViewById(R.id.titleTextView)).setText(service.getName());
        WebView webView = (WebView)findViewById(R.id.descriWebView);
        // With a null base URL the generated HTML is loaded as an in-memory page.
        webView.loadDataWithBaseURL(null, buildHTML(service), "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load the WebView is made transparent, with software rendering on
                // API level 11 and above.
                view.setBackgroundColor(0);
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ((ContainerActivity) getActivity()).goToURL(url, getTitle(getActivity()));
                return true;
            }
        });
    }

    private String buildHTML(Service service) {
        // Sections are appended in this order: head, schedules, prices, then description.
        String res = "<html><head><style>html,body,p,td, a {font-family:Helvetica,Arial; font-size:9pt; color:#000000;margin:0px;padding:0px; background-color:transparent !important;}     h1, h2, h3 {font-size:11pt;}    h1 {font-size:12pt; text-shadow: #CCCCCC 0px 0px 3px;}    .blueTitle{color:#0b5f76; font-weight:bold; font-size:8pt;}    .service{font-size:8pt}    .serviceBloc{margin: 0 0 20px 0;}    table.recherche{height:100%;}    table.recherche tr{height:100%;}    table.recherche td{vertical-align:middle; color:#FFFFFF}    object{display:none;}    </style></head><body>";
        if (!Utils.isStringEmpty(service.getHead())) {
            res += service.getHead();
        }
        List<Schedule> schedules = service.getSchedules();
        if (Utils.isNotEmptyList(schedules)) {
            // blocOpened writes the schedule heading once, before the first non-empty schedule,
            // and decides whether closing tags are needed.
            boolean blocOpened = false;
            for (int i = 0; i < schedules.size(); i++) {
                HoraireBean bean = new HoraireBean(service.getSchedules().get(i));
                List<String> schedulesList = bean.getListHoraires(getActivity());
                if (schedulesList.size() > 0) {
                    for (int j = 0; j < schedulesList.size(); j++) {
                        if (!blocOpened && j == 0) {
                            blocOpened = true;
                            res += "<div class=\"serviceBloc\"><h1 class=\"blueTitle\">" + getString(R.string.services_scheduleTrad) + "</h1><p class=\"service\">";
                        }
                        // Titles appear only with several schedules. Example: lines [a, b] and [c]
                        // under titles t1 and t2 give <b>t1</b>: a<br/>b<br/><b>t2</b>: c<br/>.
                        if (schedules.size() > 1 && j == 0) {
                            res += "<b>" + bean.getTitle() + "</b>: ";
                        }
                        if (j != 0) {
                            res += "<br/>";
                        }
                        res += schedulesList.get(j);
                    }
                    res += "<br/>";
                }
            }
            if (blocOpened) {
                res += "</p></div>";
            }
        }
        if (service.getPriceServices()!=null&&!service.getPriceServices().isEmpty()) {
            res += "<div class=\"serviceBloc\"><h1 class=\"blueTitle\">" + getString(R.string.services_priceTrad) + "</h1><p class=\"service\">";
            for (int i=0; i<service.getPriceServices().size(); i++) {
                if (!Utils.isStringEmpty(service.getPriceServices().get(i).getCondition())) {
                    res += service.getPriceServices().get(i).getCondition() + " : ";
                }
                // A price of 0 is shown as the localized free label instead of the number.
                if (service.getPriceServices().get(i).getPrice()==0){
                    res += getString(R.string.services_freeTrad) + "<br/>";
                } else {
                    res += service.getPriceServices().get(i).getPrice() + "<br/>";
                }
            }
            res += "</p></div>";
        }
        if (!Utils.isStringEmpty(service.getDescription())) {
            res += "<div class=\"serviceBloc\"><h1 class=\"blueTitle\">" + getString(R.string.services_descriTrad) + "</h1><p class=\"service\">" + service.getDescription() + "</p></div>";
        }
        res += "</body></html>";
        return res;
    }
   /**
    * Opens the plan screen with the service's location and name, and only when a selected service
    * has a location.
    */
   private void launchPlanFragment() {
       if(_currentService != null && !Utils.isStringEmpty(_currentService.getLocation())) {
               Utils.logEvent(getActivity(), "Click / Y aller", "Name", _currentService.getName(), "Category", _currentService.getCategory());
               PlanFragment f = new PlanFragment();
               Bundle bundle = new Bundle();
               bundle.putString("MAP_PLACE_KEY", _currentService.getLocation());
               bundle.putString("MAP_PLACE_NAME", _currentService.getName());
               f.setArguments(bundle);
               ((ContainerActivity)getActivity()).changeMainFragment(f, true, true);
           }
   }

   private void launchCallDialog(){
       if (_currentService != null && !Utils.isStringEmpty(_currentService.getContact())){
           Utils.logEvent(getActivity(), "Click/ Phone", "Name", _currentService.getName(), "Category", _currentService.getCategory());
           // Dots are removed before building the tel: URI, so 01.23 becomes tel:0123; ACTION_DIAL
           // opens the dialer with the number.
           String url = "tel:" + _currentService.getContact().replace(".", "");
           Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));  
           startActivity(intent);
       }
   }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_services;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops and clears the video when the fragment stops; any exception here is ignored.
        try {
            if (_videoView != null) {
                _videoView.stopPlayback();
                _videoView.clear();
            }
        } catch(Exception e) {}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // First clears the cues on the neighbours of the old selection. They are found among the
        // visible rows by service, and rows off screen give null and are skipped.
        int selectedPos = ((ListBaseAdapter) parent.getAdapter()).getSelectedPosition();
        if(selectedPos >= 0) {
            if (selectedPos > 0) {
                ServiceIconView v = findView(_serviceList.get(selectedPos-1));
                if (v != null) {
                    v.resetViewSelection();
                }
            }
            if (selectedPos+1 < _serviceList.size()) {
                ServiceIconView v = findView(_serviceList.get(selectedPos+1));
                if (v != null) {
                    v.resetViewSelection();
                }
            }
        }

        ((ListBaseAdapter) (_lv.getAdapter())).setSelectedPosition(selectedPos, false);
        // Then marks the neighbours of the clicked position, e.g. clicking position 3 updates rows
        // 2 and 4 when they are visible.
        ServiceIconView v1 = null, v2 = null;
        if(position >= 0) {
            if (position > 0) {
                v1 = findView(_serviceList.get(position-1));
            }
            if (position+1 < _serviceList.size()) {
                v2 = findView(_serviceList.get(position+1));
            }
        }

        if (v1 != null) {
            v1.theOneUnderIsSelected();
        }
        if (v2 != null) {
            v2.theOneAboveIsSelected();
        }
        ((ListBaseAdapter) (_lv.getAdapter())).setSelectedPosition(position, true);
        ((ServiceIconView)view).thisOneIsSelected();

        // The details pane follows the clicked service.
        updateServiceInfos(_serviceList.get(position));
    }

    /**
     * Searches only the ListView's current children, the visible rows, and returns the first whose
     * tag equals the service, or null.
     */
    private ServiceIconView findView(Service service) {
        ViewGroup parent = _lv;
        ServiceIconView res = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getTag().equals(service)) {
                res = (ServiceIconView) parent.getChildAt(i);
                break;
            }
        }
        return res;
    }
}
