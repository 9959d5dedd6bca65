package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.shared.model.DiscountModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ImageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

/**
 * A cart row: the item and model (variation or booking slot) it holds, quantity, unit price and
 * the wholesale discount or coupon applied. Booking rows also carry date, time and location.
 */
public class ShoppingCartItem {

    private long id;
    private long itemId;
    private long modelId;
    private String name;
    private String modelName;
    private ImageModel image;
    private String date;
    private String bookingTime;
    private String location;
    private int quantity;
    private double price;
    private String currency;
    private WholesaleItem wholesaleItem;
    private DiscountModel coupon;

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getModelName() {
        return modelName;
    }

    public ImageModel getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public String getLocation() {
        return location;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public WholesaleItem getWholesaleItem() {
        return wholesaleItem;
    }

    public DiscountModel getCoupon() {
        return coupon;
    }

    /** The wholesale discount a wholesale check found for this row. */
    public void setWholesaleItem(WholesaleItem wholesaleItem) {
        this.wholesaleItem = wholesaleItem;
    }
}
