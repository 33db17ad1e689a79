/*
 * Opens a URL in a Custom Tab and reports the input's moveToNextOffer flag back as the result.
 * createIntent stores that flag, and parseResult returns it while ignoring the result code and
 * intent.
 */
package com.raltetia.core.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.customtabs.CustomTabsIntent
import com.raltetia.core.ui.BaseContract

private class InternalActivityResultContract(
    private val onError: (BaseContract.Event.UrlError) -> Unit
): ActivityResultContract<InternalUrl, Boolean>() {
    private var result: Boolean = false
    override fun createIntent(context: Context, input: InternalUrl): Intent {
        val intent = CustomTabsIntent.Builder()
            .build()
            .intent
        try {
            intent.data = Uri.parse(input.url)
            result = input.moveToNextOffer
        } catch (e: Exception) {
            // On a parse failure, onError gets the flag, result keeps its earlier value, and the
            // intent is returned without data.
            onError(BaseContract.Event.UrlError(e, input.moveToNextOffer))
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return result
    }
}
