/*
 * Plays webcam streams in a VideoView, with the stream picked from a spinner whose labels array
 * lines up by index with a URL array, both read from resources. Both a spinner selection and
 * onResume go through launchVideo, which starts the stream at selectedIndex and runs a background
 * poller that hides the loading overlay once playback starts. The touch, play/pause and fullscreen
 * controls all act on the same VideoView, and the fullscreen activity receives the current URL.
 */
package com.pritalia.ui.fragment.webcams;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.VideoView;

import com.pritalia.R;
import com.pritalia.ui.activity.WebcamFullscreenActivity;
import com.pritalia.ui.fragment.common.URFragment;

public class WebcamsFragment extends URFragment {

    private VideoView videoview;
    private String[] webcamsUrlsArray;
    private String videoURL;
    /**
     * Index into webcamsUrlsArray of the stream to play; it is kept across pauses, so onResume
     * restarts the same webcam.
     */
    private int selectedIndex = 0;
    /**
     * The running playback poller, kept so that a newer launch can cancel it.
     */
    private AsyncTask async;
    private Spinner spinner;

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_webcams;
    }

    @Override
    protected void afterSetContentView() {

        videoview = (VideoView) findViewById(R.id.videoView);
        videoview.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View view, MotionEvent motionEvent) {

               boolean toReturn = true;

               // Only ACTION_DOWN is consumed: it shows the controls overlay and schedules it to
               // hide 3000 ms later; every other action returns false.
               if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                   final View v = findViewById(R.id.layoutControls);
                   v.setVisibility(View.VISIBLE);
                   v.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           v.setVisibility(View.GONE);
                       }
                   }, 3000);

               } else{
                   toReturn = false;
               }

                return toReturn;
            }
        });

        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {

                // Puts the spinner back on the current index; returning false leaves the error to
                // the VideoView's own handling.
                spinner.setSelection(selectedIndex);
                return false;
            }
        });

        // The controls start hidden and appear only on touch.
        findViewById(R.id.layoutControls).setVisibility(View.GONE);
        webcamsUrlsArray = getResources().getStringArray(R.array.webcamsUrls);

        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.webcamsLabels, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The position is checked against the URL array rather than the labels, because
                // only the URL array is indexed here.
                if(i >= 0 && i < webcamsUrlsArray.length){
                    selectedIndex = i;
                    launchVideo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final ImageView playpauseView = (ImageView) findViewById(R.id.playpause);
        playpauseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The icon shows the action the next tap will perform: play while paused, pause
                // while playing.
                if(videoview.isPlaying()) {
                    videoview.pause();
                    playpauseView.setImageResource(R.drawable.ico_video_play);
                }else{
                    videoview.start();
                    playpauseView.setImageResource(R.drawable.ico_video_pause);
                }
            }
        });

        ImageView minmaxScreen = (ImageView) findViewById(R.id.minmaxScreen);
        minmaxScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Playback here is paused before the fullscreen activity takes the same URL under
                // the VIDEO_URL_KEY extra.
                videoview.pause();
                final Intent i = new Intent(getActivity(), WebcamFullscreenActivity.class);
                i.putExtra("VIDEO_URL_KEY",videoURL);
                getActivity().startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
        launchVideo();
    }

    private void launchVideo(){

        // Does nothing when the array is not loaded yet or the index is out of range; otherwise
        // the overlay is shown before the new URI is set.
        if(webcamsUrlsArray != null && webcamsUrlsArray.length > selectedIndex){

            videoURL = webcamsUrlsArray[selectedIndex];

            findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);

            if(videoview != null) {

                videoview.setVideoURI(Uri.parse(videoURL));
                videoview.start();

                // Cancelling the previous poller first leaves only the newest one able to hide the
                // overlay, since AsyncTask skips onPostExecute for a cancelled task.
                if(async != null){
                    async.cancel(true);
                }

                async = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {

                        // Polls every 300 ms until playback starts or the task is cancelled. If
                        // it never starts, the overlay stays visible.
                        while (!isCancelled() && videoview != null && !videoview.isPlaying()) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                // cancel(true) interrupts the sleep; the exception is only
                                // printed, and the loop condition then sees isCancelled and exits.
                                e.printStackTrace();
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                    }
                }.execute();
            }
        }
    }
}
