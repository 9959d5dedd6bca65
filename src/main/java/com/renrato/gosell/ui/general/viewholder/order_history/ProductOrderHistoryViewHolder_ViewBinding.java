/*
 * Connects ProductOrderHistoryViewHolder's ButterKnife fields to the views of its row layout and
 * later releases them. The constructor looks up each of the nine views by id, cast to the field's
 * type, and writes it straight into the holder's package-private fields; unbind clears the same
 * fields. ButterKnife.bind in the holder's constructor is what creates this object.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class ProductOrderHistoryViewHolder_ViewBinding implements Unbinder {
    private ProductOrderHistoryViewHolder target;

    public ProductOrderHistoryViewHolder_ViewBinding(ProductOrderHistoryViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is absent from the row, so a
        // layout lacking any of these views fails binding at once.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_iv_product_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_product_name, "field 'mTvProductName'", FontTextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_price, "field 'mTvPrice'", FontTextView.class);
        target.mTvVariation = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_variation, "field 'mTvVariation'", FontTextView.class);
        target.mTvQuantity = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_quantity, "field 'mTvQuantity'", FontTextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_status, "field 'mTvStatus'", FontTextView.class);
        target.mTvNumberOfProducts = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_number_of_products, "field 'mTvNumberOfProducts'", FontTextView.class);
        // The divider is held as a plain View, so it is fetched without a type cast.
        target.mVLineDivider = Utils.findRequiredView(source, R.id.item_order_history_prod_v_line_divider, "field 'mVLineDivider'");
        target.rlWriteReview = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_rl_write_review, "field 'rlWriteReview'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ProductOrderHistoryViewHolder target = this.target;
        // Unbinding works once: target is cleared before the fields, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mTvProductName = null;
        target.mTvPrice = null;
        target.mTvVariation = null;
        target.mTvQuantity = null;
        target.mTvStatus = null;
        target.mTvNumberOfProducts = null;
        target.mVLineDivider = null;
        target.rlWriteReview = null;
    }
}
