package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A banner shown on the item screen.
 */
public class BannerFlatModel {

    private long id;
    private String imageUrl;
}
