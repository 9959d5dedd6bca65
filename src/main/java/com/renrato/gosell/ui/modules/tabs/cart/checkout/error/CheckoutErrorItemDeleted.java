package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/** The row is no longer in the cart. */
public class CheckoutErrorItemDeleted extends CheckoutError {
}
