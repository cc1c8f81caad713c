package com.pritalia.ui.bean;

import android.content.Context;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.ui.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bean contenant les informations nécessaires pour la liste d'horaires après application
 * des informations de tri, et d'agrégation des horaires.
 */
public class HoraireBean {

  // ================================================= Attributs STATIC =========================================================

  /** Date sous la forme jour écrit complet */
  private static SimpleDateFormat jourCompletEcrit = null;
  private static SimpleDateFormat dateCompleteEcrite = null;

  private static Locale appLocale = null;

  /**
   * Maps 1-based day numbers to Calendar constants: 1 is Monday and 7 is Sunday, while
   * Calendar.SUNDAY itself is 1.
   */
  private static int DAYS[] = {
      Calendar.MONDAY,
      Calendar.TUESDAY,
      Calendar.WEDNESDAY,
      Calendar.THURSDAY,
      Calendar.FRIDAY,
      Calendar.SATURDAY,
      Calendar.SUNDAY };

  // ================================================= Attributs CONTENT =========================================================

  /** Titre affichable associé à l'horaire */
  private String title = null;

  /** Est-ce que l'horaire est exceptionnel, et si oui quelle date lui est associée ? */
  private boolean exceptionnel = false;
  private boolean closing = false;

  private Date dateExceptionnel = null;

  private String openTime = null;
  private String closeTime = null;

  private Schedule schedule = null;

  /** Ordre d'affichage (important pour le tri !) */
  private int order = -1;

  /** Numéro du premier jour de la semain (pour les messages du type "de ... à ..., du lundi au mercredi") */
  private int firstDay = -1;

  /** Numéro du dernier jour de la semain (pour les messages du type "de ... à ..., du lundi au mercredi") */
  private int lastDay = -1;

  /** Nombre de jours où cet horaire est valide */
  private int nbDays = 0;

  /** Liste des jours où l'horaire est actif (1->7) */
  private List<Integer> days = new ArrayList<Integer>();

  // ================================================= Constructeur =========================================================

  /**
   * Méthode d'initialisation des formater Date
   * 
   * @param locale
   */
  public static void initWithLocale(final Locale locale) {
    // Must run before any bean formats text, since these static fields are shared by all instances
    // and are null until then.
    jourCompletEcrit = new SimpleDateFormat("EEEE", locale);
    // Four M letters give the full month name.
    dateCompleteEcrite = new SimpleDateFormat("EEEE dd MMMM", locale);
    appLocale = locale;
  }

  /**
   * Constructeur
   * 
   * @param schedule
   */
  public HoraireBean(final Schedule schedule) {
    super();

    // schedule must be non-null. A bean is exceptional exactly when its schedule has an exception
    // date, so dateExceptionnel is non-null whenever exceptionnel is true.
    exceptionnel = schedule.getExceptionDate() != null ? true : false;
    dateExceptionnel = schedule.getExceptionDate();
    order = schedule.getDisplayOrder();
    closing = schedule.isClosing();
    title = schedule.getTitle();
    this.schedule = schedule;

  }

  public String getTitle() {
    return title;
  }

  // ================================================= Méthodes statiques =========================================================

  /**
   * Retourne le nom du jour.
   * Exemple 1 = lundi.
   * 
   * @param dayParam
   * @return
   */
  private static String getSingleDayStr(final int dayParam) {
    String retour;
    final Calendar c = Calendar.getInstance();

    int day = dayParam;

    // dayParam must be at least 1; values above 7 are clamped to 7, Sunday.
    if (day > 7) {
      day = 7;
    }
    c.set(Calendar.DAY_OF_WEEK, DAYS[day - 1]);

    if (appLocale.getLanguage().equals("pl")) {
      // Cases are Calendar constants, not day numbers: day 1 maps to MONDAY, which is 2, so it
      // yields "Pn.".
      switch (DAYS[day - 1]) {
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
        default:
          retour = "";
          break;
      }
    } else {
      // Other languages get the full weekday name in the app locale.
      retour = jourCompletEcrit.format(c.getTime());
    }

    return retour;
  }

