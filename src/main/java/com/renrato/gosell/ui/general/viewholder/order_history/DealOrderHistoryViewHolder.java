/*
 * Binds one deal entry of the order history list to its row views: avatar, name, either a code or
 * a quantity, price, an expiry line and a colored status label with an icon. The constructor looks
 * up every view once with findViewById. fillData lets the base class bind first, casts the model
 * to the deal type, then rewrites each view, so a recycled row keeps old content only where a
 * status matches no case.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DealOrderHistoryModel;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.Date;

public class DealOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {
    /**
     * tvX is the separator shown only beside the quantity.
     */
    private TextView tvStatus, tvName, tvCode, tvPrice, tvQuantity, tvExpirationTime, tvX;
    private ImageView ivAvatar;

    public DealOrderHistoryViewHolder(Context context, View view) {
        super(context, view);

        tvStatus = view.findViewById(R.id.tv_deal_status);
        ivAvatar = view.findViewById(R.id.iv_deal_avatar);
        tvName = view.findViewById(R.id.tv_deal_name);
        tvCode = view.findViewById(R.id.tv_deal_code);
        tvX = view.findViewById(R.id.tv_deal_x);
        tvPrice = view.findViewById(R.id.tv_deal_price);
        tvQuantity = view.findViewById(R.id.tv_deal_quantity);
        tvExpirationTime = view.findViewById(R.id.tv_deal_expiration_time);
    }

    @Override
    public void fillData(BaseOrderHistoryModel data) {
        // A null model leaves every deal-specific view unchanged after the base bind.
        super.fillData(data);
        if (data != null) {
            DealOrderHistoryModel dealOrderHistoryModel = (DealOrderHistoryModel) data;

            Glide.with(mContext).load(dealOrderHistoryModel.getAvatarUrl()).into(ivAvatar);

            tvName.setText(dealOrderHistoryModel.getName());

            // Only one of code and quantity appears per row: a code is trimmed and shown with
            // quantity and separator hidden, while no code blanks the code text and shows the
            // quantity.
            if (dealOrderHistoryModel.getCode() != null) {
                tvCode.setText(dealOrderHistoryModel.getCode().trim());
                tvX.setVisibility(View.GONE);
                tvQuantity.setVisibility(View.GONE);
            } else {
                tvCode.setText("");
                tvQuantity.setText(dealOrderHistoryModel.getQuantity());
                tvX.setVisibility(View.VISIBLE);
                tvQuantity.setVisibility(View.VISIBLE);
            }

            // Currency and amount joined by one space, e.g. "USD" and "10" give "USD 10".
            String price = dealOrderHistoryModel.getCurrency()
                    + " "
                    + dealOrderHistoryModel.getPrice();
            tvPrice.setText(price);

            if (dealOrderHistoryModel.getExpirationTime() != null) {
                Date expirationDate = StringUtils.createDateFromString(dealOrderHistoryModel.getExpirationTime());
                // Day count as computed by StringUtils: a value above 1, such as 3, fills the
                // per-day template with the formatted count, exactly 1 shows the today text, and 0
                // or below blanks the line.
                int expirationTime = StringUtils.getDaysBetween2Dates(new Date(), expirationDate);
                if (expirationTime > 1) {
                    tvExpirationTime.setText(String.format(
                            AppUtils.getString(R.string.text_expiry_in_day),
                            DateHelper.formatDate(expirationTime)));
                } else if (expirationTime == 1) {
                    tvExpirationTime.setText(AppUtils.getString(R.string.text_expiry_today));
                } else {
                    tvExpirationTime.setText("");
                }
            } else {
                tvExpirationTime.setText("");
            }

            // Runs after the expiry block so a USED deal can clear the expiry line set above.
            // AVAILABLE, EXPIRED and USED take entries 3, 4 and 5 of filter_deal_order with their
            // own color and icon; any other non-null value keeps the previous label, color and
            // icon but still shows the label.
            String status = dealOrderHistoryModel.getStatus();
            if (status != null) {
                switch (status) {
                    case "AVAILABLE":
                        tvStatus.setText(AppUtils.getStringArray(R.array.filter_deal_order)[3]);
                        tvStatus.setTextColor(Color.parseColor("#90CE51"));
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deal_status_available, 0, 0, 0);
                        break;

                    case "EXPIRED":
                        tvStatus.setText(AppUtils.getStringArray(R.array.filter_deal_order)[4]);
                        tvStatus.setTextColor(Color.parseColor("#FF4F4C"));
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deal_status_expired, 0, 0, 0);
                        break;

                    case "USED":
                        tvStatus.setText(AppUtils.getStringArray(R.array.filter_deal_order)[5]);
                        tvStatus.setTextColor(Color.parseColor("#9B9B9B"));
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deal_status_used, 0, 0, 0);
                        tvExpirationTime.setText("");
                        break;
                }
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                // A null status hides the label entirely.
                tvStatus.setVisibility(View.GONE);
            }
        }
    }
}
