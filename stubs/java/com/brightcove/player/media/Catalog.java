/*
 * Stand-in for the Brightcove video cloud (not rebuilt): a video id stands for the stream at
 * BASE_URL/<id>.mp4, handed to the listener on the main thread.
 */
package com.brightcove.player.media;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.model.Video;

public class Catalog {

  public static final String BASE_URL = "http://api.mall-services.example/videos";

  public Catalog(String readToken) {
  }

  public void findVideoByID(final String id, final VideoListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (id == null || id.trim().length() == 0) {
          listener.onError("No video id");
        } else {
          listener.onVideo(new Video(id, BASE_URL + "/" + id.trim() + ".mp4"));
        }
      }
    });
  }
}
