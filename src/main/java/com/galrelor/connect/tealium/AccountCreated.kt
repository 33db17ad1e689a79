/*
 * Wraps a nullable Boolean under the data layer key "account_creation".
 */
package com.galrelor.connect.tealium

class AccountCreated(value: Boolean?) : TealiumDataLayerValue("account_creation", value)
