package com.renrato.gosell.ui.general.event;

/**
 * Tells the action bars to show a new shop logo (its image URL).
 */
public class UpdateShopLogoEvent {

    public final String shopLogo;

    public UpdateShopLogoEvent(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
