package com.renrato.gosell.utils;

import java.util.regex.Pattern;

public class ValidationUtils {
    /**
     * An optional + and then 9 to 15 digits with nothing else: "+84912345678" passes, while "0912
     * 345 678" fails because of its spaces.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{9,15}$");
    /**
     * Needs an @ and a domain that ends in a dot and two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
