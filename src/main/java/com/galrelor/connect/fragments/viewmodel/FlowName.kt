/*
 * Four named flows: pre-login registration, login, registration and email verification.
 */
package com.galrelor.connect.fragments.viewmodel

enum class FlowName {
    PreLoginRegistration,
    Login,
    Registration,
    EmailVerification
}
