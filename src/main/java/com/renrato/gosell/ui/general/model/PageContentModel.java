package com.renrato.gosell.ui.general.model;

/**
 * A shop page: its HTML body markup.
 */
public class PageContentModel {

    private String content;

    public String getContent() {
        return content;
    }
}
