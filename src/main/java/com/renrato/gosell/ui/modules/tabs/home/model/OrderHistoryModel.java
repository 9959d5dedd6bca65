package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * One order in the user's order history.
 */
public class OrderHistoryModel {

    private long id;
    private String status;
}
