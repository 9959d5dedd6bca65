/*
 * Gives each EditText built from a layout the regular face, which is fetched through FontHelper's
 * cache.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrato.gosell.utils.FontHelper;

/** An EditText in the app's regular font. */
public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any typeface the layout's attributes chose.
        setTypeface(FontHelper.getInstance().getTypeface("regular"));
    }
}
