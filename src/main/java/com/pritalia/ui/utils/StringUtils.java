package com.pritalia.ui.utils;

import android.text.Html;

import java.util.regex.Pattern;

public class StringUtils {

  private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

  /** null and "" are empty. */
  public static boolean isEmpty(final String value) {
    return value == null || value.length() == 0;
  }

  public static boolean isNotEmpty(final String value) {
    return !isEmpty(value);
  }

  /** True for a text that Integer.parseInt reads. */
  public static boolean isInteger(final String value) {
    if (isEmpty(value)) {
      return false;
    }
    try {
      Integer.parseInt(value);
      return true;
    } catch (final NumberFormatException e) {
      return false;
    }
  }

  public static boolean isEmailValid(final String email) {
    return email != null && EMAIL.matcher(email.trim()).matches();
  }

  /** Removes HTML markup and decodes entities; null stays null. */
  public static String filterHtml(final String value) {
    if (value == null) {
      return null;
    }
    return Html.fromHtml(value).toString().trim();
  }
}
