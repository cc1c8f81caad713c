package com.pritalia.ui.activity.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.ubikod.capptain.android.sdk.activity.CapptainActivity;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.datas.bean.MenuItem;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.bean.Service;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.service.AnalyticsLocationProvider;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.bean.HoraireBean;
import com.pritalia.ui.utils.HoraireUtils;
import com.pritalia.ui.utils.ScreenUtils;

import java.util.List;
import java.util.Locale;

public class SplashActivity extends CapptainActivity {

  private static final Logger logger = Logger.getLogger(SplashActivity.class);

  /**
   * Created with no arguments in the constructor, so it binds to the constructing thread's Looper;
   * the delayed launch runnable runs on that thread.
   */
  private Handler _handler;

  public SplashActivity() {
    _handler = new Handler();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);
    // Initialisation du service de géolocalisation pour collecte des données analytics
    AnalyticsLocationProvider.getInstance().init(this);

    final String version = Utils.getVersion(this);

    final TextView copyright = (TextView) findViewById(R.id.splash_copyright);
    // The string resource receives the app name and then the version, in that order.
    copyright.setText(String.format(getText(R.string.splash_copyright).toString(), getText(R.string.app_name).toString(), version));

    // Récupération de l'id du device pour les services web
    CapptainAgent.getInstance(this).getDeviceId(new CapptainAgent.Callback<String>() {

      @Override
      public void onResult(final String deviceId) {
        // Initialisation de l'id du device
        WebserviceUrlBuilder.setDeviceId(deviceId);

        // Chargement des produits MEA
        Datas.getInstance().loadProduitsMEA(SplashActivity.this, new DataCallback<ProduitsMEADatas>() {

          // The result is not used here; the call only starts the load.
          @Override
          public void dataLoaded(final ProduitsMEADatas data) {
          }
        }, false);

        // Chargement des coupons
        Datas.getInstance().loadCouponsDatas(SplashActivity.this, new DataCallback<CouponingDatas>() {

          @Override
          public void dataLoaded(final CouponingDatas datas) {
            if (datas != null) {
              // Outdated offers are dropped as soon as the coupons arrive, before any screen reads
              // them.
              datas.removeOutdatedCouponOffres();
            }
          }
        }, false);

        // Chargement des boutiques pour la recherche dans le menu gauche
        Datas.getInstance().loadBoutiques(SplashActivity.this, new DataCallback<Boutiques>() {

          @Override
          public void dataLoaded(final Boutiques data) {
            if (data != null && data.getBoutiques() != null) {
              // Only the map's values are added to ContainerActivity's static search list; the
              // keys are ignored.
              ContainerActivity.getSearchRowList().addBoutiques(data.getBoutiques().values());
            }
          }
        }, false);

        // Chargement des services pour la recherche dans le menu gauche
        Datas.getInstance().loadServices(SplashActivity.this, new DataCallback<List<Service>>() {

          @Override
          public void dataLoaded(final List<Service> data) {
            if (data != null) {
              ContainerActivity.getSearchRowList().addServices(data);
            }
          }
        }, false);

        // Chargement du menu dynamique
        Datas.getInstance().loadMenuDynamique(SplashActivity.this, new DataAndCacheCallback<List<MenuItem>>() {

          // Starts true, and only notInCache sets it to false. The launch path therefore depends
          // on whether notInCache was called before dataLoaded.
          boolean menuEnCache = true;

          @Override
          public void dataLoaded(final List<MenuItem> data) {
            // Lancement de l'application après une seconde si le menu était en cache
            if (menuEnCache) {
              _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  launchApp();
                }
              }, 1000);
            } else {
              launchApp();
            }
          }

          @Override
          public void notInCache() {
            menuEnCache = false;
          }
        });
      }
    });

    // Ecriture d'un log pour cherger au lancement de l'app
    logger.i("________________________________________________");
    logger.i("Lancement de l'application " + getText(R.string.app_name).toString() + " v." + version);
    logger.i("Device density : " + ScreenUtils.getScreenDensity(this));
    logger.i("Device os version  : " + Build.VERSION.RELEASE);
    logger.i("Langue du device  : " + URConfig.getInstance(this).getDeviceLocale().getLanguage());
    logger.i("Langue de l'application : " + URConfig.getInstance(this).getAppLocale().getLanguage());

    // Both schedule formatters keep this locale statically, so it must be set before any schedule
    // text is formatted.
    final Locale appLocale = URConfig.getInstance(this).getAppLocale();

    HoraireUtils.initWithLocale(appLocale);
    HoraireBean.initWithLocale(appLocale);

    // Stockage du flag de mise à jour des plan en shared preferences
    final SharedPreferences settings = this.getSharedPreferences("com.pritalia.map.SHARED_PREF", 0);
    final SharedPreferences.Editor editor = settings.edit();

    try {
      // The update check flag is reset to false on every app start.
      editor.putBoolean("com.pritalia.map.SHARED_PREF.UPDATE_CHECK", false);

      // commit writes synchronously and returns false on failure; a failure is only logged and
      // startup continues.
      if (!editor.commit()) {
        logger.e("impossible de mémoriser la mise à jour du plan");
      }
    } catch (final Exception e) {
      logger.e("impossible de mémoriser la mise à jour du plan", e);
    }

  }

  /**
   * The empty body means Back does nothing on this screen.
   */
  @Override
  public void onBackPressed() {
    // Interdiction du retour arrière sur l'écran de splash
  }

  private void launchApp() {
    findViewById(R.id.splash_progress).setVisibility(View.GONE);

    final Intent intent = new Intent(this, ContainerActivity.class);

    // Any data URI the splash was started with is forwarded to the container.
    if (getIntent() != null && getIntent().getData() != null) {
      intent.setData(getIntent().getData());
    }

    startActivity(intent);

    // Finishing the splash removes it from the back stack, so Back from the container does not
    // return here.
    finish();
  }

}
