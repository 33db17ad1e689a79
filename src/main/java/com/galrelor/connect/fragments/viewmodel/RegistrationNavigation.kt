/*
 * Navigation targets during registration. Login and Signup carry the email address.
 */
package com.galrelor.connect.fragments.viewmodel

sealed class RegistrationNavigation {
    object PreLoginSignup : RegistrationNavigation()
    data class Login(val emailId: String) : RegistrationNavigation()
    data class Signup(val emailId: String) : RegistrationNavigation()
    object EmailVerification : RegistrationNavigation()
}
