/*
 * Shows a titled row of item cells that scrolls sideways, each cell an image over the name and
 * price, and makes each cell open a details screen. The constructor builds the fixed frame once:
 * the title and a HorizontalScrollView that holds row. bindView only replaces row's children, so
 * it can be called again for a new section, but the section must not be null. Each tap picks the
 * detail screen from that item's type and passes the item id as an extra.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.BaseMarketModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

/** A titled row of items; a tap opens the item's (or service's) details. */
public class ItemDetail_SimilarItems extends LinearLayout {

    private final TextView title;
    private final LinearLayout row;

    public ItemDetail_SimilarItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(32, 24, 32, 24);
        title = new TextView(context);
        title.setTextSize(16);
        addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        scroll.addView(row);
        addView(scroll);
    }

    public void bindView(BaseMarketModel section) {
        title.setText(section.getTitleRes());
        row.removeAllViews();
        // A cell's edge in pixels is three quarters of the screen's dots per inch, so cells keep
        // about the same physical size on every density; at 480 dpi, 480 * 3 / 4 = 360 px.
        // Multiplying before dividing leaves the integer truncation to the last step.
        int size = getResources().getDisplayMetrics().densityDpi * 3 / 4;
        for (GSProductModel item : section.getDataList()) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setPadding(0, 0, 24, 0);
            ImageView image = new ImageView(getContext());
            // Only the first image is loaded; an item with no images keeps an empty image slot at
            // full cell size.
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                Glide.with(this).load(item.getImages().get(0).getFullUrl()).into(image);
            }
            cell.addView(image, new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(item.getName() + "\n" + item.getTotalDueString());
            cell.addView(text, new LayoutParams(size, LayoutParams.WRAP_CONTENT));
            // Item type "SERVICE" opens ServiceDetailActivity, and any other value, null included,
            // opens ItemDetailsActivity; both get the id under "Detail_ItemId".
            cell.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), "SERVICE".equals(item.getItemType())
                    ? ServiceDetailActivity.class : ItemDetailsActivity.class).putExtra("Detail_ItemId", item.getId())));
            row.addView(cell);
        }
    }
}
