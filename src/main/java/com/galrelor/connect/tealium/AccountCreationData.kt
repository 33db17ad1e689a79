/*
 * Collects account creation fields into one list for map conversion; consumerId defaults to
 * ConsumerId(0), so mb_universal_id is 0 unless replaced.
 */
package com.galrelor.connect.tealium

class AccountCreationData(
        consumerId: ConsumerId? = ConsumerId(0),
        firstName: FirstName?,
        lastName: LastName?,
        accountCreationType: AccountCreationType?,
        optInValue: OptInValue?,
        userCountry: UserCountry?,
        userEmail: UserEmail?,
        section: SectionName? = null
) : DataFieldsMapping() {
    init {
        // An OptInType() with no arguments is always placed between type and value.
        dataFields = listOf(
                consumerId, firstName, lastName, accountCreationType, OptInType(), optInValue, userCountry, userEmail, section
        )
    }
}
