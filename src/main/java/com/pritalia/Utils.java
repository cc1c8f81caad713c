/*
 * Static helpers for network checks through ConnectivityManager, reading a stream fully into a
 * UTF-8 string, calendar-day comparisons, parsing ampersand-separated key=value strings, Capptain
 * event logging, text sharing through intents, and serialising XML. The only shared state is the
 * static Otto bus: every class that posts or subscribes through Utils.bus uses this one instance.
 * The logging helpers pass their varargs through convertTabToBundle. shareViaTwitter relies on
 * findTwitterClient to pick a target package before it sets the action and text.
 */
package com.pritalia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.squareup.otto.Bus;
import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.pritalia.ui.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Classe listants quelques fonction utilitaires (récupération de la version, conversion d'un flux, connection à Internet)
 */
public class Utils {

    /**
     * Created once when the class loads and shared by every caller, so registration and posting
     * must use this same field to reach each other.
     */
    public static Bus bus = new Bus("PritaliaBus");

    /**
     * Controle de la connectivité de l'appareil à un réseau internet
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active; the null check must come
        // first because && stops before isConnected() is called on null.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Controle de la connectivité de l'appareil à un réseau internet via Wifi
     */
    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the type of the active network is checked, so this returns true whenever the active
        // network is Wi-Fi, whatever its connection state.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Conversion du flux d'entré en chaîne lisible par la machine
     */
    public static String convertStreamToString(InputStream is) {
        String responseAsString = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Bytes are read in 4096-byte chunks until read() returns -1. A 10,000-byte stream
            // takes three reads: 4096, 4096 and 1808.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, n); // Lit les octets
            }
            // The whole buffer is decoded once at the end, so a multi-byte UTF-8 character that
            // spans two chunks is still decoded correctly.
            byte[] octets = buffer.toByteArray();
            try {
                responseAsString = new String(octets, "UTF-8"); // Décodage des octets en UTF-8
            } catch (UnsupportedEncodingException e) {
                // Si l'encodage n'est pas supporté
                responseAsString = new String(octets);
            }
        } catch (Exception e) {
            // On a read failure the method returns null, not partial text. The stream is not
            // closed here, so closing it stays the caller's job.
            e.printStackTrace();
        }
        return responseAsString;
    }


    /**
     * Compares day, month and year in the device's default time zone, so any time on the current
     * calendar day returns true.
     */
    public static boolean isToday(Date date) {
        GregorianCalendar
                dateEvent = new GregorianCalendar();
        dateEvent.setTime(date);
        GregorianCalendar
                todayGreg = new GregorianCalendar();
        todayGreg.setTime(new Date());

        if ((dateEvent.get(Calendar.DAY_OF_MONTH) == todayGreg
                .get(Calendar.DAY_OF_MONTH))
                && (dateEvent.get(Calendar.MONTH) == todayGreg
                .get(Calendar.MONTH))
                && (dateEvent.get(Calendar.YEAR) == todayGreg
                .get(Calendar.YEAR))) {
            return true;
        }
        return false;
    }

    public static boolean isTomorrow(Date date) {
        GregorianCalendar
                dateEvent = new GregorianCalendar();
        dateEvent.setTimeInMillis(date.getTime());
        GregorianCalendar
                tomorrowGreg = new GregorianCalendar();
        // Adds exactly 24 hours to now and compares the calendar day. For example, called at 23:30
        // on day N, it accepts any time on day N+1.
        tomorrowGreg.setTimeInMillis(new Date().getTime() + 24 * 60 * 60 * 1000);

        if ((dateEvent.get(Calendar.DAY_OF_MONTH) == tomorrowGreg
                .get(Calendar.DAY_OF_MONTH))
                && (dateEvent.get(Calendar.MONTH) == tomorrowGreg
                .get(Calendar.MONTH))
                && (dateEvent.get(Calendar.YEAR) == tomorrowGreg
                .get(Calendar.YEAR))) {
            return true;
        }
        return false;
    }


    public static boolean isStringEmpty(String val) {
        // Only null, "" and a single space count as empty; "  " with two spaces does not.
        return val == null || val.equals("") || val.equals(" ");
    }


    /**
     * Expects pairs joined by '&', each containing '='. A piece with no '=' (an empty input
     * included) makes substring throw StringIndexOutOfBoundsException. Values are kept as written,
     * without URL decoding.
     */
    public static HashMap<String, String> extratParamsFromScheme(String scheme) {
        HashMap<String, String> params = new HashMap<String, String>();
        // separer couples de param
        String[] blocs = scheme.split("&");

        for (int i = 0; i < blocs.length; i++) {
            //key=param
            String paramName = blocs[i].substring(0, blocs[i].indexOf("="));
            //valeur=param
            String paramValue = blocs[i].substring(blocs[i].indexOf("=") + 1);
            // A key that appears twice keeps its last value. A value that itself contains '='
            // keeps everything after the first '=': "a=b=c" gives a mapped to "b=c".
            params.put(paramName, paramValue);
        }

        return params;
    }


    /*************************************
     * Capptain Utils
     ***********************/

    public static void logEvent(Context ctx, String eventName, String... params) {
        // params alternate key, value, key, value; the bundle is then sent as the event's data.
        Bundle eventData = convertTabToBundle(params);
        Utils.logEvent(ctx, eventName, eventData);
    }

    public static void logEvent(Context ctx, String eventName, Bundle eventData) {
        CapptainAgent.getInstance(ctx).sendEvent(eventName, eventData);
    }

    /**
     * Starts a Capptain job with no extras. It must be matched by logJobEnd with the same job
     * string.
     */
    public static void logJobBegin(Context ctx, String job) {
        CapptainAgent.getInstance(ctx).startJob(job, null);
    }

    public static void logJobEnd(Context ctx, String job) {
        CapptainAgent.getInstance(ctx).endJob(job);
    }


    public static void logError(Context ctx, String errorMsg, String... params) {
        Bundle errorData = convertTabToBundle(params);
        CapptainAgent.getInstance(ctx).sendError(errorMsg, errorData);
    }

    private static Bundle convertTabToBundle(String... params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            // The loop runs length / 2 times, so a trailing unpaired item is dropped: ("a", "1",
            // "b") yields only a = "1".
            for (int i = 0; i < params.length / 2; i++) {
                bundle.putString(params[i * 2], params[i * 2 + 1]);
            }
        }
        return bundle;
    }


    /***********************************************
     *    Misc Utils
     *
     *************/


    public static String getVersion(Context context) {
        // Falls back to "3.0" if the package lookup fails.
        String version = "3.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(context.getClass().getName(), "Impossible de recuperer la version de l'application", e);
        }
        return version;
    }


