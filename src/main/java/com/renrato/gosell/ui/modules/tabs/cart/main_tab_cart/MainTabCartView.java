/*
 * Receives the product and booking cart counts, or the error, and can be asked to reload.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import com.renrato.gosell.rest.response.RestError;

public interface MainTabCartView {

    void onGetShoppingCartItemCountSuccess(int productCount, int serviceCount);

    void onGetShoppingCartItemCountError(RestError error);

    void refreshData();
}
