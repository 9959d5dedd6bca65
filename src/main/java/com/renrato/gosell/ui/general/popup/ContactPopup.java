/*
 * On each bindView, rebuilds one tappable row per contact channel plus a close row, and each row
 * carries the Intent it starts. addRow drops a channel whose value is "", shows only the label for
 * a null value, and otherwise shows "label: value". Every tap first calls the listener's
 * onExitClick, so setListener must come before any tap; the row's Intent starts after that, if the
 * row has one.
 */
package com.renrato.gosell.ui.general.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;

/** Web-listing mode: reach the shop by phone, Zalo or email; a channel given as "" is left out. */
public class ContactPopup extends LinearLayout {

    private CallBackListener listener;

    public ContactPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // A clickable root consumes touches on its blank areas, so they don't reach the views
        // behind the popup.
        setClickable(true);
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    public void bindView(Activity activity, String phone, String zalo, String email) {
        removeAllViews();
        addRow(activity, R.string.item_details_call, phone, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        addRow(activity, R.string.item_details_zalo, zalo, new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalo.me/" + zalo)));
        addRow(activity, R.string.item_details_email, email, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        // A null value and a null intent make this the close row: it shows its label alone, and a
        // tap only dismisses the popup.
        addRow(activity, R.string.item_details_close, null, null);
    }

    private void addRow(Activity activity, int label, String value, Intent intent) {
        if ("".equals(value)) return;
        TextView row = new TextView(getContext());
        row.setText(value == null ? getContext().getString(label) : getContext().getString(label) + ": " + value);
        row.setPadding(48, 36, 48, 36);
        row.setOnClickListener(v -> {
            listener.onExitClick();
            if (intent != null) activity.startActivity(intent);
        });
        addView(row);
    }

    public interface CallBackListener {
        void onExitClick();
    }
}
