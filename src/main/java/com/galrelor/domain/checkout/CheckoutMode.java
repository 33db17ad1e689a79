/*
 * Names the five modes a checkout flow can be run in.
 */
package com.galrelor.domain.checkout;

public enum CheckoutMode {
    CLASS,
    APPT,
    ALACARTE,
    CONTRACT,
    CLASS_BOOKING
}
