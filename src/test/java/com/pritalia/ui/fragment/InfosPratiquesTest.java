/*
 * Opens the practical-info screens through menu and detail links and checks hours, traffic map,
 * parking places, the saved car note and photo, and webcam playback. Each test makes its own
 * driver, launches a link, and waits until the container's current fragment is of the expected
 * class before reading its views. The car test feeds a fake camera result into the activity,
 * saves, relaunches the same link to read back what was stored, then clears it. The webcam test
 * follows the video's address from the embedded player into the full-screen activity's intent.
 */
package com.pritalia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pritalia.AppDriver;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.activity.WebcamFullscreenActivity;
import com.pritalia.ui.fragment.infosPratiques.InfoTraficFragment;
import com.pritalia.ui.fragment.infosPratiques.InfosPratiquesFragment;
import com.pritalia.ui.fragment.infosPratiques.OuEstMaVoitureFragment;
import com.pritalia.ui.fragment.infosPratiques.ParkingFragment;
import com.pritalia.ui.fragment.webcams.WebcamsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Practical info, parking, traffic, find my car, webcams, and their links. */
@RunWith(RobolectricTestRunner.class)
public class InfosPratiquesTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  /**
   * Typed as a support Fragment so tests can call getView and search inside the fragment's own
   * layout.
   */
  private Fragment screen() {
    return ((ContainerActivity) app.current).getCurrentFragment();
  }

  @Test
  public void practicalInfoShowsHoursExceptionalDatesAndOpensParkingAndTraffic() throws Exception {
    app.launch("pritalia://menu?target=practicalInformation");
    // Waits for both the info fragment and a non-null result from the driver's show for the
    // traffic entry.
    app.waitFor(() -> screen() instanceof InfosPratiquesFragment && app.show("Info trafic") != null, 10000);
    // The texts are joined into one string so it can be searched and printed as the failure
    // message.
    String texts = app.texts().toString();
    assertTrue(texts, texts.contains("Le vendredi De 10h à 21h"));
    assertTrue(texts, texts.contains("Nocturne de Noël"));

    app.tap("Info trafic");
    app.waitFor(() -> screen() instanceof InfoTraficFragment && app.viewWithText("A29") != null, 10000);
    // The map image address is set asynchronously, so it is awaited first; only its prefix is
    // compared, because the date parameter changes.
    app.waitFor(() -> ((com.pritalia.ui.component.ZoomableAsyncImageView) screen().getView().findViewById(R.id.imageView))
        .getImgUrl() != null, 5000);
    assertTrue(((com.pritalia.ui.component.ZoomableAsyncImageView) screen().getView().findViewById(R.id.imageView))
        .getImgUrl().startsWith("http://traffic.info-partner.example/map.php?zone=a29&date="));
  }

  @Test
  public void parkingLinkShowsTheFreePlaces() throws Exception {
    app.launch("pritalia://detail?target=practicalInformation&item=parking");
    app.waitFor(() -> screen() instanceof ParkingFragment && app.viewWithText("Zone P1 Quai") != null, 10000);
    // Free places show as "n / 400", and any text ending that way passes, whatever count the
    // server returns.
    assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.endsWith(" / 400")));
  }

  @Test
  public void findMyCarKeepsThePhotoAndTheNote() throws Exception {
    app.launch("pritalia://detail?target=practicalInformation&item=findMyCar");
    app.waitFor(() -> screen() instanceof OuEstMaVoitureFragment, 10000);
    // Tapping the empty photo slot sends a capture intent to other apps, and the last one sent is
    // the one to answer.
    app.current.findViewById(R.id.ou_est_ma_voiture_photo_vide).performClick();
    app.idle(200);
    Intent camera = app.sentToOtherApps.get(app.sentToOtherApps.size() - 1);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // A 40×30 bitmap is returned in the "data" extra; its width of 40 identifies it when it is
    // read back later.
    Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    shadowOf(app.current).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    app.idle(200);
    app.type("ou_est_ma_voiture_texte", "Niveau -1, allée B");
    app.tap("Enregistrer");

    // Relaunching the same link builds a new screen, which must restore both the saved photo and
    // the note.
    app.launch("pritalia://detail?target=practicalInformation&item=findMyCar");
    app.waitFor(() -> screen() instanceof OuEstMaVoitureFragment, 10000);
    ImageView shown = (ImageView) app.current.findViewById(R.id.ou_est_ma_voiture_photo_avec);
    assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    assertEquals("Niveau -1, allée B", ((TextView) app.current.findViewById(R.id.ou_est_ma_voiture_texte)).getText().toString());

    app.tap("Effacer");
    // Clearing empties the note at once, so no wait comes before the check.
    assertEquals("", ((TextView) app.current.findViewById(R.id.ou_est_ma_voiture_texte)).getText().toString());
  }

  @Test
  public void webcamPlaysAndGoesFullScreen() throws Exception {
    app.launch("pritalia://menu?target=webcams");
    app.waitFor(() -> screen() instanceof WebcamsFragment, 10000);
    // The video view is found in the fragment's layout; its address is set later, so it is polled
    // before the check.
    VideoView video = (VideoView) screen().getView().findViewById(R.id.videoView);
    app.waitFor(() -> shadowOf(video).getVideoURIString() != null, 5000);
    assertEquals("http://api.mall-services.example/webcams/parvis.jpg", shadowOf(video).getVideoURIString());
    screen().getView().findViewById(R.id.minmaxScreen).performClick();
    // The full-screen activity must receive the same address under VIDEO_URL_KEY.
    app.waitFor(() -> app.current instanceof WebcamFullscreenActivity, 5000);
    assertEquals("http://api.mall-services.example/webcams/parvis.jpg", app.current.getIntent().getStringExtra("VIDEO_URL_KEY"));
  }
}
