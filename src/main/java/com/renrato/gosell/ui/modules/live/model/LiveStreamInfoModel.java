package com.renrato.gosell.ui.modules.live.model;

/**
 * A live stream of the shop, as a notification carries it.
 */
public class LiveStreamInfoModel {

    private long id;
    private String title;
    private String description;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
