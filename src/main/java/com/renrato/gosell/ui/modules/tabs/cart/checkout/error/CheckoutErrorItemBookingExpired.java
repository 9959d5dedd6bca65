package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/** The booked time has passed. */
public class CheckoutErrorItemBookingExpired extends CheckoutError {
}
