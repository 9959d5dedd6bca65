package com.renrato.gosell.ui.general.event;

/**
 * Tells the screens that a part of the shop changed; the target name says which
 * (e.g. "UPDATE_SHOP_NAME_EVENT").
 */
public class UpdateShopEvent {

    private final String targetName;

    public UpdateShopEvent(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetName() {
        return targetName;
    }
}
