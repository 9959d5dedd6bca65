/*
 * Holds a service-booking order and passes it between screens as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. The three lists are
 * rebuilt through the CREATORs of OrderItem and DiscountModel. The getters return the stored
 * fields and lists without copying them.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrato.gosell.shared.model.DiscountModel;

import java.util.List;

/**
 * A service-booking order: its booked services, totals and the wholesale discounts and coupons
 * applied to it.
 */
public class Order implements Parcelable {

    private long id;
    private String bookingStatus;
    private List<OrderItem> orderItems;
    private List<DiscountModel> orderWholesales;
    private List<DiscountModel> orderCoupons;
    private double totalPrice;
    private double totalPriceItemOnly;
    private String currency;

    protected Order(Parcel in) {
        id = in.readLong();
        bookingStatus = in.readString();
        // createTypedArrayList needs the element type's CREATOR; a list written as null comes back
        // as null, and an empty list comes back empty.
        orderItems = in.createTypedArrayList(OrderItem.CREATOR);
        // Wholesale discounts and coupons are both DiscountModel lists, so their read order must
        // match the write order, or the two would be swapped without error.
        orderWholesales = in.createTypedArrayList(DiscountModel.CREATOR);
        orderCoupons = in.createTypedArrayList(DiscountModel.CREATOR);
        // Both totals are doubles, so reading them in the wrong order would silently swap the
        // price paid and the item-only price.
        totalPrice = in.readDouble();
        totalPriceItemOnly = in.readDouble();
        currency = in.readString();
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(bookingStatus);
        // Each list must be written with writeTypedList so that createTypedArrayList in the
        // constructor can read it back.
        dest.writeTypedList(orderItems);
        dest.writeTypedList(orderWholesales);
        dest.writeTypedList(orderCoupons);
        dest.writeDouble(totalPrice);
        dest.writeDouble(totalPriceItemOnly);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public List<DiscountModel> getOrderWholesales() {
        return orderWholesales;
    }

    public List<DiscountModel> getOrderCoupons() {
        return orderCoupons;
    }

    /**
     * What is paid, after discounts.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * The items' price before discounts.
     */
    public double getTotalPriceItemOnly() {
        return totalPriceItemOnly;
    }

    public String getCurrency() {
        return currency;
    }
}
