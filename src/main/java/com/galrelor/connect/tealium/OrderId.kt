/*
 * A data-layer value keyed "order_id" that holds a nullable order identifier string.
 */
package com.galrelor.connect.tealium

class OrderId(value: String?) : TealiumDataLayerValue("order_id", value)
