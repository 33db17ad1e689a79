/*
 * Sealed login origin whose one case wraps a third-party login source.
 */
package com.galrelor.connect.fragments.viewmodel

sealed class LoginSource {
    data class ThirdPartyLogin(val source: ThirdPartyLoginSource) : LoginSource()
}
