/*
 * Data-layer value that sends the given string under the key "device_advertising_id".
 */
package com.galrelor.connect.tealium

class DeviceAdvertisingId(value: String): TealiumDataLayerValue("device_advertising_id", value)
