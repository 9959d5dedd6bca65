package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrato.gosell.utils.FontHelper;

/** A TextView in the app font: semibold where the layout says bold, regular otherwise. */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface current = getTypeface();
        setTypeface(FontHelper.getInstance().getTypeface(current != null && current.isBold() ? "semibold" : "regular"));
    }
}
