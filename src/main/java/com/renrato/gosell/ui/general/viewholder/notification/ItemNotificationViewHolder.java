/*
 * Renders one notification entry as a list row and turns taps on it into read-marking and
 * navigation. bindView maps the model's type code to a message and to one of four row kinds kept
 * in itemType, then sets the colors, sub text, icon, time and remove-mode styling. The row click
 * listener later reads that same itemType and the bound model through mData to pick where to go. A
 * tap goes to a NotificationActivity when that is the context, and otherwise to the fragment
 * passed to the constructor. Remove taps report the holder's current layout position to a listener
 * that callers set separately.
 */
package com.renrato.gosell.ui.general.viewholder.notification;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.live.model.LiveStreamInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ServiceBookingModel;
import com.renrato.gosell.ui.modules.tabs.home.model.notification.ItemNotificationModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.modules.tabs.notification.MainTabNotificationFragment;
import com.renrato.gosell.ui.modules.tabs.notification.NotificationActivity;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.Date;

public class ItemNotificationViewHolder extends BaseNotificationViewHolder {

    @BindView(R.id.tv_notification_msg)
    FontTextView mMessage;

    @BindView(R.id.tv_notification_sub_msg)
    FontTextView mSubMessage;

    @BindView(R.id.iv_notification_avatar)
    ImageView mImgAvatar;

    @BindView(R.id.tv_notification_time)
    FontTextView mTextTime;

    @BindView(R.id.btn_notification_remove)
    FontTextView btnRemove;

    @BindView(R.id.iv_line_divider)
    View vLineDivider;

    /**
     * Set through setOnRemoveButtonClickedListener; while it is null, remove taps do nothing.
     */
    private OnRemoveButtonClickedListener mOnRemoveButtonClickedListener;

    @BindView(R.id.ln_notification_root)
    LinearLayout mRootView;

    /**
     * Row kinds used only inside this class; they decide the click destination, the avatar icon
     * and whether the sub message shows.
     */
    private static final String TYPE_PRODUCT = "PRODUCT";
    private static final String TYPE_MARKETING = "MARKETING";
    private static final String TYPE_SERVICE = "SERVICE";
    private static final String TYPE_LIVESTREAM = "LIVESTREAM";

    /**
     * Rewritten on every bindView that receives an ItemNotificationModel and read by the row click
     * listener, so a tap acts on the kind from the most recent bind; before any bind it is
     * TYPE_PRODUCT.
     */
    private String itemType = TYPE_PRODUCT;

