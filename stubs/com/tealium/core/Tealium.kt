// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.core

import android.util.Log
import com.tealium.dispatcher.Dispatch

/** Logs each tracked dispatch; there is no collection endpoint to send it to. */
class Tealium private constructor(val key: String, val config: TealiumConfig) {

    fun track(dispatch: Dispatch) {
        Log.d(TAG, "[$key] ${dispatch.name} ${dispatch.payload()}")
    }

    companion object {
        private const val TAG = "Tealium"
        @JvmStatic
        fun create(name: String, config: TealiumConfig): Tealium = Tealium(name, config)
    }
}
