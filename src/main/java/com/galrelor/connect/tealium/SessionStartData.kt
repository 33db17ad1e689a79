/*
 * Gathers account, consent, location and user type fields for a session start into dataFields.
 */
package com.galrelor.connect.tealium

class SessionStartData(accountCreated: AccountCreated = AccountCreated(false),
                       gender: Gender? = null,
                       consumerId: ConsumerId? = ConsumerId(0),
                       optInType: OptInType? = OptInType(),
                       optInValue: OptInValue? = null,
                       userCity: UserCity? = null,
                       userCountry: UserCountry? = null,
                       userZip: UserZip? = null,
                       userState: UserState? = null,
                       userType: UserType? = UserType()) : DataFieldsMapping() {
    /**
     * AccountCreated(false), ConsumerId(0), OptInType() and UserType() are defaults, so those
     * entries exist even when omitted; consumerId follows optInValue here, not parameter order.
     */
    init {
        dataFields = (listOf(accountCreated, gender, optInType, optInValue, consumerId, userCity,
                userCountry, userZip, userState, userType))
    }
}
