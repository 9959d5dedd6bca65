/*
 * Carries one booked service line of an order between Android components as a Parcelable.
 * writeToParcel flattens the image, three strings and the quantity, and CREATOR rebuilds them
 * through the protected Parcel constructor.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A booked service of an order. The model name holds the location and the time as
 * "location|time"; the booking time is the booking's date.
 */
public class OrderItem implements Parcelable {

    private ImageModel image;
    private String name;
    private String modelName;
    private String bookingTime;
    private int quantity;

    /**
     * Reads back in exactly the order writeToParcel writes: image, name, model name, booking time,
     * quantity. Reordering either side without the other shifts every later field.
     */
    protected OrderItem(Parcel in) {
        image = in.readParcelable(ImageModel.class.getClassLoader());
        name = in.readString();
        modelName = in.readString();
        bookingTime = in.readString();
        quantity = in.readInt();
    }

    /**
     * Parcelable requires this field; Android uses it to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
        dest.writeString(name);
        dest.writeString(modelName);
        dest.writeString(bookingTime);
        dest.writeInt(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ImageModel getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getModelName() {
        return modelName;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public int getQuantity() {
        return quantity;
    }
}
