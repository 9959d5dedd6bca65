/*
 * Inflates its layout into itself and offers setters for the child views' listeners, the title,
 * visibility and the bar's color. Each child is looked up by id at call time, and nothing is
 * stored between calls.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;

/** The detail screens' toolbar: back, home, title, a right-hand (share) button and the cart button. */
public class ProfileBackgroundFadingToolbar extends LinearLayout {

    public ProfileBackgroundFadingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_profile_background_fading_toolbar, this);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.view_profile_toolbar_tv_title)).setText(title);
    }

    public void setBtnBackListener(View.OnClickListener listener) {
        findViewById(R.id.view_profile_toolbar_iv_back).setOnClickListener(listener);
    }

    public void setOnHomeClickListener(View.OnClickListener listener) {
        findViewById(R.id.view_profile_toolbar_iv_home).setOnClickListener(listener);
    }

    /**
     * Only shows the right-hand image; it starts with the visibility the layout gives it.
     */
    public void setImageRightVisible() {
        findViewById(R.id.view_profile_toolbar_iv_right).setVisibility(VISIBLE);
    }

    public void setBtnRightListener(View.OnClickListener listener) {
        findViewById(R.id.view_profile_toolbar_iv_right).setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, despite the name.
     */
    public void setCartViewVisible(int visibility) {
        findViewById(R.id.view_profile_toolbar_iv_cart).setVisibility(visibility);
    }

    public void hideShoppingCartButton() {
        setCartViewVisible(GONE);
    }

    /**
     * Replaces the bar's own background, whatever the layout had set.
     */
    public void applyToolbarBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
