/*
 * Maps integer cancellability codes to named states, falling back to CALL_LOCATION for any code it
 * cannot match.
 */
package com.galrelor.connect.utils.api.gateway.model

import kotlin.jvm.JvmStatic

enum class CancellabilityStatusCode(val code: Int) {
    NOT_CANCELLABLE(0),
    CANCELLABLE(1),
    LATE_CANCELLABLE(2),
    CANCELLED(3),
    DP_CANCELLABLE(4),
    CALL_LOCATION(5),
    UNPAID_LATE_CANCELLABLE(6)
    ;

    companion object {
        @JvmStatic
        fun fromInt(code: Int?): CancellabilityStatusCode {
            return try{
                // Builds a code-to-constant map on each call; a null or unmatched code such as 7
                // yields null, so CALL_LOCATION is returned.
                CancellabilityStatusCode.values().associateBy { it.code }[code]
                    ?:CALL_LOCATION
            } catch (e: Exception){
                return CALL_LOCATION
            }
        }
    }
}
