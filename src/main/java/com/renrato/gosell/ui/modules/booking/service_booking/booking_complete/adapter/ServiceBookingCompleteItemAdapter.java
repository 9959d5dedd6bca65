/*
 * Shows a list of service orders as rows in a RecyclerView on the booking-complete screen.
 * setServiceOrders copies the given orders into the adapter's own list, which getItemCount and
 * onBindViewHolder both read. It does not notify the adapter, so the rows change only after the
 * caller triggers a notify. onCreateViewHolder inflates the row layout and stores the parent's
 * context, which onBindViewHolder then uses to load string resources. Each row shows the order id
 * and status, the first order item's details, the total price, the item-only price struck through
 * when it is higher, and a promotion line built from the first wholesale discount or, failing
 * that, the first coupon.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.DiscountModel;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderItem;
import com.renrato.gosell.ui.widget.RoundedImageViewPlus;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceBookingCompleteItemAdapter extends RecyclerView.Adapter<ServiceBookingCompleteItemAdapter.ServiceBookingCompleteItemViewHolder> {

  private Context context;
  /**
   * This list is owned by the adapter and never replaced; it is only cleared and refilled, so the
   * caller's list is not kept.
   */
  private List<Order> serviceOrders = new ArrayList<>();

  @NonNull
  @Override
  public ServiceBookingCompleteItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // The context is cached here because onBindViewHolder needs it for string resources and
    // receives no parent view.
    context = viewGroup.getContext();
    LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
    View view = layoutInflater.inflate(R.layout.item_service_order, viewGroup, false);
    return new ServiceBookingCompleteItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ServiceBookingCompleteItemViewHolder viewHolder, int i) {
    Order order = serviceOrders.get(i);
    viewHolder.tvBookingId.setText(String.valueOf(order.getId()));
    viewHolder.tvBookingStatus.setText(order.getBookingStatus());
    OrderItem orderItem;
    // With no order items, the image, name, date, location and quantity views are cleared.
    if (order.getOrderItems() != null && order.getOrderItems().size() > 0) {
      // Only the first order item is displayed; any further items in the order are ignored.
      orderItem = order.getOrderItems().get(0);
      viewHolder.ivServiceImage.loadImage(orderItem.getImage().getFullUrl());
      viewHolder.tvServiceName.setText(orderItem.getName());

      // The model name holds the location and the time, separated by '|'
      String[] modelSplit = orderItem.getModelName().split("\\|");
      // For example, "Hall A|10:00" gives location "Hall A" and time "10:00"; a value with no '|'
      // becomes the whole location, with an empty time.
      String location = modelSplit.length > 0 ? modelSplit[0] : "";
      String time = modelSplit.length > 1 ? modelSplit[1] : "";
      String date = DateHelper.formatBookingDate(orderItem.getBookingTime(), context.getString(R.string.format_date_at_time));
      // When time is empty, the text ends in a trailing space after the date.
      viewHolder.tvDateTime.setText(date + " " + time);
      viewHolder.tvLocation.setText(location);
      viewHolder.tvQuantity.setText(context.getString(R.string.item_service_booking_cart_quantity, String.valueOf(orderItem.getQuantity())));
    } else {
      // Holders are recycled, so without this reset a row could still show the item of a
      // previously bound order.
      viewHolder.ivServiceImage.setImageDrawable(null);
      viewHolder.tvServiceName.setText("");
      viewHolder.tvDateTime.setText("");
      viewHolder.tvLocation.setText("");
      viewHolder.tvQuantity.setText("");
    }

    if (order.getOrderWholesales() != null && order.getOrderWholesales().size() > 0) {
      DiscountModel discountModel = order.getOrderWholesales().get(0);
    }

    // The currency is appended straight after the formatted number, with no separator.
    String price = BCNumberFormat.formatPrice(order.getTotalPrice()) + order.getCurrency();
    viewHolder.tvServicePrice.setText(price);

    // For example, an item-only total of 500 against a total of 450 shows the 500 struck through
    // beside 450; when they are equal, the original price is hidden.
    if (order.getTotalPriceItemOnly() > order.getTotalPrice()) {
      viewHolder.tvOriginalPrice.setVisibility(View.VISIBLE);
      String originalPrice = BCNumberFormat.formatPrice(order.getTotalPriceItemOnly()) + order.getCurrency();
      viewHolder.tvOriginalPrice.setText(originalPrice);
      // Strikethrough is added to the existing flags. The flag is never reset in the GONE branch.
      viewHolder.tvOriginalPrice.setPaintFlags(viewHolder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    } else {
      viewHolder.tvOriginalPrice.setVisibility(View.GONE);
    }

    // A wholesale discount takes precedence over coupons; only the first entry of either list is
    // shown.
    if (order.getOrderWholesales() != null && order.getOrderWholesales().size() > 0) {
      DiscountModel discountModel = order.getOrderWholesales().get(0);
      viewHolder.llPromotionContainer.setVisibility(View.VISIBLE);
      String wholesaleContent = "";
      String wholesaleValue = "";
      // A percentage value is shown as it is, so "10" becomes "10%"; any other type is parsed as a
      // double, so a non-numeric value throws NumberFormatException here.
      if ("PERCENTAGE".equals(discountModel.getWholesaleType())) {
        wholesaleValue = discountModel.getWholesaleValue() + "%";
      } else {
        wholesaleValue = BCNumberFormat.formatPrice(Double.parseDouble(discountModel.getWholesaleValue())) + order.getCurrency();
      }
      String wholesale = context.getString(R.string.wholesale_product_price_off, wholesaleValue);

      wholesaleContent = wholesale + " " + context.getString(R.string.wholesale_deposit_minimum_quantity,
          String.valueOf(discountModel.getMinimumQuantity()));
      SpannableStringBuilder sb = new SpannableStringBuilder(wholesaleContent);
      // wholesaleContent begins with wholesale, so the start is 0 and the end equal to its length;
      // the bold span therefore covers only the price-off phrase and not the minimum-quantity
      // part.
      int startValidate = wholesaleContent.indexOf(wholesale);
      int endValidate = wholesale.length();

      if (startValidate >= 0 && endValidate <= wholesaleContent.length()) {
        sb.setSpan(new StyleSpan(Typeface.BOLD), startValidate, endValidate, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      viewHolder.tvPromotionCode.setText(sb);
    } else if (order.getOrderCoupons() != null && order.getOrderCoupons().size() > 0) {
      DiscountModel discountModel = order.getOrderCoupons().get(0);
      viewHolder.llPromotionContainer.setVisibility(View.VISIBLE);
      // Builds code, then " (-", then the formatted promo amount with the currency, then ")"; for
      // a code "SALE" this reads "SALE (-" followed by the amount and ")".
      String promotion = discountModel.getCouponCode() + " (-" + BCNumberFormat.formatPrice(discountModel.getPromoAmount()) + order.getCurrency() + ")";
      viewHolder.tvPromotionCode.setText(promotion);
    } else {
      // Hiding the container is needed because a recycled holder may still have it visible from an
      // earlier order.
      viewHolder.llPromotionContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return serviceOrders.size();
  }

  public void setServiceOrders(List<Order> serviceOrders) {
    // The list is emptied before adding, so each call replaces the previous orders rather than
    // appending; passing null makes addAll throw.
    if (this.serviceOrders.size() > 0) {
      this.serviceOrders.clear();
    }
    this.serviceOrders.addAll(serviceOrders);
  }

  /**
   * Holds the row's views, bound by id from the inflated item layout.
   */
  class ServiceBookingCompleteItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_service_booking_cart_iv_service_image)
    RoundedImageViewPlus ivServiceImage;
    @BindView(R.id.item_service_booking_cart_iv_service_selected)
    ImageView ivServiceCheck;
    @BindView(R.id.item_service_booking_cart_rl_service_selected)
    RelativeLayout rlServiceCheck;
    @BindView(R.id.item_service_booking_cart_tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.item_service_booking_cart_tv_service_price)
    TextView tvServicePrice;
    @BindView(R.id.item_service_booking_cart_tv_service_discount_price)
    TextView tvOriginalPrice;
    @BindView(R.id.item_service_booking_cart_tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.item_service_booking_cart_tv_location)
    TextView tvLocation;
    @BindView(R.id.item_service_order_tv_booking_id)
    TextView tvBookingId;
    @BindView(R.id.item_service_order_tv_booking_status)
    TextView tvBookingStatus;
    @BindView(R.id.item_service_booking_cart_tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.item_service_booking_cart_tv_promotion_code)
    TextView tvPromotionCode;
    @BindView(R.id.item_service_booking_cart_rl_right_button_container)
    RelativeLayout rlRightButtonContainer;
    @BindView(R.id.item_service_booking_cart_ll_promotion_container)
    LinearLayout llPromotionContainer;

    public ServiceBookingCompleteItemViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The layout's selection and right-button controls have no use on this screen, so they are
      // hidden once when the holder is created.
      rlRightButtonContainer.setVisibility(View.GONE);
      ivServiceCheck.setVisibility(View.GONE);
      rlServiceCheck.setVisibility(View.GONE);
    }
  }
}
