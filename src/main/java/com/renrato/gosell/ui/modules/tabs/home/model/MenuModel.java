package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A menu of the shop with its collections.
 */
public class MenuModel {

    private long id;
    private String name;
}
