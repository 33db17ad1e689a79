/*
 * Wraps a nullable String under the data layer key "account_creation_type".
 */
package com.galrelor.connect.tealium

class AccountCreationType(value: String?) : TealiumDataLayerValue("account_creation_type", value)
