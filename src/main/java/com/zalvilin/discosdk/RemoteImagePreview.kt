/*
 * Always returns null, whatever the URL, so no drawable override exists.
 */
package com.zalvilin.discosdk

internal fun previewOverrideDrawable(
    @Suppress("UNUSED_PARAMETER") url: String?,
): Int? = null
