package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A menu of the seller.
 */
public class SellerMenuModel {

    private long id;
    private String name;
}
