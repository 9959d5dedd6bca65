/*
 * Holds the receipt returned after a booking payment is confirmed and carries it between screens
 * as a Parcelable. The Parcel constructor and writeToParcel walk the same fourteen fields in the
 * same order: the strings, the double total and the typed order list. CREATOR rebuilds the object
 * through that constructor. The getters only expose the values; nothing in the class changes them
 * once they are read.
 */
package com.renrato.gosell.ui.modules.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrato.gosell.ui.modules.tabs.home.model.Order;

import java.util.List;

/**
 * Answer to a confirmed booking payment: the receipt the complete screen shows (contact, total,
 * payment method and status, the booked orders, and the shop's bank account for a transfer).
 * It travels to that screen.
 */
public class ServiceBookingCompleteResponseModel implements Parcelable {

    private String contactName;
    private String email;
    private String phoneNumber;
    private String note;
    private double totalPrice;
    private String currency;
    private String paymentMethod;
    private String paymentStatus;
    private List<Order> orders;
    /**
     * The bank fields matter only for a bank transfer, because the complete screen hides them for
     * every other method.
     */
    private String bankAccountName;
    private String bankAccountNumber;
    private String bankName;
    private String bankBranchName;
    private String bankNote;

    /**
     * A Parcel is read by position, not by name, so each read here must match the write at the
     * same position in writeToParcel. A field added in only one of the two places shifts every
     * later value.
     */
    protected ServiceBookingCompleteResponseModel(Parcel in) {
        contactName = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        note = in.readString();
        totalPrice = in.readDouble();
        currency = in.readString();
        paymentMethod = in.readString();
        paymentStatus = in.readString();
        // Pairs with writeTypedList: each Order is rebuilt with Order.CREATOR, and a null list
        // written there comes back as null.
        orders = in.createTypedArrayList(Order.CREATOR);
        bankAccountName = in.readString();
        bankAccountNumber = in.readString();
        bankName = in.readString();
        bankBranchName = in.readString();
        bankNote = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild the receipt from an Intent extra, and newArray to build
     * typed arrays of it.
     */
    public static final Creator<ServiceBookingCompleteResponseModel> CREATOR = new Creator<ServiceBookingCompleteResponseModel>() {
        @Override
        public ServiceBookingCompleteResponseModel createFromParcel(Parcel in) {
            return new ServiceBookingCompleteResponseModel(in);
        }

        @Override
        public ServiceBookingCompleteResponseModel[] newArray(int size) {
            return new ServiceBookingCompleteResponseModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(note);
        dest.writeDouble(totalPrice);
        dest.writeString(currency);
        dest.writeString(paymentMethod);
        dest.writeString(paymentStatus);
        dest.writeTypedList(orders);
        dest.writeString(bankAccountName);
        dest.writeString(bankAccountNumber);
        dest.writeString(bankName);
        dest.writeString(bankBranchName);
        dest.writeString(bankNote);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContactName() {
        return contactName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNote() {
        return note;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankNote() {
        return bankNote;
    }
}
