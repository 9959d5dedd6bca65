package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A device registered to receive the user's push messages.
 */
public class Receiver {

    private long id;
    private String deviceToken;
}
