/*
 * Callbacks for a location permission dialog; only the positive button must be implemented.
 */
package com.galrelor.connect.utils

interface RequestLocationPermissionDialogClickListener {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked() {
    }
}
