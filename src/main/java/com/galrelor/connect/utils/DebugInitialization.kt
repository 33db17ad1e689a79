/*
 * Gives opening activities a static hook that currently does nothing.
 */
package com.galrelor.connect.utils

import android.app.Activity

class DebugInitialization {
    companion object {
        @JvmStatic fun initializeFromOpeningActivity(activity: Activity) {
            // Intentionally empty
        }
    }

}
