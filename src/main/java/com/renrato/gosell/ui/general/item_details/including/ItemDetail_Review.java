/*
 * Builds a vertical card of plain text rows from scratch on every bindView: a title, then either a
 * no-reviews message or one row per review, and, only when the host is ItemDetailsActivity, a blue
 * see-all link that calls back into that activity. addText is the one helper that creates, pads
 * and appends each row, and it returns the row so callers can style it further. The constructor
 * binds null, so the card shows the empty state until real data arrives.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;

import java.util.List;

/** Reviews: the latest ones on the item screen with a link to all of them; every one elsewhere. */
public class ItemDetail_Review extends LinearLayout {

    public ItemDetail_Review(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(32, 24, 32, 24);
        bindView(null);
    }

    /** null means the item has no reviews. */
    public void bindView(List<ProductReviewModel> reviews) {
        // Clearing first lets bindView run again and again without stacking old rows under the new
        // ones.
        removeAllViews();
        addText(getContext().getString(R.string.item_details_tab_reviews)).setTextSize(16);
        if (reviews == null) {
            addText(getContext().getString(R.string.item_details_no_reviews));
            return;
        }
        for (ProductReviewModel review : reviews) {
            // The stars are a slice of a five-star string, so the rating must lie in 0 to 5; a
            // rating of 3 gives "★★★". An empty list shows only the title, plus the link when it
            // applies.
            addText(review.getCustomerName() + "  " + "★★★★★".substring(0, review.getRating()) + "\n" + review.getContent());
        }
        if (getContext() instanceof ItemDetailsActivity) {
            TextView all = addText(getContext().getString(R.string.item_details_see_all_reviews));
            all.setTextColor(Color.parseColor("#1565C0"));
            all.setOnClickListener(v -> ((ItemDetailsActivity) getContext()).openFullReviewList());
        }
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 12, 0, 12);
        addView(view);
        return view;
    }
}
