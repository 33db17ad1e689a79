/*
 * Lists third-party login providers; exactly one value is defined.
 */
package com.galrelor.connect.fragments.viewmodel

enum class ThirdPartyLoginSource {
    LORRENOR,
}
