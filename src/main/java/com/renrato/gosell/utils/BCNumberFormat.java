package com.renrato.gosell.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class BCNumberFormat {

    /** Groups thousands with dots, as prices are shown in VND: 1250000 -> "1.250.000". */
    public static String formatPrice(double price) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.##", symbols).format(price);
    }
}
