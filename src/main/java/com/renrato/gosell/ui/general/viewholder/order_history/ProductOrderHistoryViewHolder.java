/*
 * Binds one product row of the order history list and reports taps to an OnItemClickListener given
 * by the owner. The constructor binds views through ButterKnife and installs the row click handler
 * once. fillData stores the model in mData, which that handler and the write-review button read
 * when tapped. Layout depends on the context: inside OrderHistoryDetailActivity the status and
 * divider are hidden and a write-review button may appear, while elsewhere setStatus writes a
 * label derived from the order and delivery statuses.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;

public class ProductOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    @BindView(R.id.item_order_history_prod_iv_product_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.item_order_history_prod_tv_product_name)
    FontTextView mTvProductName;
    @BindView(R.id.item_order_history_prod_tv_price)
    FontTextView mTvPrice;
    @BindView(R.id.item_order_history_prod_tv_variation)
    FontTextView mTvVariation;
    @BindView(R.id.item_order_history_prod_tv_quantity)
    FontTextView mTvQuantity;
    @BindView(R.id.item_order_history_prod_tv_status)
    FontTextView mTvStatus;
    @BindView(R.id.item_order_history_prod_tv_number_of_products)
    FontTextView mTvNumberOfProducts;
    @BindView(R.id.item_order_history_prod_v_line_divider)
    View mVLineDivider;

    @BindView(R.id.item_order_history_prod_rl_write_review)
    RelativeLayout rlWriteReview;

    /**
     * Model from the latest fillData call; null until the first bind, so row taps before then are
     * ignored.
     */
    private ProdOrderHistoryModel mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public ProductOrderHistoryViewHolder(Context context, View view, OnItemClickListener onItemClickListener) {
        super(context, view);
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        ButterKnife.bind(this, view);
        setOnClickEvent();
    }

    @Override
    public void fillData(BaseOrderHistoryModel data) {
        super.fillData(data);
        if (data instanceof ProdOrderHistoryModel) {
            mData = (ProdOrderHistoryModel) data;
            Glide.with(mContext).load(mData.getAvatarUrl()).into(mIvAvatar);
            mTvProductName.setText(mData.getName());
            // Amount directly followed by currency with no space, e.g. price "10" and currency
            // "USD" give "10USD".
            String moneyTxt = mData.getPrice() + mData.getCurrency();
            mTvPrice.setText(moneyTxt);
            mTvVariation.setText(mData.getVariation());
            mTvQuantity.setText(" x " + mData.getQuantity());
            // Counts below 2 hide the extra-products line; otherwise it names how many more
            // products the order holds besides this one, e.g. 4 products put "3" into the
            // template.
            if (mData.getNumberOfProducts() < 2) {
                mTvNumberOfProducts.setVisibility(View.GONE);
            } else {
                mTvNumberOfProducts.setVisibility(View.VISIBLE);
                String text = mContext.getString(R.string.products_ordered_text_view_more_products, String.valueOf(mData.getNumberOfProducts() - 1));
                // First position of that count in the formatted text; it is colored only when
                // found and ending before the text's last character, otherwise the text stays
                // plain.
                int start = text.indexOf(String.valueOf(mData.getNumberOfProducts() - 1));
                int length = String.valueOf(mData.getNumberOfProducts() - 1).length();
                SpannableString ss = new SpannableString(text);
                if (start >= 0 && start < text.length() - 1 && (start + length) >= 0&& (start + length) < text.length() - 1) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FC776E"));
                    ss.setSpan(foregroundColorSpan, start, start + length, 0);
                }
                mTvNumberOfProducts.setText(ss);
            }
            if (mContext instanceof OrderHistoryDetailActivity) {
                mTvStatus.setVisibility(View.GONE);
                mVLineDivider.setVisibility(View.GONE);
                // Review is offered only for a DELIVERED order whose model allows it; the listener
                // is set again on each bind and passes the model held in mData at tap time.
                if ("DELIVERED".equals(mData.getOrderStatus()) && mData.canReview()) {
                    rlWriteReview.setVisibility(View.VISIBLE);
                    rlWriteReview.setOnClickListener(v -> mOnItemClickListener.onWriteReviewClick(mData));
                } else {
                    rlWriteReview.setVisibility(View.GONE);
                }
            } else {
                // Outside the detail screen the divider is drawn in a software layer, the status
                // label is shown and filled by setStatus, and the review button is always hidden.
                mVLineDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mVLineDivider.setVisibility(View.VISIBLE);
                mTvStatus.setVisibility(View.VISIBLE);
                rlWriteReview.setVisibility(View.GONE);
                setStatus(mData);
            }
        }
    }

    /**
     * Set only when a listener was supplied; onOneClick forwards whatever model is in mData at tap
     * time.
     */
    private void setOnClickEvent() {
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (mData != null) {
                        mOnItemClickListener.onItemClickLister(mData);
                    }
                }
            });
        }
    }

    /**
     * Same status mapping as the description row but label only: IN_DELIVERY splits on delivery
     * status, and CANCELLED falls through to REJECTED's cancelled label. A delivery status outside
     * both groups, or an unlisted order status, leaves the previous label text.
     */
    private void setStatus(ProdOrderHistoryModel data) {
        if (data == null) {
            return;
        }
        switch (data.getOrderStatus()) {
            case "ORDERED":
                mTvStatus.setText(mContext.getString(R.string.filter_to_be_confirmed));
                break;
            case "IN_DELIVERY":
                if ("REQUESTED".equals(data.getDeliveryOrderStatus())
                        || "ASSIGNING".equals(data.getDeliveryOrderStatus())
                        || "ACCEPTED".equals(data.getDeliveryOrderStatus())) {
                    mTvStatus.setText(AppUtils.getString(R.string.filter_waiting));
                } else if ("PROCESSING".equals(data.getDeliveryOrderStatus())
                        || "BOARDED".equals(data.getDeliveryOrderStatus())
                        || "COMPLETING".equals(data.getDeliveryOrderStatus())) {
                    mTvStatus.setText(AppUtils.getString(R.string.filter_shipping));
                }
                break;
            case "DELIVERED":
                mTvStatus.setText(mContext.getString(R.string.filter_shipped));
                break;
            case "CANCELLED":
            case "REJECTED":
                mTvStatus.setText(mContext.getString(R.string.filter_cancelled));
                break;
        }
    }

    /**
     * Callbacks for a tap on the whole row and on the write-review button, each receiving the
     * bound model.
     */
    public interface OnItemClickListener {
        void onItemClickLister(ProdOrderHistoryModel data);

        void onWriteReviewClick(ProdOrderHistoryModel data);
    }
}
