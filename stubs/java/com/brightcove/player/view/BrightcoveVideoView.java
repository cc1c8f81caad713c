/*
 * Stand-in for the Brightcove player's view (not rebuilt): a VideoView that plays the stream of
 * the video added to it and tells "didSetVideo" to its listeners.
 */
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

public class BrightcoveVideoView extends VideoView {

  private final EventEmitter eventEmitter = new EventEmitter();

  public BrightcoveVideoView(Context context) {
    super(context);
  }

  public BrightcoveVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EventEmitter getEventEmitter() {
    return eventEmitter;
  }

  public void add(Video video) {
    setVideoURI(Uri.parse(video.getUrl()));
    eventEmitter.emit("didSetVideo");
  }

  public void clear() {
    stopPlayback();
  }
}