// Checks that now is between the two given dates, the end date's whole day included

    public static boolean isNowBetweenDates(Date dateDeb, Date dateFin) {
        Date dateActu = new Date();
        Date dateInf = dateDeb;
        // The end date is copied before being moved, so the caller's dateFin is left unchanged.
        Date dateSup = new Date(dateFin.getTime());
        // Adds 24 hours to the end. With an end at midnight starting day N, now is accepted up to
        // midnight ending day N.
        dateSup.setTime(dateFin.getTime() + (1000 * 60 * 60 * 24));
        // Both bounds are inclusive: now equal to dateDeb or to the shifted end still returns
        // true.
        return !dateActu.before(dateInf) && !dateActu.after(dateSup);
    }

    /********* Share Utils ***********/


    public static void shareViaSms(Context context, String msg) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The text travels in the "sms_body" extra, with an empty "sms:" recipient for the
        // messaging app to handle.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", msg);
        context.startActivity(sendIntent);
    }


    public static void shareViaMail(Context context, String msg, String sujet) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_SUBJECT, sujet);
        i.putExtra(
                android.content.Intent.EXTRA_TEXT,
                Html.fromHtml(msg.replace("\n", "<br>")));
        // The chooser has an empty title and lists the apps registered for the message/rfc822
        // type.
        context.startActivity(Intent.createChooser(i, ""));
    }

    public static void shareViaTwitter(Context context, String msg) {
        Intent twitterIntent = findTwitterClient(context);

        // When no known client is installed, nothing is sent and the caller gets no signal.
        if (twitterIntent != null) {
            twitterIntent.setAction(Intent.ACTION_SEND);
            twitterIntent.setType("text/plain");
            twitterIntent.putExtra(Intent.EXTRA_TEXT, msg);
            context.startActivity(twitterIntent);
        }

    }


    public static void shareViaFacebook(Context context, String msg, String titre) {

        ApplicationInfo info = null;
        try {
            // If the Facebook app package is not installed, the exception leaves info null and
            // nothing is shared.
            info = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // fb app is not found on target device
        }

        if (info != null) {
            Intent i = new Intent();
            i.setPackage(info.packageName);
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            i.putExtra(android.content.Intent.EXTRA_TEXT, titre);
            context.startActivity(i);

        }
    }


    private static Intent findTwitterClient(Context context) {

        // Package prefixes come from a string-array resource. Their order sets the priority,
        // because the outer loop walks this array, not the query results.
        final String[] twitterApps = context.getResources().getStringArray(R.array.twitter_packages);

        Intent tweetIntent = new Intent();
        tweetIntent.setType("text/plain");
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (int i = 0; i < twitterApps.length; i++) {
            for (ResolveInfo resolveInfo : list) {
                String p = resolveInfo.activityInfo.packageName;
                // The first installed package that starts with an earlier prefix wins. The intent
                // is returned with only its type and package set; shareViaTwitter fills in the
                // rest.
                if (p != null && p.startsWith(twitterApps[i])) {
                    tweetIntent.setPackage(p);
                    return tweetIntent;
                }
            }
        }
        return null;
    }

    public static boolean deviceCanTelephone(Context context) {
        boolean deviceCanTelephone = false;

        try {
            // Any exception from the lookup is treated as "no telephony".
            deviceCanTelephone = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } catch (Exception e) {
            deviceCanTelephone = false;
        }

        return deviceCanTelephone;
    }

    /**
     * Builds the label from the abbr_niveau and zone strings. With abbreviation L, label Z, level
     * "2" and zone "A;B", it gives "L 2 Z A / B". With level only, it gives "L 2", since trim
     * removes the trailing space. With neither, it returns "".
     */
    public static String getLevelAndZoneLabel(Context context, String level, String zone) {

        // Level
        String txtNiveauZone = StringUtils.isNotEmpty(level) ? context.getString(R.string.abbr_niveau) + " " + level + " " : "";

        // Zone
        String txtZone = context.getString(R.string.zone);
        String zoneValue = "";
        if (StringUtils.isNotEmpty(zone)) {
            zoneValue = zone.replaceAll(";", " / ");
        }
        if (StringUtils.isNotEmpty(txtZone)) {
            txtZone = txtZone + " ";
        }
        txtNiveauZone += StringUtils.isNotEmpty(zone) ? txtZone + zoneValue : "";

        // Esthétique
        if (StringUtils.isNotEmpty(txtNiveauZone)) {
            txtNiveauZone = txtNiveauZone.trim();
        }

        return txtNiveauZone;
    }

    public static boolean isNotEmptyList(List list) {
        // A null list counts as empty, so callers need no separate null check.
        if (list == null || list.size() <= 0)
            return false;

        return true;
    }

    public static boolean isEmptyList(List list) {
        return !isNotEmptyList(list);
    }

    public static String getStringFromDocument(Document xmlDoc)
    {
        String xmlString = null;

        try {
            DOMSource domSource = new DOMSource(xmlDoc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // Uses an identity transform with default output properties to write the DOM tree into
            // the StringWriter. On a TransformerException the method returns null.
            transformer.transform(domSource, result);
            xmlString = writer.toString();
        }catch(TransformerException  ex) {
            ex.printStackTrace();
        }
        return xmlString;
    }

}
