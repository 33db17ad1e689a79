/*
 * Sealed base type extended by PricingOption and UserPass in this package.
 */
package com.galrelor.pricingoption

sealed class PaymentOptions
