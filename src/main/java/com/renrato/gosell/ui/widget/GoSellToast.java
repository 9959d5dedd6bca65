/*
 * Static helpers that show a short or long toast. The resource-id variants look the text up
 * through the application and hand it to the matching string variant.
 */
package com.renrato.gosell.ui.widget;

import android.widget.Toast;

import com.renrato.gosell.GoSellApplication;

/** Toasts shown with the application context, so any screen (or none) can show one. */
public class GoSellToast {

    public static void shortMessage(String message) {
        // Shown at once, and no handle is returned, so callers cannot cancel it.
        Toast.makeText(GoSellApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void shortMessage(int resId) {
        shortMessage(GoSellApplication.getInstance().getString(resId));
    }

    public static void longMessage(String message) {
        Toast.makeText(GoSellApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void longMessage(int resId) {
        longMessage(GoSellApplication.getInstance().getString(resId));
    }
}
