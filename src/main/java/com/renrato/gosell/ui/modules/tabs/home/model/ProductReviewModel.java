/*
 * Holds one item review. The constructor sets only the item id, star rating and text, so id and
 * customerName stay at their defaults.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A customer's review of an item.
 */
public class ProductReviewModel {

    private long id;
    private long itemId;
    private int rating;
    private String content;

    /**
     * The order detail screen builds one of these when a review is sent; there the rating is a
     * whole number taken from a five-star bar.
     */
    public ProductReviewModel(long itemId, int rating, String content) {
        this.itemId = itemId;
        this.rating = rating;
        this.content = content;
    }

    private String customerName;

    public int getRating() {
        return rating;
    }

    public String getContent() {
        return content;
    }

    public String getCustomerName() {
        return customerName;
    }
}
