package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;

/** The screen's toolbar: back, title, home, an optional right action (share) and the cart. */
public class ProfileBackgroundFadingToolbar extends LinearLayout {

    public ProfileBackgroundFadingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_fading_toolbar, this);
        setBackgroundColor(0xFF424242);
    }

    public void setCartViewVisible(int visibility) {
        findViewById(R.id.toolbar_cart).setVisibility(visibility);
    }

    public void hideShoppingCartButton() {
        setCartViewVisible(GONE);
    }

    public void setBtnBackListener(View.OnClickListener listener) {
        findViewById(R.id.toolbar_back).setOnClickListener(listener);
    }

    public void setImageRightVisible() {
        findViewById(R.id.toolbar_right).setVisibility(VISIBLE);
    }

    public void setBtnRightListener(View.OnClickListener listener) {
        findViewById(R.id.toolbar_right).setOnClickListener(listener);
    }

    public void setOnHomeClickListener(View.OnClickListener listener) {
        findViewById(R.id.toolbar_home).setOnClickListener(listener);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    public void applyToolbarBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