    /**
     * Wires both the row tap and the remove button. The fragment argument is only called when the
     * context is not a NotificationActivity.
     */
    public ItemNotificationViewHolder(BaseActivity context, MainTabNotificationFragment tabNotification, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Both branches do the same steps in the same order: mark the entry read by its
                // id, then navigate by itemType. Only the receiver differs, the activity here or
                // the fragment below.
                if (mContext instanceof NotificationActivity) {
                    ((NotificationActivity) mContext).markOneAsRead(((ItemNotificationModel) mData).getId());

                    // Marketing rows hand over the whole marketing payload rather than an id.
                    if (TYPE_MARKETING.equals(itemType)) {
                        ((NotificationActivity) mContext).handleMarketingNotification(((ItemNotificationModel) mData).getGsMarketing());
                    } else if (TYPE_LIVESTREAM.equals(itemType)) {
                        // Live stream and service rows navigate only when their nested info is
                        // present; otherwise the tap just marks the entry read.
                        LiveStreamInfoModel info = ((ItemNotificationModel) mData).getLiveStreamInfo();
                        if (info != null) {
                            ((NotificationActivity) mContext).navigateToLiveStreamWindow(info.getId());
                        }
                    } else if (TYPE_SERVICE.equals(itemType)) {
                        ServiceBookingModel model = ((ItemNotificationModel) mData).getServiceBooking();
                        if (model != null) {
                            ((NotificationActivity) mContext).navigateToServiceBookingDetail(model.getBookingId());
                        }
                    } else {
                        // Product rows and any unknown type land here; with a null order id the
                        // tap does nothing beyond the read mark.
                        if (((ItemNotificationModel) mData).getOrderId() != null) {
                            ((NotificationActivity) mContext).navigateToOrderDetail(((ItemNotificationModel) mData).getOrderId());
                        }
                    }
                } else {
                    // The fragment is captured from the constructor argument, so it stays the same
                    // across every later bind of this holder.
                    tabNotification.markOneAsRead(((ItemNotificationModel) mData).getId());

                    if (TYPE_MARKETING.equals(itemType)) {
                        tabNotification.handleMarketingNotification(((ItemNotificationModel) mData).getGsMarketing());
                    } else if (TYPE_LIVESTREAM.equals(itemType)) {
                        LiveStreamInfoModel info = ((ItemNotificationModel) mData).getLiveStreamInfo();
                        if (info != null) {
                            tabNotification.navigateToLiveStreamWindow(info.getId());
                        }
                    } else if (TYPE_SERVICE.equals(itemType)) {
                        ServiceBookingModel model = ((ItemNotificationModel) mData).getServiceBooking();
                        if (model != null) {
                            tabNotification.navigateToServiceBookingDetail(model.getBookingId());
                        }
                    } else {
                        if (((ItemNotificationModel) mData).getOrderId() != null) {
                            tabNotification.navigateToOrderDetail(((ItemNotificationModel) mData).getOrderId());
                        }
                    }
                }
            }
        });
        btnRemove.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (mOnRemoveButtonClickedListener != null) {
                    // getLayoutPosition is read at tap time, so the reported position reflects the
                    // current layout rather than the position at bind time.
                    mOnRemoveButtonClickedListener.onRemoveButtonClicked(getLayoutPosition());
                }
            }
        });
    }

    /**
     * Only the remove button gets a listener here; no row tap handler is set, so tapping the row
     * neither marks it read nor navigates through this class.
     */
    public ItemNotificationViewHolder(BaseActivity context, View itemView) {
        super(context, itemView);
        btnRemove.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (mOnRemoveButtonClickedListener != null) {
                    mOnRemoveButtonClickedListener.onRemoveButtonClicked(getLayoutPosition());
                }
            }
        });
    }

    @Override
    public void bindView(Object data) {
        // super.bindView runs before the type check, so the base class sees every data object even
        // when this method returns early.
        super.bindView(data);
        // For any other data type the method stops here, and the views keep whatever an earlier
        // bind put in them.
        if (!(data instanceof ItemNotificationModel)) return;

        ItemNotificationModel info = (ItemNotificationModel) data;

        String message = "";
        // A switch on a null String throws NullPointerException, so a missing type is replaced
        // with "" on the model itself, which then falls to the default case.
        if (info.getType() == null) {
            info.setType("");
        }

        // Each known type sets both the message and itemType. For an unknown type the message
        // stays "" and itemType goes back to its initial TYPE_PRODUCT.
        switch (info.getType()) {
            case "NOTI_ORDER_REJECTED_BY_SELLER":
                // The order templates each take the order id as their only format argument.
                message = String.format(mContext.getString(R.string.text_noti_order_was_rejected_by_seller), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_SHIPPING":
                message = String.format(mContext.getString(R.string.text_noti_order_is_being_shipped), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_REJECTED_ORDER_ABANDON":
                message = String.format(mContext.getString(R.string.text_noti_order_was_rejected_by_system), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_CANCEL":
                message = String.format(mContext.getString(R.string.text_noti_order_was_cancelled), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;

            case "NOTI_ORDER_SUCCESS_GENERAL":
                message = String.format(mContext.getString(R.string.text_noti_order_success_general), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;

            case "NOTI_ORDER_SUCCESS_VOUCHER":
                message = String.format(mContext.getString(R.string.text_noti_order_success_evoucher), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;

            case "NOTI_ORDER_SELLER_CONFIRM":
                message = String.format(mContext.getString(R.string.text_noti_seller_confirm), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_DELIVERED_GENERAL":
                message = String.format(mContext.getString(R.string.text_noti_order_delivered_general), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_REJECTED_3PL_CANT_DELIVER":
                message = String.format(mContext.getString(R.string.text_noti_type_order_rejected_3pl_cant_deliver), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_REJECTED_3PL_CANT_PICK":
                message = String.format(mContext.getString(R.string.text_noti_order_rejected_3pl_cant_pick), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;
            case "NOTI_ORDER_REJECTED_3PL_NO_SHIPPER":
                message = String.format(mContext.getString(R.string.text_noti_order_rejected_3pl_no_shipper), info.getOrderId());
                itemType = TYPE_PRODUCT;
                break;

            // Booking templates take service name, location and booking time, in that order.
            // Without booking data the message stays "", but the row still becomes a service row.
            case "NOTI_TYPE_BOOKING_SUCCESS":
                if (info.getServiceBooking() != null) {
                    message = mContext.getString(R.string.notification_service_booking_success_message,
                        info.getServiceBooking().getServiceName(),
                        info.getServiceBooking().getLocation(),
                        info.getServiceBooking().getBookingTime());
                }
                itemType = TYPE_SERVICE;
                break;
            case "NOTI_TYPE_BOOKING_CONFIRMED":
                if (info.getServiceBooking() != null) {

                    message = mContext.getString(R.string.notification_service_booking_confirmed_message,
                        info.getServiceBooking().getServiceName(),
                        info.getServiceBooking().getLocation(),
                        info.getServiceBooking().getBookingTime());
                }
                itemType = TYPE_SERVICE;
                break;
            case "NOTI_TYPE_BOOKING_CHANGED":
                if (info.getServiceBooking() != null) {

                    message = mContext.getString(R.string.notification_service_booking_changed_message,
                        info.getServiceBooking().getServiceName(),
                        info.getServiceBooking().getLocation(),
                        info.getServiceBooking().getBookingTime());
                }
                itemType = TYPE_SERVICE;
                break;
            case "NOTI_TYPE_BOOKING_COMPLETED":
                if (info.getServiceBooking() != null) {

                    message = mContext.getString(R.string.notification_service_booking_completed_message,
                        info.getServiceBooking().getServiceName(),
                        info.getServiceBooking().getLocation(),
                        info.getServiceBooking().getBookingTime());

                }
                itemType = TYPE_SERVICE;
                break;
            case "NOTI_TYPE_BOOKING_CANCELLED":
                if (info.getServiceBooking() != null) {

                    message = mContext.getString(R.string.notification_service_booking_cancelled_message,
                        info.getServiceBooking().getServiceName(),
                        info.getServiceBooking().getLocation(),
                        info.getServiceBooking().getBookingTime());
                }
                itemType = TYPE_SERVICE;
                break;
            case "NOTI_GOSELL_MARKETING":
                message = info.getGsMarketing().getTitle();
                itemType = TYPE_MARKETING;
                break;
            case "NOTI_TYPE_LIVESTREAM_START":
                if (info.getLiveStreamInfo() != null) {
                    // Joins the live label, ": " and the stream title; for example, a title "Sale"
                    // gives the label followed by ": Sale". Without stream info only the label
                    // shows.
                    message = getContext().getString(R.string.live_stream_label_live) + ": " + info.getLiveStreamInfo().getTitle();
                } else {
                    message = getContext().getString(R.string.live_stream_label_live);
                }
                itemType = TYPE_LIVESTREAM;
                break;
            // Unknown codes, including the "" set above, reset itemType so a reused holder does
            // not keep the previous row's kind.
            default:
                itemType = TYPE_PRODUCT;
                break;
        }


        // Seen rows use eight-digit #AARRGGBB colors, whose leading pair is the alpha that
        // Color.parseColor applies; unseen rows use the six-digit, fully opaque forms.
        if (info.isSeen()){
            mMessage.setTextColor(Color.parseColor("#6E000000"));
            mSubMessage.setTextColor(Color.parseColor("#6E000000"));
            mTextTime.setTextColor(Color.parseColor("#6EAAAAAA"));
        } else {
            mMessage.setTextColor(Color.parseColor("#000000"));
            mSubMessage.setTextColor(Color.parseColor("#000000"));
            mTextTime.setTextColor(Color.parseColor("#AAAAAA"));
        }

        // Bolding needs the booking because the lengths of its service name and location decide
        // where the phrase searches resume.
        if (TYPE_SERVICE.equals(itemType) && info.getServiceBooking() != null) {
            mMessage.setText(makeBoldTextForServiceBooking(info.getType(), message, info.getServiceBooking()), TextView.BufferType.SPANNABLE);
        } else {
            mMessage.setText(message);
        }
        // Marketing rows show the marketing content, and live rows with stream info show its
        // description. Every other case hides the view with GONE so it takes no space.
        if (TYPE_MARKETING.equals(itemType)) {
            mSubMessage.setVisibility(View.VISIBLE);
            mSubMessage.setText(info.getGsMarketing().getContent());
        } else if (TYPE_LIVESTREAM.equals(itemType) && info.getLiveStreamInfo() != null) {
            mSubMessage.setVisibility(View.VISIBLE);
            mSubMessage.setText(info.getLiveStreamInfo().getDescription());
        } else {
            mSubMessage.setVisibility(View.GONE);
        }

        // The icon follows itemType alone, so a service row without booking data still gets the
        // service icon.
        if (TYPE_MARKETING.equals(itemType)) {
            mImgAvatar.setImageResource(R.mipmap.ic_notification_marketing);
        } else if (TYPE_SERVICE.equals(itemType)) {
            mImgAvatar.setImageResource(R.mipmap.ic_notification_service_booking);
        } else if (TYPE_LIVESTREAM.equals(itemType)) {
            mImgAvatar.setImageResource(R.mipmap.ic_notification_livestream);
        } else {
            mImgAvatar.setImageResource(R.mipmap.ic_notification_product);
        }

        // The raw time string is parsed into a Date by StringUtils, then formatted for display by
        // DateHelper.
        Date date = StringUtils.createDateFromString(info.getTime());
        mTextTime.setText(DateHelper.formatDate(date, true));

        // Remove mode grays the row; otherwise the row goes back to no background.
        if (info.isShowRemoveButton()) {
            btnRemove.setVisibility(View.VISIBLE);
            mRootView.setBackgroundResource(R.color.colorGrayLight);
        } else {
            btnRemove.setVisibility(View.GONE);
            mRootView.setBackground(null);
        }
    }

    /**
     * Returns a copy of message with up to four template phrases in bold, found by searching
     * message for resource strings chosen by type. The builder holds exactly message, so indices
     * found in message apply to it unchanged. Phrases that are not found stay plain.
     */
    private SpannableStringBuilder makeBoldTextForServiceBooking(String type, String message, ServiceBookingModel model) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Bold the fixed template phrases surrounding the booking details
        builder.append(message);
        int startPos_1 = -1;
        int endPos_1 = -1;
        int startPos_2 = -1;
        int endPos_2 = -1;
        int startPos_3 = -1;
        int endPos_3 = -1;
        int startPos_4 = -1;
        int endPos_4 = -1;

        // Maps the type code to a branch; any other code leaves index at -1, so no case runs and
        // the text comes back with no bold.
        int index = -1;
        switch (type) {
            case "NOTI_TYPE_BOOKING_SUCCESS":
                index = 0;
                break;
            case "NOTI_TYPE_BOOKING_CONFIRMED":
                index = 1;
                break;
            case "NOTI_TYPE_BOOKING_CHANGED":
                index = 2;
                break;
            case "NOTI_TYPE_BOOKING_COMPLETED":
                index = 3;
                break;
            case "NOTI_TYPE_BOOKING_CANCELLED":
                index = 4;
                break;
        }

        switch (index) {
            case 0:
                String subString_1 = mContext.getResources().getString(R.string.notification_service_booking_success_message_sub_string_1);
                // The opening phrase is searched from the start of message.
                startPos_1 = message.indexOf(subString_1);
                endPos_1 = startPos_1 + subString_1.length();

                String subString_2 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_in);
                // The search for the "in" phrase starts after the opening phrase plus the service
                // name, so the same characters inside the name are not matched. Example: opening
                // phrase at 0 with length 8 and a 5-character service name give a fromIndex of 13.
                // If the opening phrase is missing, startPos_1 is -1 and the start moves one
                // position earlier.
                startPos_2 = message.indexOf(subString_2, endPos_1 + model.getServiceName().length());
                endPos_2 = startPos_2 + subString_2.length();

                String subString_3 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_at);
                // Likewise, the "at" phrase search skips the location, counting from the end of
                // the "in" phrase.
                startPos_3 = message.indexOf(subString_3, endPos_2 + model.getLocation().length());
                endPos_3 = startPos_3 + subString_3.length();

                String subString_4 = mContext.getResources().getString(R.string.notification_service_booking_success_message_sub_string_2);
                // The closing phrase is searched from the start of message, so its first
                // occurrence anywhere in the text is bolded.
                startPos_4 = message.indexOf(subString_4);
                endPos_4 = startPos_4 + subString_4.length();
                break;

            case 1:
                subString_1 = mContext.getResources().getString(R.string.notification_service_booking_confirmed_message_sub_string_1);
                startPos_1 = message.indexOf(subString_1);
                endPos_1 = startPos_1 + subString_1.length();

                subString_2 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_in);
                startPos_2 = message.indexOf(subString_2, endPos_1 + model.getServiceName().length());
                endPos_2 = startPos_2 + subString_2.length();

                subString_3 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_at);
                startPos_3 = message.indexOf(subString_3, endPos_2 + model.getLocation().length());
                endPos_3 = startPos_3 + subString_3.length();

                subString_4 = mContext.getResources().getString(R.string.notification_service_booking_confirmed_message_sub_string_2);
                startPos_4 = message.indexOf(subString_4);
                endPos_4 = startPos_4 + subString_4.length();
                break;

            // The changed template has no closing phrase, so at most three spans apply for this
            // type.
            case 2:
                subString_1 = mContext.getResources().getString(R.string.notification_service_booking_changed_message_sub_string_1);
                startPos_1 = message.indexOf(subString_1);
                endPos_1 = startPos_1 + subString_1.length();

                subString_2 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_in);
                startPos_2 = message.indexOf(subString_2, endPos_1 + model.getServiceName().length());
                endPos_2 = startPos_2 + subString_2.length();

                subString_3 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_at);
                startPos_3 = message.indexOf(subString_3, endPos_2 + model.getLocation().length());
                endPos_3 = startPos_3 + subString_3.length();
                break;

            case 3:
                subString_1 = mContext.getResources().getString(R.string.notification_service_booking_completed_message_sub_string_1);
                startPos_1 = message.indexOf(subString_1);
                endPos_1 = startPos_1 + subString_1.length();

                subString_2 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_in);
                startPos_2 = message.indexOf(subString_2, endPos_1 + model.getServiceName().length());
                endPos_2 = startPos_2 + subString_2.length();

                subString_3 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_at);
                startPos_3 = message.indexOf(subString_3, endPos_2 + model.getLocation().length());
                endPos_3 = startPos_3 + subString_3.length();

                subString_4 = mContext.getResources().getString(R.string.notification_service_booking_completed_message_sub_string_2);
                startPos_4 = message.indexOf(subString_4);
                endPos_4 = startPos_4 + subString_4.length();
                break;

            case 4:
                subString_1 = mContext.getResources().getString(R.string.notification_service_booking_cancelled_message_sub_string_1);
                startPos_1 = message.indexOf(subString_1);
                endPos_1 = startPos_1 + subString_1.length();

                subString_2 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_in);
                startPos_2 = message.indexOf(subString_2, endPos_1 + model.getServiceName().length());
                endPos_2 = startPos_2 + subString_2.length();

                subString_3 = mContext.getResources().getString(R.string.notification_service_booking_sub_string_at);
                startPos_3 = message.indexOf(subString_3, endPos_2 + model.getLocation().length());
                endPos_3 = startPos_3 + subString_3.length();

                subString_4 = mContext.getResources().getString(R.string.notification_service_booking_cancelled_message_sub_string_2);
                startPos_4 = message.indexOf(subString_4);
                endPos_4 = startPos_4 + subString_4.length();
                break;
        }

        // indexOf returns -1 for an absent phrase, which this check filters out, and the end bound
        // keeps setSpan inside the text. SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at
        // either edge is not bolded.
        if (startPos_1 >= 0 && endPos_1 <= message.length()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), startPos_1, endPos_1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (startPos_2 >= 0 && endPos_2 <= message.length()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), startPos_2, endPos_2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (startPos_3 >= 0 && endPos_3 <= message.length()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), startPos_3, endPos_3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (startPos_4 >= 0 && endPos_4 <= message.length()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), startPos_4, endPos_4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;

    }

    /**
     * Replaces any earlier listener; passing null turns remove taps into no-ops.
     */
    public void setOnRemoveButtonClickedListener(OnRemoveButtonClickedListener listener) {
        mOnRemoveButtonClickedListener = listener;
    }

    /**
     * Receives the layout position of the row whose remove button was tapped, read at the moment
     * of the tap.
     */
    public interface OnRemoveButtonClickedListener {
        void onRemoveButtonClicked(int position);
    }
}
