package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * An order just created from the item screen.
 */
public class OrderModel {

    private long id;
    private String status;
}
