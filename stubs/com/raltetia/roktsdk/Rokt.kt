// Stands in for the Rokt Android SDK's public API (Rokt, RoktLayout), whose vendored copy under com.raltetia lacks its model layer and Dagger graph: it shows nothing and reports no offers.
package com.raltetia.roktsdk

import android.app.Application
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

object Rokt {
    private const val TAG = "Rokt"

    private var loggingEnabled = false
    private var initialized = false
    private val eventFlow = MutableSharedFlow<Pair<String, RoktEvent>>(extraBufferCapacity = 16)

    enum class UnloadReasons { NO_OFFERS, FINISHED, INIT_FAILED, UNKNOWN }

    interface RoktInitCallback {
        fun onInitComplete(success: Boolean)
    }

    /** Succeeds when a tag id is given; there is no offers service to reach. */
    @JvmOverloads
    fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null
    ) {
        initialized = roktTagId.isNotBlank()
        log("init ${application.packageName} $appVersion: $initialized")
        callback?.onInitComplete(initialized)
    }

    fun setLoggingEnabled(enable: Boolean) {
        loggingEnabled = enable
    }

    /** Every placement ends with no offers: collectors of [viewName] get a PlacementFailure. */
    fun execute(viewName: String, attributes: Map<String, String>) {
        log("execute $viewName with ${attributes.size} attributes: no offers")
        noOffers(viewName)
    }

    fun events(viewName: String): Flow<RoktEvent> =
        eventFlow.filter { it.first == viewName }.map { it.second }

    internal fun noOffers(viewName: String) {
        eventFlow.tryEmit(viewName to RoktEvent.PlacementFailure(null))
    }

    private fun log(message: String) {
        if (loggingEnabled) Log.d(TAG, message)
    }
}

/**
 * Embedded placement. It draws nothing: once composed it hides any loading indicator and unloads
 * with [Rokt.UnloadReasons.NO_OFFERS]. The parameters cover the call forms the app uses.
 */
@Composable
fun RoktLayout(
    viewName: String,
    modifier: Modifier = Modifier,
    sdkTriggered: Boolean = false,
    fullscreen: Boolean = false,
    shouldUseTopMostViewController: Boolean = false,
    attributes: Map<String, String>? = null,
    data: Map<String, String>? = null,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onInteractive: () -> Unit = {},
    onFailure: () -> Unit = {},
    onUnload: (reason: Rokt.UnloadReasons) -> Unit = {},
    onDismissal: (reason: Rokt.UnloadReasons) -> Unit = {},
) {
    LaunchedEffect(viewName) {
        onShouldHideLoadingIndicator()
        Rokt.noOffers(viewName)
        onUnload(Rokt.UnloadReasons.NO_OFFERS)
        onDismissal(Rokt.UnloadReasons.NO_OFFERS)
    }
}
