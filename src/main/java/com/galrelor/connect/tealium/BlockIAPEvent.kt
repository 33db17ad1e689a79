/*
 * Wraps a nullable String under the data layer key "block_iap_event".
 */
package com.galrelor.connect.tealium

class BlockIAPEvent(value: String?) : TealiumDataLayerValue("block_iap_event", value)
