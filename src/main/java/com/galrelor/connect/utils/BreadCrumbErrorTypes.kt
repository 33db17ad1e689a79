/*
 * Error type tags, each paired with the string value sent for it.
 */
package com.galrelor.connect.utils

enum class BreadCrumbErrorTypes(val value: String) {
    NEGATIVE_CART_TOTAL(value = "negative-cart-total"),
    SERVICE_FEE_DISABLED(value = "service-fee-disabled-fe")
}
