/*
 * Abstraction for checking whether the app currently holds a given permission.
 */
package com.galrelor.connect.utils

interface PermissionManager {
    fun hasPermission(permission: Permission): Boolean
}
