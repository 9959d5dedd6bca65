/*
 * Carries the id of one order inside a Parcel, so that a CheckoutOrderGroup can write its orders
 * as a typed list and rebuild them through CREATOR.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order of a checked-out order group.
 */
public class CheckoutOrderGroupItem implements Parcelable {

    private long bcOrderId;

    /**
     * Reads the single long that writeToParcel writes. The two must change together if a field is
     * added.
     */
    protected CheckoutOrderGroupItem(Parcel in) {
        bcOrderId = in.readLong();
    }

    public static final Creator<CheckoutOrderGroupItem> CREATOR = new Creator<CheckoutOrderGroupItem>() {
        @Override
        public CheckoutOrderGroupItem createFromParcel(Parcel in) {
            return new CheckoutOrderGroupItem(in);
        }

        @Override
        public CheckoutOrderGroupItem[] newArray(int size) {
            return new CheckoutOrderGroupItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bcOrderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBcOrderId() {
        return bcOrderId;
    }
}
