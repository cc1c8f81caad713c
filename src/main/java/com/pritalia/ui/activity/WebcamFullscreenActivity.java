/*
 * Plays the stream whose URL comes in the launching intent, in a VideoView filling the screen with
 * standard media controls; playback starts on each resume and pauses on each pause, so it follows
 * the activity's visibility.
 */
package com.pritalia.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Flux d'une webcam en plein écran ; l'URL arrive dans l'extra VIDEO_URL_KEY.
 */
public class WebcamFullscreenActivity extends Activity {

	private VideoView _videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_videoView = new VideoView(this);
		setContentView(_videoView);
		_videoView.setMediaController(new MediaController(this));
		_videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VIDEO_URL_KEY")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		_videoView.start();
	}

	@Override
	protected void onPause() {
		_videoView.pause();
		super.onPause();
	}
}
