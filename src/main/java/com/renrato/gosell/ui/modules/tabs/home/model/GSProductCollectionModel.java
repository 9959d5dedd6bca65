package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A collection a product belongs to.
 */
public class GSProductCollectionModel {

    private long id;
    private String name;
}
