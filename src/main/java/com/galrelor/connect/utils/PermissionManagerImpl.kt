/*
 * Checks a permission through ContextCompat against the supplied context. It returns true only for
 * PERMISSION_GRANTED, and any other result gives false.
 */
package com.galrelor.connect.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionManagerImpl(private val context: Context) : PermissionManager {
    override fun hasPermission(permission: Permission): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission.manifestPermission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
