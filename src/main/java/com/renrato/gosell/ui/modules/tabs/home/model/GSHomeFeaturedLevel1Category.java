package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A top-level category featured on the home screen.
 */
public class GSHomeFeaturedLevel1Category {

    private long id;
    private String name;
}
