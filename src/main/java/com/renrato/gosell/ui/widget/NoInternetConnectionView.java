package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.renrato.gosell.R;

/** "Cannot reach the shop" with a retry button, shown in place of content that could not load. */
public class NoInternetConnectionView extends LinearLayout {

    public NoInternetConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_no_internet_connection, this);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        findViewById(R.id.view_no_internet_connection_btn_retry).setOnClickListener(listener);
    }
}
