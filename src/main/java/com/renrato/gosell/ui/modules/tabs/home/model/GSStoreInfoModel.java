package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The shop's info for the app: name, contact number, guest checkout, and the web-listing mode in
 * which items are only listed and buyers contact the shop by phone, Zalo or email.
 */
public class GSStoreInfoModel {

    private String shopName;
    private String contactNumber;
    private boolean allowCheckoutWithoutAccount;
    private boolean enableProductWebListing;
    private boolean enabledPhoneProductListing;
    private String phoneProductListing;
    private boolean enabledZaloProductListing;
    private String zaloProductListing;
    private boolean enabledEmailProductListing;
    private String emailProductListing;
    private String storeUrl;

    public String getShopName() {
        return shopName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public boolean isAllowCheckoutWithoutAccount() {
        return allowCheckoutWithoutAccount;
    }

    public void setAllowCheckoutWithoutAccount(boolean allowCheckoutWithoutAccount) {
        this.allowCheckoutWithoutAccount = allowCheckoutWithoutAccount;
    }

    public boolean isEnableProductWebListing() {
        return enableProductWebListing;
    }

    public boolean getEnabledPhoneProductListing() {
        return enabledPhoneProductListing;
    }

    public String getPhoneProductListing() {
        return phoneProductListing;
    }

    public boolean getEnabledZaloProductListing() {
        return enabledZaloProductListing;
    }

    public String getZaloProductListing() {
        return zaloProductListing;
    }

    public boolean getEnabledEmailProductListing() {
        return enabledEmailProductListing;
    }

    public String getEmailProductListing() {
        return emailProductListing;
    }

    /** The shop's web address, e.g. "https://renrato.example". */
    public String getStoreUrl() {
        return storeUrl;
    }
}
