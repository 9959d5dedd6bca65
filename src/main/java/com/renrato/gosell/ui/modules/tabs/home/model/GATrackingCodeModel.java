package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The shop's Google Analytics tracking id.
 */
public class GATrackingCodeModel {

    private String gaCode;

    public String getGaCode() {
        return gaCode;
    }
}
