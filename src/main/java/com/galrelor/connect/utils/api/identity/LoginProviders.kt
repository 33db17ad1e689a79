/*
 * Lists login providers; the only entry, LORRENOR, leaves acr null.
 */
package com.galrelor.connect.utils.api.identity

enum class LoginProviders(val acr: String? = null) {
    LORRENOR
}
