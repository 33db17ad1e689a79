/*
 * Sealed set of ad display settings, so a `when` over it can be exhaustive: each variant carries a
 * display type and sandbox flag plus vendor-specific fields.
 */
package com.galrelor.connect.ads

import com.zalvilin.discosdk.DiscoEmbeddedView
import com.zalvilin.discosdk.StyleOptions
import com.galrelor.connect.utils.api.gateway.model.AdDisplayType

sealed interface AdDisplayConfiguration {
    val adDisplayType: AdDisplayType
    val isSandbox: Boolean

    data class RoktAdDisplayConfiguration(
        override val adDisplayType: AdDisplayType,
        override val isSandbox: Boolean,
        val studioId: String,
        val viewName: String,
    ) : AdDisplayConfiguration

    /**
     * styleOptions defaults to null; the factory sets it from the styleOptions custom setting or,
     * failing that, its own argument.
     */
    data class DiscoAdDisplayConfiguration(
        override val adDisplayType: AdDisplayType,
        override val isSandbox: Boolean,
        val discoEmbeddedView: DiscoEmbeddedView,
        val styleOptions: StyleOptions? = null
    ) : AdDisplayConfiguration
}
