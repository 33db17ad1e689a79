/*
 * Wraps a nullable String under the data layer key "account_name".
 */
package com.galrelor.connect.tealium

class AccountName(value: String?) : TealiumDataLayerValue("account_name", value)
