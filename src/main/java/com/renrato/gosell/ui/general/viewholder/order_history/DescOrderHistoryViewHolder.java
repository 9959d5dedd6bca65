/*
 * Binds a description row of the order history list: a status label and a longer explanation
 * chosen from the order status and, while in delivery, the delivery status. ButterKnife fills the
 * three view fields in the constructor. fillData repaints the wrapper in the theme's secondary
 * color taken from the application instance, picks both strings, and writes them together at the
 * end.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DescOrderHistoryModel;
import com.renrato.gosell.utils.AppUtils;

public class DescOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {
    @BindView(R.id.item_order_history_desc_tv_status)
    TextView mTvStatus;
    @BindView(R.id.item_order_history_desc_tv_desc)
    TextView mTvDesc;

    @BindView(R.id.item_order_history_rl_order_history_desc_wrapper)
    RelativeLayout mRlContainer;

    public DescOrderHistoryViewHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void fillData(BaseOrderHistoryModel data) {
        super.fillData(data);
        // Models of any other type leave this row's views untouched after the base bind.
        if (data instanceof DescOrderHistoryModel) {
            mRlContainer.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt());
            // Both strings start empty, so a null status, an unlisted status or an unlisted
            // delivery status writes empty text and clears whatever a recycled row showed before.
            String status = "";
            String desc = "";
            DescOrderHistoryModel descOrderHistoryModel = (DescOrderHistoryModel) data;
            if (descOrderHistoryModel.getStatus() != null) {
                switch (descOrderHistoryModel.getStatus()) {
                    case "ORDERED":
                        status = AppUtils.getString(R.string.filter_to_be_confirmed);
                        desc = AppUtils.getString(R.string.text_content_status_ordered);
                        break;
                    case "IN_DELIVERY":
                        // IN_DELIVERY is split by delivery status: REQUESTED, ASSIGNING and
                        // ACCEPTED count as waiting, while PROCESSING, BOARDED and COMPLETING
                        // count as shipping.
                        if (descOrderHistoryModel.getDeliveryStatus().equals("REQUESTED")
                                || descOrderHistoryModel.getDeliveryStatus().equals("ASSIGNING")
                                || descOrderHistoryModel.getDeliveryStatus().equals("ACCEPTED")) {
                            status = AppUtils.getString(R.string.filter_waiting);
                            desc = AppUtils.getString(R.string.text_content_status_waiting);
                        } else if (descOrderHistoryModel.getDeliveryStatus().equals("PROCESSING")
                                || descOrderHistoryModel.getDeliveryStatus().equals("BOARDED")
                                || descOrderHistoryModel.getDeliveryStatus().equals("COMPLETING")) {
                            status = AppUtils.getString(R.string.filter_shipping);
                            // While shipping, a self-delivered order gets a fixed text; otherwise
                            // the deliverer's name is put into the in-delivery template.
                            desc = descOrderHistoryModel.isSelfDelivery()
                                    ? AppUtils.getString(R.string.text_desc_shop_self_delivery)
                                    : String.format(AppUtils.getString(R.string.text_content_status_in_delivery), descOrderHistoryModel.getDeliverName());
                        }
                        break;
                    case "DELIVERED":
                        status = AppUtils.getString(R.string.filter_shipped);
                        // The delivered date is inserted into the template as the model returns
                        // it, with no further formatting here.
                        desc = String.format(AppUtils.getString(R.string.text_content_status_delivered), descOrderHistoryModel.getDeliveredDate());
                        break;
                    // CANCELLED and REJECTED share one cancelled label; only REJECTED checks who
                    // rejected, showing a fixed seller text or the stored rejection reason.
                    case "CANCELLED":
                        status = AppUtils.getString(R.string.filter_cancelled);
                        desc = AppUtils.getString(R.string.text_content_status_rejected_by_buyer);
                        break;
                    case "REJECTED":
                        status = AppUtils.getString(R.string.filter_cancelled);
                        desc = descOrderHistoryModel.isRejectedBySeller() ?
                                AppUtils.getString(R.string.text_content_status_rejected_by_seller)
                                : descOrderHistoryModel.getRejectionReason();
                        break;
                }
            }
            mTvStatus.setText(status);
            mTvDesc.setText(desc);
        }
    }
}
