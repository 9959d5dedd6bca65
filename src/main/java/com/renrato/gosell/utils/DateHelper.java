package com.renrato.gosell.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /** A server date shown with the given pattern (e.g. R.string.format_date_at_time); "" when unreadable. */
    public static String formatBookingDate(String date, String pattern) {
        Date d = StringUtils.createDateFromString(date);
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /** A day count as shown in "expires in %s days". */
    public static String formatDate(int days) {
        return String.valueOf(days);
    }

    /** A point in time as "dd/MM/yyyy", with ", HH:mm" when {@code withTime}; "" for null. */
    public static String formatDate(Date date, boolean withTime) {
        if (date == null) return "";
        return new SimpleDateFormat(withTime ? "dd/MM/yyyy, HH:mm" : "dd/MM/yyyy", Locale.getDefault()).format(date);
    }
}
