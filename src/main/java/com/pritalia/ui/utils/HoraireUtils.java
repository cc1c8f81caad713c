/*
 * Formats opening hours held in Schedule objects as HTML-like text built from string resources:
 * weekly hours grouped into runs of days that share the same times, and single exceptional dates
 * marked as openings or closings. initWithLocale must run first, because it creates the shared
 * static date formats that getDateExceptionnelle and the weekday naming use; until then those
 * formats and appLocale are null. Weekday names come from getSingleDayStr, which takes Calendar
 * day numbers.
 */
package com.pritalia.ui.utils;

import android.content.res.Resources;

import com.pritalia.R;
import com.pritalia.datas.bean.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HoraireUtils {

    /**
     * Static and shared by every caller; a later initWithLocale call replaces them for everyone.
     */
    private static SimpleDateFormat jourCompletEcrit        = null;
    private static SimpleDateFormat dateCompleteEcrite      = null;
    private static Locale appLocale = null;

    public static void initWithLocale(Locale locale )   {

        //On génere un set de format de dates suivant la locale

        //Format de date "Jour"
        jourCompletEcrit        = new SimpleDateFormat("EEEE", locale);
        dateCompleteEcrite      = new SimpleDateFormat("EEEE dd MMMM", locale);

        appLocale = locale;
    }

    public static String getHoraireOuverture(Schedule horaire, Resources res){

        // An empty string is returned when the schedule has no details or no title.
        StringBuffer toReturn = new StringBuffer("");

        if(horaire.getScheduleDetails() != null && !horaire.getScheduleDetails().isEmpty() && !StringUtils.isEmpty(horaire.getTitle()) ){
            toReturn.append("<big><font color='#0f627a'><b>" + horaire.getTitle().toUpperCase() + "</b></font></big><br/>");

            List<String> horairesOuverture = new ArrayList<String>();
            List<String> horairesFermeture = new ArrayList<String>();

            // The schedule's own detail list is sorted in place by day, so the caller's Schedule
            // is changed as well.
            Collections.sort(horaire.getScheduleDetails(), new Comparator<Schedule.ScheduleDetail>() {
                @Override
                public int compare(Schedule.ScheduleDetail scheduleDetails, Schedule.ScheduleDetail scheduleDetails2) {
                    return scheduleDetails.getDay() - scheduleDetails2.getDay();
                }
            });

            // Exactly seven slots are built: the first seven sorted details by position, then
            // empty strings, so slot 0 is treated as Monday whatever day values are stored.
            for (int i=0; i<7; i++) {

                if(i<horaire.getScheduleDetails().size()){

                    horairesOuverture.add(horaire.getScheduleDetails().get(i).getTimeOpen());
                    horairesFermeture.add(horaire.getScheduleDetails().get(i).getTimeClose());
                } else {
                    horairesOuverture.add("");
                    horairesFermeture.add("");
                }
            }

            String debut = horairesOuverture.get(0);
            String fin = horairesFermeture.get(0);
            int firstDay = 0;

            // A run ends at slot 6 or wherever the next slot has different times. Each run that
            // has some time set emits one line, and runs with both times empty, which are closed
            // days, are skipped. Example: Monday to Friday 09:00–18:00, Saturday 10:00–12:30 and
            // nothing for Sunday give a Monday–Friday line and a Saturday line.
            for(int i=0; i<7; i++) {

                if (i==6 || !horairesOuverture.get(i).equals(horairesOuverture.get(i+1)) || !horairesFermeture.get(i).equals(horairesFermeture.get(i + 1))) {

                    if(!(debut.equals("") && fin.equals(""))) {
                        // Every run after the first starts on a new line, without doubling a break
                        // that is already there.
                        if (firstDay != 0) {
                            if (!toReturn.toString().endsWith("<br/>")) {
                                toReturn.append("<br/>");
                            }
                        }

                        // jour unique ?
                        if (i == firstDay) {

                            // Slot numbers become Calendar days by adding 2: slot 0 gives 2,
                            // Monday, and slot 6 gives 8, which getSingleDayStr wraps to 1,
                            // Sunday.
                            String singleDay = res.getString(R.string.infos_pratiques_jour_unique_ouvert, getSingleDayStr(firstDay + 2));
                            toReturn.append(singleDay.substring(0, 1).toUpperCase() + singleDay.substring(1)).append(" ");

                        } else {

                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.DAY_OF_WEEK, (firstDay + 2));
                            String premierJour = getSingleDayStr(firstDay + 2);
                            cal.set(Calendar.DAY_OF_WEEK, (i + 2));
                            String dernierJour = getSingleDayStr(i + 2);

                            String debutFin = res.getString(R.string.infos_pratiques_jours_ouvert, premierJour, dernierJour);
                            toReturn.append(debutFin.substring(0,1).toUpperCase() + debutFin.substring(1)).append(" ");
                        }

                        // Whole hours drop the minutes and other times swap the colon: with
                        // abbr_heure as "h", 09:00 becomes 09h and 12:30 becomes 12h30. If
                        // abbr_heure is itself a colon, the text stays unchanged.
                        if(debut.endsWith(":00") && !res.getString(R.string.abbr_heure).equals(":")){
                            debut = debut.replace(":00", res.getString(R.string.abbr_heure));
                        } else {
                            debut = debut.replace(":",res.getString(R.string.abbr_heure));
                        }
                        if(fin.endsWith(":00") && !res.getString(R.string.abbr_heure).equals(":")){
                            fin = fin.replace(":00", res.getString(R.string.abbr_heure));
                        } else {
                            fin = fin.replace(":",res.getString(R.string.abbr_heure));
                        }
                        String debutFin = res.getString(R.string.infos_pratiques_heures_ouvert, debut, fin);
                        toReturn.append(debutFin.substring(0,1).toUpperCase() + debutFin.substring(1));
                    }

                    // The next run starts at the following slot with that slot's times; after slot
                    // 6 there is no next slot and the loop stops.
                    firstDay = i + 1;

                    if(i+1<horairesOuverture.size() && i+1<horairesFermeture.size()){
                        debut = horairesOuverture.get(i + 1);
                        fin = horairesFermeture.get(i + 1);
                    } else {
                        break;
                    }
                }
            }

            toReturn.append("<br/>");

            return  toReturn.toString();

        } else {
            return toReturn.toString();
        }

    }

    public static String getDateExceptionnelle(Schedule horaire, Resources res){
        StringBuffer toReturn = new StringBuffer("");

        if (horaire.isClosing()) {
            toReturn.append(res.getString(R.string.infosPratiques_horaire_exceptionnel_fermeture_titre));
        } else {
            toReturn.append(res.getString(R.string.infosPratiques_horaire_exceptionnel_ouverture_titre));
        }
        toReturn.append(res.getString(R.string.infos_pratiques_jour_exceptionnel_separation)).append(horaire.getTitle()).append("<br/>");
        // Needs initWithLocale to have run, since dateCompleteEcrite is null before then; the date
        // is written as the full weekday, the day number and the month name.
        toReturn.append("<b>").append(dateCompleteEcrite.format(horaire.getExceptionDate()));

        // With no details only the title and the date are output, with the bold tag closed.
        if(horaire.getScheduleDetails().isEmpty()){
            return toReturn.append("</b>").toString();
        }

        toReturn.append(res.getString(R.string.infos_pratiques_jour_exceptionnel_separation));

        // Only the first detail's times are shown, converted the same way as in
        // getHoraireOuverture.
        String debut = horaire.getScheduleDetails().get(0).getTimeOpen();
        String fin = horaire.getScheduleDetails().get(0).getTimeClose();

        if(debut.endsWith(":00") && !res.getString(R.string.abbr_heure).equals(":")){
            debut = debut.replace(":00", res.getString(R.string.abbr_heure));
        } else {
            debut = debut.replace(":",res.getString(R.string.abbr_heure));
        }
        if(fin.endsWith(":00") && !res.getString(R.string.abbr_heure).equals(":")){
            fin = fin.replace(":00", res.getString(R.string.abbr_heure));
        } else {
            fin = fin.replace(":",res.getString(R.string.abbr_heure));
        }
        toReturn.append(res.getString(R.string.infos_pratiques_heures_ouvert, debut, fin));

        toReturn.append("</b>");

        return toReturn.toString();
    }

    /**
     * Retourne la valeur (sous la forme d'une String) d'un jour
     */
    private static String getSingleDayStr(int jour){
        String retour = "";
        Calendar c = Calendar.getInstance();
        // Calendar day numbers run from 1, Sunday, to 7, Saturday; values above 7 wrap, so 8
        // becomes 1.
        if(jour>7){
            jour = jour%7;
        }
        c.set(Calendar.DAY_OF_WEEK, jour);

        // Pour la Pologne :
        // Pn. - Wt. - Śr. - Czw. - Pt. - Sob. - Niedz.
        if(appLocale != null && appLocale.getLanguage() != null && appLocale.getLanguage().equals("pl")) {

            switch (jour) {
                case 1:
                    retour = "Niedz.";
                    break;
                case 2:
                    retour = "Pn.";
                    break;
                case 3:
                    retour = "Wt.";
                    break;
                case 4:
                    retour = "Śr.";
                    break;
                case 5:
                    retour = "Czw.";
                    break;
                case 6:
                    retour = "Pt.";
                    break;
                case 7:
                    retour = "Sob.";
                    break;
            }
        } else {
            // Other locales get the full weekday name from jourCompletEcrit, which is null until
            // initWithLocale runs.
            retour = jourCompletEcrit.format(c.getTime());
        }

        return retour;
    }

    /**
     * Tri les exceptions par date
     */
    public static void sortSchedule( List<Schedule> toTransform){

        // Sorts the given list in place, earliest exception date first.
        Collections.sort(toTransform, new Comparator<Schedule>() {

            @Override
            public int compare(Schedule date1, Schedule date2) {
                return date1.getExceptionDate().compareTo(date2.getExceptionDate());
            }
        });
    }


    public static Locale getAppLocale() {
        return appLocale;
    }
}
