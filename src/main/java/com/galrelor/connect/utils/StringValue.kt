/*
 * Holds display text as empty, a literal string, or a string resource with format arguments, and
 * resolves it through a Context or in Compose.
 */
package com.galrelor.connect.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class StringValue {
    object Empty : StringValue()
    data class AnyValue(val value: String) : StringValue()
    class Resource(val resId: Int, vararg val args: Any) : StringValue()

    fun asString(context: Context?): String {
        return when (this) {
            is Empty -> {
                ""
            }
            is AnyValue -> {
                this.value
            }
            is Resource -> {
                // With a null context, resource text resolves to an empty string instead of
                // failing.
                context?.getString(this.resId, *this.args) ?: ""
            }
        }
    }

    @Composable
    fun Resource.toComposableString(): String {
        return stringResource(
            id = resId,
            formatArgs = *args
        )
    }
}
