package com.zalvilin.discosdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens URLs in an external app via a browsable VIEW intent.
 */
object UrlOpener {

    /**
     * Normalizes a raw URL string into a parseable [Uri], prefixing `https://`
     * when no scheme is present.
     */
    private fun normalize(raw: String?): Uri? {
        val trimmed = raw?.trim().orEmpty()
        if (trimmed.isEmpty()) return null

        val string =
            if (Regex("""^[a-zA-Z][a-zA-Z0-9+.-]*:""").containsMatchIn(trimmed)) {
                trimmed
            } else if (!trimmed.contains('.') || trimmed.contains(' ')) {
                return null
            } else {
                "https://$trimmed"
            }

        return runCatching { Uri.parse(string) }.getOrNull()
    }

    @JvmStatic
    fun open(context: Context, rawUrl: String?): Boolean {
        val uri = normalize(rawUrl) ?: return false
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        // A failed start, e.g. no app handles the URI, gives false.
        return runCatching {
            context.startActivity(intent)
            true
        }.getOrDefault(false)
    }
}
