/*
 * Static screen helpers for activities: setting the content view, reporting the display density as
 * a resource qualifier and the screen width, and showing alert and confirm dialogs. Both dialog
 * methods post their work with runOnUiThread, so they can be called from any thread. They label
 * their buttons through getOkLabel and getCancelLabel, which build the OK and Cancel strings in
 * the app locale from URConfig and cache both in static fields on first use.
 */
package com.pritalia.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pritalia.datas.URConfig;
import com.pritalia.ui.URScreenComponent;

public class ScreenUtils {

	/**
	 * The type bound requires an Activity that also implements URScreenComponent, so the layout id
	 * comes from the screen itself.
	 */
	public static <T extends Activity & URScreenComponent> void initLayout(T activity) {
		int mainLayoutId = activity.getMainLayoutId();
		activity.setContentView(mainLayoutId);
	}

	/**
	 * Maps densityDpi to the matching resource qualifier name. The standard values are 120 ldpi,
	 * 160 mdpi, 213 tv, 240 hdpi, 320 xhdpi and 480 xxhdpi, and any other value, such as 400 or
	 * 640, returns "unknown".
	 */
	public static String getScreenDensity(Context context) {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		String densityQualifier = "unknown";
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			densityQualifier = "ldpi";
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			densityQualifier = "mdpi";
			break;

		case DisplayMetrics.DENSITY_HIGH:
			densityQualifier = "hdpi";
			break;

		case DisplayMetrics.DENSITY_TV:
			densityQualifier = "tv";
			break;
		
		case DisplayMetrics.DENSITY_XHIGH:
			densityQualifier = "xhdpi";
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			densityQualifier = "xxhdpi";
			break;
			
		default:
			break;
		}

		return densityQualifier;
	}


	/**
	 * Largeur de l'écran en pixels
	 * @param ctx le contexte appelant
	 * @return la largeur en pixels
	 */
	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}


	/**
	 * Afficher un message d'erreur
	 * @param activity l'activité deposant l'erreur
	 * @param title le titre du message
	 * @param msg le message d'erreur
	 */
	public static void displayAlert(final Activity activity, final String title, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog alert = builder.create();
                alert.setTitle(title);
                alert.setMessage(msg);
                // The only button is the negative one, labelled with the localized OK text, and it
                // just dismisses the dialog.
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, ScreenUtils.getOkLabel(activity), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }

    /**
     * Réponse par oui / non
     * @param activity l'activité deposant l'évènement
     * @param title le titre de l'évènement
     * @param msg le message d'evenement
     * @param okBtnList Listener sur le bouton Ok
     * @param nokBtnList listener sur le bouton Cancel
     */
    public static void displayConfirm(final Activity activity, final String title, final String msg,
            final DialogInterface.OnClickListener okBtnList, final DialogInterface.OnClickListener nokBtnList) {
    	
    	// A shared listener that only dismisses stands in for any button listener the caller
    	// passed as null, so that button still closes the dialog.
    	final Listener l = new Listener();
    	
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alert = new AlertDialog.Builder(activity).create();
                alert.setTitle(title);
                alert.setMessage(msg);
                alert.setButton(DialogInterface.BUTTON_POSITIVE, ScreenUtils.getOkLabel(activity), (okBtnList != null ? okBtnList : l));
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, ScreenUtils.getCancelLabel(activity), (nokBtnList != null ? nokBtnList : l));
                alert.show();
            }
        });
    }
    
    
    /**
     * Whichever getter runs first fills both fields, and they are never reset, so a later change
     * of the app locale does not change the labels shown.
     */
    private static String okLabel = null;
    private static String cancelLabel = null;

    public static String getOkLabel(Activity activity) {
    	// Builds a separate Resources from the activity's assets, the default display metrics and
    	// a configuration carrying the app locale, so the framework's ok and cancel strings follow
    	// the app language rather than the device one. Both fields are set here, so getCancelLabel
    	// then reads from the cache.
    	if( okLabel == null )
    	{
        	Configuration conf = activity.getResources().getConfiguration();
        	conf.locale = URConfig.getInstance(activity).getAppLocale();
        	DisplayMetrics metrics = new DisplayMetrics();
        	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	Resources resources = new Resources(activity.getAssets(), metrics, conf);
        	okLabel = resources.getString(android.R.string.ok);
        	cancelLabel = resources.getString(android.R.string.cancel);
    	}
    	
    	return okLabel;
    }

    public static String getCancelLabel(Activity activity) {
    	// Loads the labels the same way as getOkLabel, and whichever getter runs first fills both
    	// cached labels.
    	if( cancelLabel == null )
    	{
        	Configuration conf = activity.getResources().getConfiguration();
        	conf.locale = URConfig.getInstance(activity).getAppLocale();
        	DisplayMetrics metrics = new DisplayMetrics();
        	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	Resources resources = new Resources(activity.getAssets(), metrics, conf);
        	okLabel = resources.getString(android.R.string.ok);
        	cancelLabel = resources.getString(android.R.string.cancel);
    	}
    	
    	return cancelLabel;
    }

	
	/**
	 * Listener d'ecoute générique pour les AlertDialog
	 */
	private static class Listener implements DialogInterface.OnClickListener {

		public Listener() { }
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
