/*
 * Builds a fixed strip of three equal-width text tabs and keeps one of them highlighted. A tap
 * first highlights its tab through selectTab, then reports the position to the listener if one is
 * set. A call to selectTab from outside only changes colours and selected state and reports
 * nothing. The first tab is highlighted at construction.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;

/** Description / reviews / similar items tabs: a tap reports its tab, selectTab only highlights. */
public class ItemDetail_Tabs extends LinearLayout {

    private static final int[] TITLES = {R.string.item_details_tab_desc, R.string.item_details_tab_reviews,
            R.string.item_market_product_deal_the_similar_items_title};

    private TabSelected listener;

    public ItemDetail_Tabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> {
                selectTab(position);
                if (listener != null) listener.onTabSelected(position);
            });
            // Zero width with weight 1 gives each tab an equal share of the strip's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(0);
    }

    public void selectTab(int position) {
        // Every child is cast to TextView, so the strip must hold only the tabs. A position
        // outside 0 to 2 leaves all tabs grey.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#E53935") : Color.parseColor("#616161"));
        }
    }

    public void setTabSelectedListener(TabSelected listener) {
        this.listener = listener;
    }

    public interface TabSelected {
        void onTabSelected(int position);
    }
}
