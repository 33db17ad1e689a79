/*
 * Declares a class with no fields or methods beyond those inherited from Object.
 */
package com.galrelor.android.api.sales.model.payments;

public class PaymentRequirement {
}
