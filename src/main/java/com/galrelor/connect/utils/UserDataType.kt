/*
 * Pairs each user data type with a key string; only the guest user type exists.
 */
package com.galrelor.connect.utils

enum class UserDataType(val userDataTypeKey: String) {
    IS_GUEST_USER("IsGuestUser");
}
