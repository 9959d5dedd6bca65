/*
 * A parcelable pair of a name and an image URL, written and read in the same fixed order.
 */
package com.renrato.gosell.ui.modules.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A membership level of the shop (also the user's own level): its name and badge image.
 */
public class MembershipInformation implements Parcelable {

    private String name;
    private String fullUrl;

    /**
     * Reads must follow writeToParcel's order, name then fullUrl; swapping either side swaps the
     * two values.
     */
    protected MembershipInformation(Parcel in) {
        name = in.readString();
        fullUrl = in.readString();
    }

    public static final Creator<MembershipInformation> CREATOR = new Creator<MembershipInformation>() {
        @Override
        public MembershipInformation createFromParcel(Parcel in) {
            return new MembershipInformation(in);
        }

        @Override
        public MembershipInformation[] newArray(int size) {
            return new MembershipInformation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them.
        dest.writeString(name);
        dest.writeString(fullUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getFullUrl() {
        return fullUrl;
    }
}
