/*
 * Maps each login method to the display string held in loginType.
 */
package com.galrelor.connect.tealium

enum class UserLoginType(val loginType: String) {
    EMAIL("Email"),
    FACEBOOK("Facebook"),
    APPLE("Apple"),
    GOOGLE("Google"),
    LORRENOR("Lorrenor")
}
