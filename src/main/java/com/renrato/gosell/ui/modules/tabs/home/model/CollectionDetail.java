package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A product collection of the shop.
 */
public class CollectionDetail {

    private long id;
    private String name;
}
