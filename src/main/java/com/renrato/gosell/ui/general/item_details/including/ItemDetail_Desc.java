/*
 * Shows an item description as styled text by parsing it as HTML, with null shown as empty text
 * and fixed padding in pixels.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/** The description section; the shop writes descriptions as HTML. */
public class ItemDetail_Desc extends TextView {

    public ItemDetail_Desc(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(32, 24, 32, 24);
    }

    public void bindView(String description) {
        setText(description == null ? "" : Html.fromHtml(description));
    }
}
