/*
 * Wraps nullable refund reason text under the key "refund_reasons".
 */
package com.galrelor.connect.tealium

class RefundReasons(value: String?) : TealiumDataLayerValue("refund_reasons", value)
