/*
 * Carries one order group's id and its orders between screens as a Parcelable. writeToParcel
 * writes the id and then the order list. The Parcel constructor reads them back in that same
 * order, rebuilding each order through CheckoutOrderGroupItem.CREATOR.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An order group a checkout created, with its orders.
 */
public class CheckoutOrderGroup implements Parcelable {

    private long bcOrderGroupId;
    private List<CheckoutOrderGroupItem> checkoutOrderGroupItems;

    /**
     * Reads must follow writeToParcel's order exactly. Swapping them would read the list's bytes
     * as the id.
     */
    protected CheckoutOrderGroup(Parcel in) {
        bcOrderGroupId = in.readLong();
        checkoutOrderGroupItems = in.createTypedArrayList(CheckoutOrderGroupItem.CREATOR);
    }

    public static final Creator<CheckoutOrderGroup> CREATOR = new Creator<CheckoutOrderGroup>() {
        @Override
        public CheckoutOrderGroup createFromParcel(Parcel in) {
            return new CheckoutOrderGroup(in);
        }

        @Override
        public CheckoutOrderGroup[] newArray(int size) {
            return new CheckoutOrderGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bcOrderGroupId);
        // A null list is written as absent and comes back as null, not as an empty list.
        dest.writeTypedList(checkoutOrderGroupItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBcOrderGroupId() {
        return bcOrderGroupId;
    }

    public List<CheckoutOrderGroupItem> getCheckoutOrderGroupItems() {
        return checkoutOrderGroupItems;
    }
}
