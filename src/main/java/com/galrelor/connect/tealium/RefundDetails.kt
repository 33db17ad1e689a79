/*
 * Wraps nullable refund detail text under the data layer key "refund_details".
 */
package com.galrelor.connect.tealium

class RefundDetails(value: String?): TealiumDataLayerValue("refund_details", value)
