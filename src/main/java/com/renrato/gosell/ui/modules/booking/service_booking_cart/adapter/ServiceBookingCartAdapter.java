/*
 * Renders booked-service cart rows in a RecyclerView, showing each item's image, name, booking
 * date and time, location, quantity and the price after any wholesale or coupon deduction. The
 * adapter owns copies of the items and of a selection map keyed by cart item id, both filled
 * through setters, plus the checkout errors given to showItemErrors. Binding reads all three: rows
 * whose item and model ids match an error are greyed, labelled and removed from the selection.
 * Taps on a row, its select toggle, and its edit and delete icons are passed with the item and
 * position to the listener, if one is set.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart.adapter;

import android.content.Context;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CheckoutError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CheckoutErrorItemBookingExpired;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CheckoutErrorItemDeleted;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CheckoutErrorItemNotFound;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.RoundedImageViewPlus;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceBookingCartAdapter extends RecyclerView.Adapter<ServiceBookingCartAdapter.ServiceBookingCartViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used for strings in onBindViewHolder;
     * RecyclerView creates a holder before binding it, so it is set by then.
     */
    private Context context;

    private List<ShoppingCartItem> shoppingCartItems = new ArrayList<>();
    /**
     * Keys are cart item ids from getId; a key's presence alone marks a row selected, and the
     * values are not read here. Binding removes keys of erroring items, so this map can shrink
     * without any setter call.
     */
    private Map<Long, Long> selectedServiceCartItems = new HashMap<>();
    private OnServiceBookingCartListener listener;
    /**
     * Errors from the last showItemErrors call, matched to rows by item id and model id together.
     */
    private List<CheckoutError> itemErrors = new ArrayList<>();

    @NonNull
    @Override
    public ServiceBookingCartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_booking_cart, parent, false);
        return new ServiceBookingCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceBookingCartViewHolder holder, int position) {
        ShoppingCartItem shoppingCartItem = shoppingCartItems.get(position);

        holder.ivServiceImage.loadImage(shoppingCartItem.getImage().getFullUrl());

        // The position is stored as a tag and read back when clicked, so a recycled view always
        // reports the position of its latest bind rather than one captured earlier.
        holder.rlContainer.setTag(position);
        holder.rlContainer.setOnClickListener(v -> {
            if (listener != null) {
                int pos = (int) v.getTag();
                listener.onItemClick(shoppingCartItems.get(pos), pos);
            }
        });

        holder.tvServiceName.setText(shoppingCartItem.getName());
        String bookingDate = DateHelper.formatBookingDate(shoppingCartItem.getDate(), context.getString(R.string.format_date_at_time));
        holder.tvDateTime.setText(bookingDate + " " + shoppingCartItem.getBookingTime());
        holder.tvLocation.setText(shoppingCartItem.getLocation());
        holder.tvQuantity.setText(context.getString(R.string.item_service_booking_cart_quantity, String.valueOf(shoppingCartItem.getQuantity())));

        // Undiscounted line total, e.g. price 100 × quantity 3 = 300.
        double totalPrice = shoppingCartItem.getPrice() * shoppingCartItem.getQuantity();
        // Holds the amount printed as the row's price; it stays 0.0 when the wholesale or coupon
        // deduction reaches or exceeds the line total.
        double discount = 0.0;
        if (shoppingCartItem.getWholesaleItem() != null) {
            // => use Wholesale Item
            holder.llPromotionContainer.setVisibility(View.VISIBLE);
            holder.tvServiceDiscountPrice.setVisibility(View.VISIBLE);

            // The deduction is subtracted only when smaller than the total: with total 300 and
            // discount amount 50 the row shows 250 beside a struck-through 300, while an amount of
            // 300 or more leaves 0.
            if (shoppingCartItem.getWholesaleItem().getDiscountAmount() < totalPrice) {
                discount = totalPrice - shoppingCartItem.getWholesaleItem().getDiscountAmount();
            }

            holder.tvServiceDiscountPrice.setText(BCNumberFormat.formatPrice(Double.valueOf(totalPrice)) + shoppingCartItem.getCurrency());
            // The strike-through flag is OR'd into the existing flags and stays set on a recycled
            // view; the no-promotion branch hides the view rather than clearing the flag.
            holder.tvServiceDiscountPrice.setPaintFlags(holder.tvServiceDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String promotionPrice;
            // PERCENTAGE shows the raw value followed by a percent sign; any other type is
            // formatted as a price in the item's currency.
            if ("PERCENTAGE".equals(shoppingCartItem.getWholesaleItem().getType())) {
                promotionPrice = shoppingCartItem.getWholesaleItem().getWholesaleValue() + "%";
            } else {
                promotionPrice = BCNumberFormat.formatPrice(Integer.valueOf(shoppingCartItem.getWholesaleItem().getWholesaleValue())) + shoppingCartItem.getCurrency();
            }
            String promotionCode = context.getString(R.string.wholesale_product_price_off, promotionPrice);
            String keyString = context.getString(R.string.wholesale_deposit_minimum_quantity, String.valueOf(shoppingCartItem.getWholesaleItem().getMinQuantity()));
            String promotionString = promotionCode + " " + keyString;
            SpannableStringBuilder spanPromotion = new SpannableStringBuilder(promotionString);

            // Set style span
            int start = promotionString.indexOf(promotionCode);
            int length = promotionCode.length();
            if (start >= 0 && length <= promotionString.length()) {
                spanPromotion.setSpan(new StyleSpan(Typeface.BOLD), start, start + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.tvPromotionCode.setText(spanPromotion);

        } else if(shoppingCartItem.getCoupon() != null) {
            // A coupon is used only when there is no wholesale item; the same below-total rule
            // applies to the promo amount, and the label reads the coupon code followed by the
            // formatted amount and currency in parentheses.
            holder.llPromotionContainer.setVisibility(View.VISIBLE);
            holder.tvServiceDiscountPrice.setVisibility(View.VISIBLE);

            if (shoppingCartItem.getCoupon().getPromoAmount() < totalPrice) {
                discount = totalPrice - shoppingCartItem.getCoupon().getPromoAmount();
            }

            holder.tvServiceDiscountPrice.setText(BCNumberFormat.formatPrice(Double.valueOf(totalPrice)) + shoppingCartItem.getCurrency());
            holder.tvServiceDiscountPrice.setPaintFlags(holder.tvServiceDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String promotionString = shoppingCartItem.getCoupon().getCouponCode() + " (-" + BCNumberFormat.formatPrice(shoppingCartItem.getCoupon().getPromoAmount()) + shoppingCartItem.getCurrency() + ")";
            holder.tvPromotionCode.setText(promotionString);

        } else {
            // With neither a wholesale item nor a coupon, the full line total is shown and both
            // promotion views are hidden.
            holder.tvServiceDiscountPrice.setVisibility(View.GONE);
            holder.llPromotionContainer.setVisibility(View.GONE);
            discount = shoppingCartItem.getPrice() * shoppingCartItem.getQuantity();
        }

        holder.tvServicePrice.setText(BCNumberFormat.formatPrice(Double.valueOf(discount)) + shoppingCartItem.getCurrency());

        holder.ivEditService.setTag(position);
        holder.ivEditService.setOnClickListener(v -> {
            if (listener != null) {
                int pos = (int) v.getTag();
                listener.onEditServiceCartItemClick(shoppingCartItems.get(pos), pos);
            }
        });

        holder.ivDeleteService.setTag(position);
        holder.ivDeleteService.setOnClickListener(v -> {
            if (listener != null) {
                int pos = (int) v.getTag();
                listener.onDeleteServiceCartItemClick(shoppingCartItems.get(pos), pos);
            }
        });

        // Error styling is reset first because the holder may be recycled from a row that showed
        // an error.
        holder.rlContainer.setBackgroundColor(Color.WHITE);
        holder.tvItemError.setVisibility(View.GONE);
        for (CheckoutError itemError : itemErrors) {
            // Item id and model id must both match. Several errors can match one row, in which
            // case the text of the last matching error is the one left shown.
            if (itemError.getItemId() == shoppingCartItem.getItemId()
                    && itemError.getModelId() == shoppingCartItem.getModelId()) {
                // Deselect the item that has an error
                selectedServiceCartItems.remove(shoppingCartItem.getId());

                holder.rlContainer.setBackgroundColor(Color.rgb(227, 228, 233));
                holder.tvItemError.setVisibility(View.VISIBLE);
                if (itemError instanceof CheckoutErrorItemBookingExpired) {
                    holder.tvItemError.setText(R.string.booking_error_expired);
                } else if (itemError instanceof CheckoutErrorItemDeleted) {
                    holder.tvItemError.setText(R.string.shopping_cart_checkout_item_error_deleted);
                } else if (itemError instanceof CheckoutErrorItemNotFound) {
                    holder.tvItemError.setText(R.string.shopping_cart_checkout_item_error_item_not_found);
                } else {
                    holder.tvItemError.setText(itemError.getMessage());
                }
            }
        }

        // Select item
        if (selectedServiceCartItems.containsKey(shoppingCartItem.getId())) {
            // Error rows were just removed from the map, so they always render unselected here.
            // The toggle reports an unselect when the id is present and a select otherwise; within
            // this adapter the map changes only through setSelectedServiceCartItems and the
            // removal above.
            holder.ivSelectService.setImageResource(R.mipmap.ic_selected_service_cart_item);
            // The selected icon is tinted with the theme's primary colour; the unselected branch
            // clears the tint so a recycled view does not keep it.
            holder.ivSelectService.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
            holder.rlSelectService.setTag(position);
            holder.rlSelectService.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = (int) v.getTag();
                    listener.onUnselectedServiceCartItem(shoppingCartItems.get(pos), pos);
                }
            });

        } else {
            holder.ivSelectService.setImageResource(R.mipmap.ic_unselected_service_cart_item);
            holder.ivSelectService.setColorFilter(null);
            holder.rlSelectService.setTag(position);
            holder.rlSelectService.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = (int) v.getTag();
                    listener.onSelectServiceCartItem(shoppingCartItems.get(pos), pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return shoppingCartItems.size();
    }

    /**
     * Replaces the contents by copying into the adapter's own list. It does not notify observers,
     * so the new items appear only after a later notify, such as the one in showItemErrors.
     */
    public void setShoppingCartItems(List<ShoppingCartItem> shoppingCartItems) {
        if (this.shoppingCartItems.size() > 0) {
            this.shoppingCartItems.clear();
        }
        this.shoppingCartItems.addAll(shoppingCartItems);
    }

    /**
     * Same copy-in replacement for the selection, so keys removed during binding come out of the
     * adapter's copy, not the caller's map.
     */
    public void setSelectedServiceCartItems(Map<Long, Long> selectedServiceCartItems) {
        if (!this.selectedServiceCartItems.isEmpty()) {
            this.selectedServiceCartItems.clear();
        }
        this.selectedServiceCartItems.putAll(selectedServiceCartItems);
    }

    public void setListener(OnServiceBookingCartListener listener) {
        this.listener = listener;
    }

    /**
     * Fields are filled by id from the row layout when the holder is constructed.
     */
    class ServiceBookingCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_service_booking_cart_rl_container)
        LinearLayout rlContainer;
        @BindView(R.id.item_service_booking_cart_iv_service_image)
        RoundedImageViewPlus ivServiceImage;
        @BindView(R.id.item_service_booking_cart_tv_service_name)
        FontTextView tvServiceName;
        @BindView(R.id.item_service_booking_cart_tv_date_time)
        FontTextView tvDateTime;
        @BindView(R.id.item_service_booking_cart_tv_location)
        FontTextView tvLocation;
        @BindView(R.id.item_service_booking_cart_tv_service_price)
        FontTextView tvServicePrice;
        @BindView(R.id.item_service_booking_cart_tv_service_discount_price)
        FontTextView tvServiceDiscountPrice;
        @BindView(R.id.item_service_booking_cart_tv_quantity)
        FontTextView tvQuantity;
        @BindView(R.id.item_service_booking_cart_iv_edit_service)
        ImageView ivEditService;
        @BindView(R.id.item_service_booking_cart_iv_delete_service)
        ImageView ivDeleteService;
        @BindView(R.id.item_service_booking_cart_rl_service_selected)
        RelativeLayout rlSelectService;
        @BindView(R.id.item_service_booking_cart_iv_service_selected)
        ImageView ivSelectService;
        @BindView(R.id.item_service_booking_cart_rl_right_button_container)
        RelativeLayout rlRightButtonContainer;
        @BindView(R.id.item_service_booking_cart_ll_promotion_container)
        LinearLayout llPromotionContainer;
        @BindView(R.id.item_service_booking_cart_tv_promotion_code)
        FontTextView tvPromotionCode;
        @BindView(R.id.item_service_booking_cart_tv_item_error)
        FontTextView tvItemError;

        public ServiceBookingCartViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each callback receives the item and the position read from the tapped view's tag at the
     * moment of the click.
     */
    public interface OnServiceBookingCartListener {
        void onItemClick(ShoppingCartItem shoppingCartItem, int position);
        void onSelectServiceCartItem(ShoppingCartItem shoppingCartItem, int position);
        void onUnselectedServiceCartItem(ShoppingCartItem shoppingCartItem, int position);
        void onEditServiceCartItemClick(ShoppingCartItem shoppingCartItem, int position);
        void onDeleteServiceCartItemClick(ShoppingCartItem shoppingCartItem, int position);
    }

    /**
     * Replaces the stored errors, rebinds every row and returns the cart items matching any error.
     * An item is added once per matching error, so two errors with the same item and model ids
     * give two entries. An empty error list returns an empty list and clears all error styling.
     */
    public List<ShoppingCartItem> showItemErrors(List<CheckoutError> itemErrors) {
        this.itemErrors.clear();
        this.itemErrors.addAll(itemErrors);

        List<ShoppingCartItem> shoppingCartItems = new ArrayList<>();
        for (ShoppingCartItem shoppingCartItem : this.shoppingCartItems) {
            for (CheckoutError itemError : this.itemErrors) {
                if (itemError.getItemId() == shoppingCartItem.getItemId()
                        && itemError.getModelId() == shoppingCartItem.getModelId()) {
                    shoppingCartItems.add(shoppingCartItem);
                }
            }
        }

        // Rebinding is what applies the error styling and drops erroring items from the selection;
        // the map changes only as each row is bound.
        notifyDataSetChanged();
        return shoppingCartItems;
    }

}
