package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/** The service no longer exists. */
public class CheckoutErrorItemNotFound extends CheckoutError {
}
