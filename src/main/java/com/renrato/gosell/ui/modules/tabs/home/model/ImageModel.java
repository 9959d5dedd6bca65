/*
 * Holds a single image URL and passes it between components as a Parcelable. The only constructor
 * takes a Parcel, so in this class an instance is made only through CREATOR from data that
 * writeToParcel wrote.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a cart row or an order item.
 */
public class ImageModel implements Parcelable {

    private String fullUrl;

    protected ImageModel(Parcel in) {
        fullUrl = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the one string that the Parcel constructor reads back; it can be null.
        dest.writeString(fullUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFullUrl() {
        return fullUrl;
    }
}
