/*
 * Provides a Java-static hook for the opening activity; its body does nothing.
 */
package com.galrelor.connect.utils

import android.app.Activity

class FlavorInitialization {
    companion object {
        @JvmStatic
        fun initializeFromOpeningActivity(activity: Activity) {
        }
    }
}
