/*
 * Shows the share menu item only when the location has a state and it is not Washington.
 */
package com.galrelor.connect.utils

import android.view.Menu
import com.galrelor.domain.Location

fun removeShareFunctionality(menu: Menu, menuItemId: Int, location: Location?) {
    // The item is hidden first, so every early return leaves it hidden.
    menu.findItem(menuItemId).apply {
        isVisible = false
        val state = location?.stateProvCode
        if (state == null || state.equals(WASHINGTON_STATE_CODE, true) || state.equals(WASHINGTON_STATE, true)) {
            // This returns from removeShareFunctionality itself, since apply is inline; matching
            // ignores case for both "WA" and "Washington".
            return
        }
        isVisible = true
    }
}

const val WASHINGTON_STATE = "Washington"
const val WASHINGTON_STATE_CODE = "WA"
