/*
 * Holds one optional AuthType; with the default null, no auth_type entry results.
 */
package com.galrelor.connect.tealium

class AuthCancellationData(
        authType: AuthType? = null
) : DataFieldsMapping() {
    init {
        dataFields = listOf(
                authType
        )
    }
}
