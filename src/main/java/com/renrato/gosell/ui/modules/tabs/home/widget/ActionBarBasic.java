/*
 * A vertically centred bar that inflates its back icon and title from view_action_bar_basic into
 * itself. setTitle and setBackBtnClicked look these two views up by id each time they are called.
 */
package com.renrato.gosell.ui.modules.tabs.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;

/** A plain action bar: back button and title. */
public class ActionBarBasic extends LinearLayout {

    public ActionBarBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout's views directly to the bar, so the ids
        // used below are found on the bar itself.
        inflate(context, R.layout.view_action_bar_basic, this);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.view_action_bar_basic_tv_title)).setText(title);
    }

    public void setBackBtnClicked(View.OnClickListener listener) {
        findViewById(R.id.view_action_bar_basic_iv_back).setOnClickListener(listener);
    }
}
