/*
 * A data-layer value keyed "order_total" that accepts any nullable Number as the amount.
 */
package com.galrelor.connect.tealium

class OrderTotal(value: Number?) : TealiumDataLayerValue("order_total", value)
