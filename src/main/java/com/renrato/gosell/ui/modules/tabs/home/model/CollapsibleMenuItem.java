/*
 * Carries one menu entry, a collection id and a name, between screens as a Parcelable. Fields are
 * written and read in the same fixed order, a long and then a string. Instances are built empty
 * and filled through the setters, or rebuilt from a Parcel through CREATOR.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of a shop menu pointing at a collection; it travels to the collection screen.
 */
public class CollapsibleMenuItem implements Parcelable {

    private long collectionId;
    private String name;

    /**
     * An empty entry has collection id 0 and a null name until the setters run.
     */
    public CollapsibleMenuItem() {
    }

    protected CollapsibleMenuItem(Parcel in) {
        // The reads must follow writeToParcel exactly: the long first, then the string.
        collectionId = in.readLong();
        name = in.readString();
    }

    public static final Creator<CollapsibleMenuItem> CREATOR = new Creator<CollapsibleMenuItem>() {
        @Override
        public CollapsibleMenuItem createFromParcel(Parcel in) {
            return new CollapsibleMenuItem(in);
        }

        @Override
        public CollapsibleMenuItem[] newArray(int size) {
            return new CollapsibleMenuItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(collectionId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the entry holds no file descriptors.
        return 0;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public String getName() {
        return name;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
