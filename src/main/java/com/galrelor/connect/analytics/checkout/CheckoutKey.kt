/*
 * Names the analytics event; BOOKING events are sent without order details.
 */
package com.galrelor.connect.analytics.checkout

enum class CheckoutKey(val key: String) {
    CHECKOUT("checkout"),
    BOOKING("booking")
}
