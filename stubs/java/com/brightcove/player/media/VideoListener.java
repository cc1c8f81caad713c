/* Stand-in for the Brightcove player: the answer of a catalog search. */
package com.brightcove.player.media;

import com.brightcove.player.model.Video;

public interface VideoListener {
  void onVideo(Video video);

  void onError(String error);
}
