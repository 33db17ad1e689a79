/*
 * Bundles card input state with two lookups that take a string and a flag and return an Int and a
 * nullable String.
 */
package com.galrelor.ui.screen.appointment.model

data class CreditCardFormState(val creditCardFormData: CreditCardFormData = CreditCardFormData(),
                               val getCreditCardType:  (String, Boolean) -> Int,
                               val getNotAcceptedCreditCardType: (String, Boolean) -> String?)
