/*
 * Carries one discount record through Gson, using the JSON key on each field, and through an
 * Android Parcel: its coupon code, promo amount, wholesale rule, and the item, model and minimum
 * quantity it applies to. The parcel constructor reads fields back in exactly the order
 * writeToParcel writes them, so the two must change together. A field added to one and not the
 * other shifts every later read. Each nullable Integer travels as a presence byte followed by its
 * int only when set, while strings go straight through writeString and readString.
 */
package com.renrato.gosell.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("couponCode")
    private String couponCode;
    @Expose
    @SerializedName("promoAmount")
    private Integer promoAmount;
    @Expose
    @SerializedName("wholesaleId")
    private Integer wholesaleId;
    @Expose
    @SerializedName("itemId")
    private Integer itemId;
    @Expose
    @SerializedName("modelId")
    private Integer modelId;
    @Expose
    @SerializedName("wholesaleType")
    private String wholesaleType;
    @Expose
    @SerializedName("wholesaleValue")
    private String wholesaleValue;
    @Expose
    @SerializedName("minimumQuantity")
    private Integer minimumQuantity;

    /**
     * Rebuilds a model from a parcel positioned at data that writeToParcel wrote. A presence byte
     * of 0 leaves the Integer null and reads no int, and any other byte is followed by the int
     * itself. For example, an id of 7 is read as byte 1 then 7, while a missing promoAmount is
     * read as a single 0 byte.
     */
    protected DiscountModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        couponCode = in.readString();
        if (in.readByte() == 0) {
            promoAmount = null;
        } else {
            promoAmount = in.readInt();
        }
        if (in.readByte() == 0) {
            wholesaleId = null;
        } else {
            wholesaleId = in.readInt();
        }
        if (in.readByte() == 0) {
            itemId = null;
        } else {
            itemId = in.readInt();
        }
        if (in.readByte() == 0) {
            modelId = null;
        } else {
            modelId = in.readInt();
        }
        wholesaleType = in.readString();
        wholesaleValue = in.readString();
        if (in.readByte() == 0) {
            minimumQuantity = null;
        } else {
            minimumQuantity = in.readInt();
        }
    }

    /**
     * Parcelable requires this so the platform can recreate instances, and arrays of them, when
     * the parcel is read on the receiving side.
     */
    public static final Creator<DiscountModel> CREATOR = new Creator<DiscountModel>() {
        @Override
        public DiscountModel createFromParcel(Parcel in) {
            return new DiscountModel(in);
        }

        @Override
        public DiscountModel[] newArray(int size) {
            return new DiscountModel[size];
        }
    };

    /**
     * Writes the fields in the constructor's order: id, couponCode, promoAmount, wholesaleId,
     * itemId, modelId, wholesaleType, wholesaleValue, minimumQuantity. Writing an int without its
     * flag byte, or leaving out the 0 byte for a null, would misalign every read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(couponCode);
        if (promoAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(promoAmount);
        }
        if (wholesaleId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(wholesaleId);
        }
        if (itemId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(itemId);
        }
        if (modelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(modelId);
        }
        dest.writeString(wholesaleType);
        dest.writeString(wholesaleValue);
        if (minimumQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minimumQuantity);
        }
    }

    /**
     * Returning 0 tells the platform the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Integer getPromoAmount() {
        return promoAmount;
    }

    public void setPromoAmount(Integer promoAmount) {
        this.promoAmount = promoAmount;
    }

    public Integer getWholesaleId() {
        return wholesaleId;
    }

    public void setWholesaleId(Integer wholesaleId) {
        this.wholesaleId = wholesaleId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getWholesaleType() {
        return wholesaleType;
    }

    public void setWholesaleType(String wholesaleType) {
        this.wholesaleType = wholesaleType;
    }

    public String getWholesaleValue() {
        return wholesaleValue;
    }

    public void setWholesaleValue(String wholesaleValue) {
        this.wholesaleValue = wholesaleValue;
    }

    public Integer getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(Integer minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }
}
