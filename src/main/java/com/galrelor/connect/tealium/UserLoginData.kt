/*
 * Builds the login analytics payload: every argument is optional, and each one goes to dataFields
 * in declaration order, nulls included.
 */
package com.galrelor.connect.tealium

class UserLoginData(
    accountCreationType: AccountCreationType? = null,
    authType: AuthType? = null,
    consumerId: ConsumerId? = null,
    userEmail: UserEmail? = null,
    isEmailVerified: IsEmailVerified? = null,
    firstName: FirstName? = null,
    lastName: LastName? = null,
    flexMember: FlexMember? = null,
    optInType: OptInType? = OptInType(),
    optInValue: OptInValue? = null,
    userCountry: UserCountry? = null,
    section: SectionName? = null
) : DataFieldsMapping() {
    /**
     * optInType is the only argument that defaults to a new OptInType() instead of null, so it is
     * present unless a caller passes null explicitly.
     */
    init {
        dataFields = (
            listOf(
                accountCreationType,
                authType,
                consumerId,
                userEmail,
                isEmailVerified,
                firstName,
                lastName,
                flexMember,
                optInType,
                optInValue,
                userCountry,
                section
            )
        )
    }
}
