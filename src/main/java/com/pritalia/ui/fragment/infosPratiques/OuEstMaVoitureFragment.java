/*
 * Lets the user record where the car is parked, as a free-text note and a camera photo, both
 * persisted in URCache under fixed keys. On layout, the cached photo and text are restored, and
 * the restored text is saved again and locked. Three image views share gererPhoto, which either
 * starts the camera or toggles an enlarged view once a photo exists. onActivityResult receives the
 * captured thumbnail, and reinitialiserValeurs undoes everything in both the view and the cache.
 */
package com.pritalia.ui.fragment.infosPratiques;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritalia.R;
import com.pritalia.cache.URCache;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.widget.ClearableEditText;

public class OuEstMaVoitureFragment extends URFragment {

    /**
     * Request code passed to the camera intent.
     */
    private int PRENDRE_PHOTO_ACTION_CODE = 1;
    private String PHOTO_FILENAME = "ouEstMaVoiturePhoto";
    private String TEXT_FILENAME = "ouEstMaVoitureText";

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.infosPratiques_whereIsMyCar_titre);
    }

    @Override
    protected String getCapptainActivityName() {
        return "Find my car";
    }

    @Override
    protected void afterSetContentView() {
        final Button enregistrer = (Button) findViewById(R.id.ou_est_ma_voiture_button_enregistrer);
        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enregistrerTexte(v);
            }
        });
        Button supprimer = (Button) findViewById(R.id.ou_est_ma_voiture_button_reset);
        supprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reinitialiserValeurs(v);
            }
        });
        ImageView photoVide = (ImageView) findViewById(R.id.ou_est_ma_voiture_photo_vide);
        photoVide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gererPhoto(v);
            }
        });
        ImageView photoAvec = (ImageView) findViewById(R.id.ou_est_ma_voiture_photo_avec);
        photoAvec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gererPhoto(v);
            }
        });
        ImageView photoGrand = (ImageView) findViewById(R.id.ou_est_ma_voiture_photo_grand);
        photoGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gererPhoto(v);
            }
        });
        final ClearableEditText text = (ClearableEditText) findViewById(R.id.ou_est_ma_voiture_texte);
        // The listener is a ClearableEditText subclass used as the text watcher. Its override
        // restyles the save button as enabled when the field has text and as grey when it is
        // empty.
        text.addTextChangedListener(new ClearableEditText(text.getContext()) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > 0) {
                    enregistrer.setBackgroundResource(R.drawable.btn_cyan);
                    enregistrer.setTextColor(Color.parseColor("#FFDAE7ED"));
                } else {
                    enregistrer.setBackgroundResource(R.drawable.btn_light_grey);
                    enregistrer.setTextColor(Color.parseColor("#FF7E7E7E"));
                }
            }
        });
        // récupération des données en cache
        Bitmap imageActuelle = URCache.getImage(PHOTO_FILENAME);
        if (imageActuelle != null) {
            changeImagesInView(imageActuelle);
        }
        String texteEnCache = (String) URCache.getObject(TEXT_FILENAME);
        if (texteEnCache != null) {
            text.setText(texteEnCache);
            // Re-saving the restored text also hides the save button, shows reset and disables the
            // field, so a restored note appears locked.
            enregistrerTexte(null);
        }
        if (imageActuelle != null || texteEnCache != null) {
            findViewById(R.id.ou_est_ma_voiture_button_reset).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_ou_est_ma_voiture;
    }

    public void enregistrerTexte(final View v) {
        EditText text = (EditText) findViewById(R.id.ou_est_ma_voiture_texte);
        // Empty text is neither saved nor locked. This keeps a photo-only save from disabling the
        // field.
        if (text.length() != 0) {
            // Enregistrement des informations
            URCache.putObject(TEXT_FILENAME, text.getText().toString());
            // on cache le boutton valider
            findViewById(R.id.ou_est_ma_voiture_button_enregistrer).setVisibility(View.INVISIBLE);
            // on montre le bouton reset
            findViewById(R.id.ou_est_ma_voiture_button_reset).setVisibility(View.VISIBLE);
            // on désactive le text
            ClearableEditText cetext = (ClearableEditText) findViewById(R.id.ou_est_ma_voiture_texte);
            cetext.hideClearIcon();
            cetext.setEnabled(false);
        }
    }

    public void gererPhoto(final View v) {
        // Once a photo is shown, a click toggles the enlarged photo layout; before that, any of
        // the three images launches the camera.
        if (findViewById(R.id.ou_est_ma_voiture_photo_avec).getVisibility() == View.VISIBLE) {
            if (findViewById(R.id.ou_est_ma_voiture_photo_grand_layout).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ou_est_ma_voiture_photo_grand_layout).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.ou_est_ma_voiture_photo_grand_layout).setVisibility(View.VISIBLE);
            }
        } else {
            // On demande de prendre une photo
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The result arrives in onActivityResult. The request code is not checked there, so
            // any result carrying a "data" extra is treated as a photo.
            startActivityForResult(takePictureIntent, PRENDRE_PHOTO_ACTION_CODE);
        }
    }

    public void reinitialiserValeurs(final View v) {
        // changeImagesInView hides the empty placeholder and shows the photo view, so the two
        // lines after it must restore that state.
        changeImagesInView(null);
        // on réaffiche la photo vide
        findViewById(R.id.ou_est_ma_voiture_photo_vide).setVisibility(View.VISIBLE);
        findViewById(R.id.ou_est_ma_voiture_photo_avec).setVisibility(View.GONE);
        findViewById(R.id.ou_est_ma_voiture_photo_grand_layout).setVisibility(View.INVISIBLE);
        // On supprime les données
        ClearableEditText text = (ClearableEditText) findViewById(R.id.ou_est_ma_voiture_texte);
        text.setText("");
        text.setEnabled(true);
        // on montre le boutton
        Button enregistrer = (Button) findViewById(R.id.ou_est_ma_voiture_button_enregistrer);
        enregistrer.setVisibility(View.VISIBLE);
        enregistrer.setBackgroundResource(R.drawable.btn_light_grey);
        enregistrer.setTextColor(Color.parseColor("#FF7E7E7E"));
        // On supprime les données en cache
        URCache.removeImage(PHOTO_FILENAME);
        URCache.removeObject(TEXT_FILENAME);
        // on cache le bouton reset
        findViewById(R.id.ou_est_ma_voiture_button_reset).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled capture can deliver no intent. The resulting exception is caught and
            // ignored, leaving the screen unchanged.
            if (data.hasExtra("data")) {
                Bitmap mImageBitmap = (Bitmap) data.getExtras().get("data");
                changeImagesInView(mImageBitmap);
                // Only the thumbnail bitmap from the "data" extra is cached. Any text already
                // typed is then saved and locked too.
                URCache.saveImage(PHOTO_FILENAME, mImageBitmap);
                // on montre le bouton reset
                findViewById(R.id.ou_est_ma_voiture_button_reset).setVisibility(View.VISIBLE);
                enregistrerTexte(null);
            }
        } catch (Exception e) {

        }
    }

    private void changeImagesInView(Bitmap bitmap) {
        findViewById(R.id.ou_est_ma_voiture_photo_vide).setVisibility(View.GONE);
        ImageView photoAvec = (ImageView) findViewById(R.id.ou_est_ma_voiture_photo_avec);
        photoAvec.setImageBitmap(bitmap);
        photoAvec.setVisibility(View.VISIBLE);
        // setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < 16) {
            photoAvec.setBackgroundDrawable(null);
        } else {
            photoAvec.setBackground(null);
        }
        ImageView photoGrand = (ImageView) findViewById(R.id.ou_est_ma_voiture_photo_grand);
        photoGrand.setImageBitmap(bitmap);
    }
}
