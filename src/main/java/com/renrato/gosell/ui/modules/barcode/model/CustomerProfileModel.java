package com.renrato.gosell.ui.modules.barcode.model;

/**
 * The signed-in customer's profile at the shop, with the code the barcode screen shows.
 */
public class CustomerProfileModel {

    private long id;
    private String fullName;
    private String barcode;

    public String getBarcode() {
        return barcode;
    }
}
