package com.lorrenor.featurecheckout;

/**
 * Generated interface for CheckoutDialog injector.
 */
public interface CheckoutDialog_GeneratedInjector {
    // Method to inject CheckoutDialog
    void injectCheckoutDialog(CheckoutDialog checkoutDialog);
}
