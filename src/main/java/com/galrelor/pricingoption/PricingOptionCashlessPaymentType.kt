/*
 * Lists the cashless payment types a pricing option can carry.
 */
package com.galrelor.pricingoption

enum class PricingOptionCashlessPaymentType{
    PACKAGE,
    PASS,
    RWCC
}
