/*
 * Wraps a nullable String under the data layer key "currency".
 */
package com.galrelor.connect.tealium

class Currency(value: String?) : TealiumDataLayerValue("currency", value)
