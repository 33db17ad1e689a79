/*
 * Sealed login result whose one case reports whether the user is verified.
 */
package com.galrelor.connect.fragments.viewmodel

sealed class LoginResponse {
    data class Success(val isUserVerified: Boolean) : LoginResponse()
}
