/*
 * A data-layer value keyed "opt_in_value" that holds a nullable Boolean opt-in choice.
 */
package com.galrelor.connect.tealium

class OptInValue(value: Boolean?) : TealiumDataLayerValue("opt_in_value", value)
