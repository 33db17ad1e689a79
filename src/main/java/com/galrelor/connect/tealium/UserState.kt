/*
 * Wraps a non-null state string under the data-layer key user_state.
 */
package com.galrelor.connect.tealium

class UserState (value: String): TealiumDataLayerValue("user_state", value)