  /**
   * @param ctx
   * @return
   */
  public List<String> getListHoraires(final Context ctx) {
    // Merges consecutive details with identical opening and closing times into one line. Example:
    // Monday to Friday 9:00 to 20:00 plus Saturday 9:00 to 19:00 give two lines. Missing or empty
    // details give an empty list.
    final List<String> retour = new ArrayList<String>();

    // An exceptional closing yields only its date line, and its details are not listed.
    if (closing && exceptionnel) {
      // Si horaire de fermeture et exceptionnel alors retour date exceptionnel
      retour.add(getDateExceptionnelStr(ctx));
    } else {
      // comparer l'élément d'horaire courant et l'élément suivant
      // si l'heure ouverture au seul n'est égal à l'autre l'horaire n'est pas aggrégeable
      String lastOpening = "";
      String lastClosing = "";
      int firstDay = -1;
      int lastDay = -1;
      int cpt = 0;

      // Ajouter l'item dans la liste à retourner
      if (schedule != null && Utils.isNotEmptyList(schedule.getScheduleDetails())) {
        for (final Schedule.ScheduleDetail detail : schedule.getScheduleDetails()) {

          if (StringUtils.isEmpty(lastOpening) && StringUtils.isEmpty(lastClosing)) {
            // alors première itération
            // dans ce cas first day = current day et last day = current day

            firstDay = detail.getDay();
            lastDay = detail.getDay();

            lastOpening = detail.getTimeOpen();
            lastClosing = detail.getTimeClose();

          } else {
            if (detail.getTimeOpen().equals(lastOpening) && detail.getTimeClose().equals(lastClosing)) {
              // alors l'horaire est considéré comme le même
              // Modifier le lastday
              lastDay = detail.getDay();

              // A run is only emitted when a different detail follows, so the last detail has to
              // flush it here.
              if (cpt == schedule.getScheduleDetails().size() - 1) {
                retour.add(getFormatedHourAndDate(ctx, lastOpening, lastClosing, firstDay, lastDay));
              }
            } else {

              // alors je peux ajouter l'horraire à la liste
              retour.add(getFormatedHourAndDate(ctx, lastOpening, lastClosing, firstDay, lastDay));

              firstDay = detail.getDay();
              lastDay = detail.getDay();

              lastOpening = detail.getTimeOpen();
              lastClosing = detail.getTimeClose();

              // When the last detail differs, both the previous run and this one-day run are
              // emitted.
              if (cpt == schedule.getScheduleDetails().size() - 1) {
                retour.add(getFormatedHourAndDate(ctx, lastOpening, lastClosing, firstDay, lastDay));
              }
            }
          }

          // With a single detail the first-iteration branch never emits, so it is emitted here.
          if (schedule.getScheduleDetails().size() == 1) {
            retour.add(getFormatedHourAndDate(ctx, lastOpening, lastClosing, firstDay, lastDay));
          }

          cpt++;
        }
      }
    }

    return retour;
  }

  /**
   * 
   * @param ctx
   * @param open
   * @param close
   * @param firstDay
   * @param lastDay
   * @return
   */
  private String getFormatedHourAndDate(final Context ctx, final String open, final String close, final int firstDay, final int lastDay) {

    String item = "";
    // Polish puts days before hours, e.g. " Pn. - Pt. godz. 9h do 20h" when abbr_heure is "h".
    // Other languages put hours first, then a range built from R.string.du and R.string.au, or
    // R.string.le for a single day.
    if (appLocale.getLanguage().equals("pl")) {
      if (firstDay != lastDay) {
        item += " " + getSingleDayStr(firstDay) + " -";
        item += " " + getSingleDayStr(lastDay);

      } else {
        item += ctx.getString(R.string.le);
        item += " " + getSingleDayStr(firstDay);
      }

      item += " godz. ";
      item += formatTime(ctx, open);
      item += " do ";
      item += formatTime(ctx, close);

    } else {
      item = ctx.getString(R.string.de) + " " + formatTime(ctx, open);

      item += " " + ctx.getString(R.string.a) + " " + formatTime(ctx, close) + " ";

      if (firstDay != lastDay) {
        item += ctx.getString(R.string.du);
        item += " " + getSingleDayStr(firstDay) + " " + ctx.getString(R.string.au);
        item += " " + getSingleDayStr(lastDay);
      } else {
        item += ctx.getString(R.string.le);
        item += " " + getSingleDayStr(firstDay);
      }
    }

    return item;
  }

  /**
   * Si la liste commence par une heure du genre 8:00 on remplace par 8h au lieu de 8:00.
   * 
   * @return
   */
  private String formatTime(final Context ctx, final String time) {
    String retour = time;
    if (retour != null) {
      // With abbr_heure "h", "8:00" becomes "8h" and "8:30" becomes "8h30". With abbr_heure ":"
      // the text is unchanged. Null stays null.
      if (retour.endsWith(":00") && !ctx.getString(R.string.abbr_heure).equals(":")) {
        retour = retour.replace(":00", ctx.getString(R.string.abbr_heure));
      } else {
        retour = retour.replace(":", ctx.getString(R.string.abbr_heure));
      }
    }
    return retour;
  }

  /**
   * Retourne la date associée à l'horaire exceptionnel.
   * 
   * @param ctx
   * @return
   */
  private String getDateExceptionnelStr(final Context ctx) {
    // On est sur, cette fois, que la date exceptionnelle n'est pas null
    return ctx.getString(R.string.le) + " " + dateCompleteEcrite.format(dateExceptionnel);
  }

  /**
   * @return the exceptionnel
   */
  public boolean isExceptionnel() {
    return exceptionnel;
  }

  /**
   * @return the dateExceptionnel
   */
  public Date getDateExceptionnel() {
    return dateExceptionnel;
  }

  /**
   * @return the closing
   */
  public boolean isClosing() {
    return closing;
  }
}
