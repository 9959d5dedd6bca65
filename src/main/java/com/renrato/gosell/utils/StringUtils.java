package com.renrato.gosell.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class StringUtils {
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The JWT's "exp" claim in seconds since the epoch; 0 (already expired) when it cannot be read. */
    public static long extractJwtTokenExpireDate(String jwt) {
        try {
            String[] parts = jwt.split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            return new JSONObject(payload).optLong("exp", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Parses a server date (ISO-8601, UTC unless it names its zone); null when it is not one. */
    public static Date createDateFromString(String date) {
        if (isEmpty(date)) return null;
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Whole days from {@code from} to {@code to}, rounded up (an expiry later today counts as 1). */
    public static int getDaysBetween2Dates(Date from, Date to) {
        if (from == null || to == null) return 0;
        long millis = to.getTime() - from.getTime();
        return (int) ((millis + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1));
    }

    /** "+84:912345678" or "+84912345678" becomes the national form "0912345678". */
    public static String removePhoneCountryCode(String phone) {
        if (isEmpty(phone)) return "";
        if (phone.contains(":")) {
            phone = phone.substring(phone.lastIndexOf(':') + 1);
        } else if (phone.startsWith("+84")) {
            phone = phone.substring(3);
        } else {
            return phone;
        }
        return phone.startsWith("0") ? phone : "0" + phone;
    }
}
