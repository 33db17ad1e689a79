/*
 * Wraps a nullable Number under the data layer key "account_id".
 */
package com.galrelor.connect.tealium

class AccountId(value: Number?) : TealiumDataLayerValue("account_id", value)
