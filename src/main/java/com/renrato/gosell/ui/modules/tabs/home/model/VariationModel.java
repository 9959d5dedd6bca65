package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A variation of an item. label and orgName hold the variation's labels and values joined by
 * "|" in the same order; status "DEACTIVE" means not on sale.
 */
public class VariationModel {

    private long id;
    private String name;
    private String versionName;
    private String label;
    private String orgName;
    private String status;
    private String description;
    private boolean userProductDescription;
    private int imagePosition;
    private int totalItem;
    private int soldItem;
    private double newPrice;
    private double orgPrice;
    private double discount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLabel() {
        return label;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True when the item's own description stands for this variation.
     */
    public boolean isUserProductDescription() {
        return userProductDescription;
    }

    /**
     * Position of the variation's image among the item's images, below 0 when it has none.
     */
    public int getImagePosition() {
        return imagePosition;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public int getSoldItem() {
        return soldItem;
    }

    public boolean isOutOfStock() {
        return totalItem - soldItem <= 0;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public double getOrgPrice() {
        return orgPrice;
    }

    public double getDiscount() {
        return discount;
    }
}
