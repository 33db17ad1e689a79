package com.galrelor.domain.checkout;

/**
 * The card a PaymentModel of type PAYMENT_TYPE_CREDIT_CARD pays with.
 */
public class CreditCard {
}
