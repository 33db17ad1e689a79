/*
 * A data-layer value keyed "opt_in_type". It defaults to "marketing" only when no argument is
 * given.
 */
package com.galrelor.connect.tealium

class OptInType(value: String? = "marketing") : TealiumDataLayerValue("opt_in_type", value)
