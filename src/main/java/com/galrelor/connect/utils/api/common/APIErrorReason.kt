/*
 * Lists the kinds of global API failure that can be shown to the user.
 */
package com.galrelor.connect.utils.api.common

enum class APIErrorReason {
    MAINTENANCE, LIMITED_CONNECTION, NO_CONNECTION, GENERIC, UNAUTHORIZED
}
