package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * An order of the user, in full.
 */
public class OrderDetailModel {

    private long id;
    private String status;
}
