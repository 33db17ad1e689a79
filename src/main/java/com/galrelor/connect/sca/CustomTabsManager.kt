/*
 * Checks whether an installed browser offers a Custom Tabs service, builds a Custom Tab intent for
 * a URI, opens a URI in a plain browser, and releases a stored Custom Tabs connection. The
 * connection and session fields are shared state: the builder reads the current session, and
 * unbindService clears both. Each public method catches its own errors, so a failure shows up only
 * as a null or false result and, except for the support check, a log line.
 */
package com.galrelor.connect.sca

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

import com.galrelor.android.util.log.MBLog

/**
 * Builds and launches Custom Tab and browser intents.
 */
class CustomTabsManager(private val context: Context) {

    companion object {
        private const val TAG = "CustomTabsManager"
    }

    /**
     * When non-null, unbindService releases this through the context and then clears it together
     * with the session.
     */
    private var customTabsConnection: CustomTabsServiceConnection? = null
    private var customTabsSession: CustomTabsSession? = null

    /**
     * Check if Custom Tabs are supported on this device
     */
    fun isCustomTabsSupported(): Boolean {
        return try {
            val packageManager = context.packageManager
            // Any http URL works here; it only serves to find which installed apps can open web
            // links.
            val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
            val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)

            // Returns true at the first web handler whose package also resolves the Custom Tabs
            // service action; an empty list or no match falls through to false.
            for (info in resolvedActivityList) {
                val serviceIntent = Intent().apply {
                    action = "android.support.customtabs.action.CustomTabsService"
                    `package` = info.activityInfo.packageName
                }
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    return true
                }
            }
            false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Build Custom Tab intent
     */
    fun buildCustomTabIntent(uri: Uri): Intent? {
        return try {
            // Only builds and returns the intent; the caller is responsible for starting it.
            val customTabsIntent = CustomTabsIntent.Builder(customTabsSession)
                .setShowTitle(true)
                .setUrlBarHidingEnabled(true)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .build()

            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity instead
            // of stacking a new one, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
            customTabsIntent.intent.apply {
                data = uri
                // SafeSetFlag FLAG_ACTIVITY_CLEAR_TOP
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // SafeSetFlag FLAG_ACTIVITY_SINGLE_TOP
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // SafeSetFlag FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }

            log("Custom Tab intent built successfully")
            customTabsIntent.intent
        } catch (e: Throwable) {
            log("Failed to build Custom Tab intent: ${e.message}")
            null
        }
    }

    /**
     * Launch in regular browser
     */
    fun launchBrowser(uri: Uri): Boolean {
        return try {
            // NO_HISTORY drops the browser activity from the back stack once the user leaves it,
            // and BROWSABLE limits resolution to activities that can be opened from a link.
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // SafeSetFlag FLAG_ACTIVITY_NO_HISTORY
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                // SafeSetFlag FLAG_ACTIVITY_CLEAR_TOP
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // SafeSetFlag FLAG_ACTIVITY_SINGLE_TOP
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // SafeSetFlag FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                addCategory(Intent.CATEGORY_BROWSABLE)
            }

            // Failures such as ActivityNotFoundException, when nothing handles the URI, are caught
            // below and returned as false.
            context.startActivity(intent)
            log("Browser launched successfully")
            true
        } catch (e: Throwable) {
            log("Failed to launch browser: ${e.message}")
            false
        }
    }

    /**
     * Cleanup
     */
    fun unbindService() {
        // Does nothing when no connection is stored. The fields are cleared only after unbinding
        // succeeds, so if it throws they stay set and a later call tries again.
        customTabsConnection?.let { connection ->
            try {
                context.unbindService(connection)
                customTabsConnection = null
                customTabsSession = null
                log("CustomTabs service unbound successfully")
            } catch (e: Exception) {
                log("Failed to unbind CustomTabs service: ${e.message}")
            }
        }
    }

    private fun log(message: String) {
        MBLog.d(TAG, message)
    }
}
