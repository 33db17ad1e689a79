/*
 * Lists the login methods, each paired with a fixed string held in loginType.
 */
package com.galrelor.connect

enum class UserLoginType(val loginType: String) {
    EMAIL("Email"),
    LORRENOR("Lorrenor")
}
