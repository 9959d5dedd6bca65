/*
 * Moves a checkout's answer between screens as a Parcelable. writeToParcel writes the total, the
 * currency, the order groups and the payment options in that order. The Parcel constructor reads
 * them back in the same order, rebuilding each group through CheckoutOrderGroup.CREATOR and so
 * each of its orders through CheckoutOrderGroupItem.CREATOR.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer to a checkout: the total, the order groups created and the payment methods offered
 * ("VISA", "ATM", "CASH", "BANK_TRANSFER"). It travels to the payment screen.
 */
public class CheckoutResponseModel implements Parcelable {

    private double totalPrice;
    private String currency;
    private List<CheckoutOrderGroup> orderGroups;
    private List<String> paymentOptions;

    /**
     * A new field must be added at the same position here and in writeToParcel, or every later
     * value is read from the wrong bytes.
     */
    protected CheckoutResponseModel(Parcel in) {
        totalPrice = in.readDouble();
        currency = in.readString();
        orderGroups = in.createTypedArrayList(CheckoutOrderGroup.CREATOR);
        paymentOptions = in.createStringArrayList();
    }

    public static final Creator<CheckoutResponseModel> CREATOR = new Creator<CheckoutResponseModel>() {
        @Override
        public CheckoutResponseModel createFromParcel(Parcel in) {
            return new CheckoutResponseModel(in);
        }

        @Override
        public CheckoutResponseModel[] newArray(int size) {
            return new CheckoutResponseModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(totalPrice);
        dest.writeString(currency);
        dest.writeTypedList(orderGroups);
        dest.writeStringList(paymentOptions);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public List<CheckoutOrderGroup> getOrderGroups() {
        return orderGroups;
    }

    public List<String> getPaymentOptions() {
        return paymentOptions;
    }
}
