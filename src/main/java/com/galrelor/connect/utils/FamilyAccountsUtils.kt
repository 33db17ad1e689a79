/*
 * Derives family-account state from stored preferences. An account counts as family when it has
 * associated users, and a dependent counts as selected only when a non-empty selected user id also
 * exists.
 */
package com.galrelor.connect.utils

fun isFamilyAccountType(): Boolean {
    return SharedPreferencesUtils.getAssociatedUsersForCurrentUser().isNotEmpty()
}

fun getUserIdForDependentUser(): String? {
    return SharedPreferencesUtils.getSelectedUserId().takeIf { it.isNotEmpty() }
}

fun isDependentUserSelected(): Boolean {
    return isFamilyAccountType() && getUserIdForDependentUser() != null
}

fun getLastSelectedFamilyAccountId(): String? {
    return SharedPreferencesUtils.getLastSelectedFamilyAccountId().takeIf { it.isNotEmpty() }
}
