package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.utils.BCNumberFormat;

import java.util.List;
import java.util.Map;

/**
 * A product or service of the shop: prices, stock, variations and its seller. itemType is e.g.
 * "BUSINESS_PRODUCT", "DEAL" or "SERVICE"; status "INACTIVE" means not on sale.
 */
public class GSProductModel {

    private long id;
    private String name;
    private String description;
    private String status;
    private String itemType;
    private String currency;
    private double newPrice;
    private double unitPrice;
    private double discount;
    private int totalItem;
    private int totalSoldItem;
    private long remainTime;
    private List<VariationModel> lstVariations;
    private Map<String, List<String>> groupVariations;
    private AuthorModel authorModel;
    private List<ImageModel> images;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getItemType() {
        return itemType;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The price paid, after the discount.
     */
    public double getNewPrice() {
        return newPrice;
    }

    /**
     * The price before the discount.
     */
    public double getUnitPrice() {
        return unitPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public String getTotalDueString() {
        return BCNumberFormat.formatPrice(newPrice) + " " + currency;
    }

    public String getUnitPriceString() {
        return BCNumberFormat.formatPrice(unitPrice) + " " + currency;
    }

    public int getTotalItem() {
        return totalItem;
    }

    /**
     * Units sold; the item screen reads it under both names.
     */
    public int getSold() {
        return totalSoldItem;
    }

    public int getTotalSoldItem() {
        return totalSoldItem;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public List<VariationModel> getLstVariations() {
        return lstVariations;
    }

    /**
     * Variation label to its values, e.g. "Color" to ["Red", "Blue"].
     */
    public Map<String, List<String>> getGroupVariations() {
        return groupVariations;
    }

    public List<ImageModel> getImages() {
        return images;
    }

    public AuthorModel getAuthorModel() {
        return authorModel;
    }

    /**
     * The seller of the item.
     */
    public static class AuthorModel {

        private long userId;

        public long getUserId() {
            return userId;
        }
    }
}
