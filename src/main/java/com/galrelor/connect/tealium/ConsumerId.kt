/*
 * Wraps a nullable Int; its key is "mb_universal_id", not consumer_id.
 */
package com.galrelor.connect.tealium

class ConsumerId(value: Int?) : TealiumDataLayerValue("mb_universal_id", value)
