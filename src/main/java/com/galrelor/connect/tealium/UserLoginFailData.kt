/*
 * Builds the login-failure payload, passing all four optional values to dataFields in declaration
 * order, nulls kept.
 */
package com.galrelor.connect.tealium

class UserLoginFailData(
    accountCreationType: AccountCreationType? = null,
    authType: AuthType? = null,
    errorCode: ErrorCode? = null,
    errorMessage: ErrorMessage? = null
) : DataFieldsMapping() {
    init {
        dataFields = (
            listOf(
                accountCreationType,
                authType,
                errorCode,
                errorMessage
            )
        )
    }
}
