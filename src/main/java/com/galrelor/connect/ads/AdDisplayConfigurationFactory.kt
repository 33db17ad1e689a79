package com.galrelor.connect.ads

import android.content.Context

import com.zalvilin.discosdk.DiscoEmbeddedView
import com.zalvilin.discosdk.StyleOptions
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.api.gateway.model.AdDisplayType

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Factory class for creating AdDisplayConfiguration objects
 */
@Singleton
class AdDisplayConfigurationFactory @Inject constructor() {

    companion object {
        private const val TAG = "AdDisplayConfigurationFactory"

        // Default values
        private const val DEFAULT_DISCO_LAYOUT_ID = "APP_NATIVE_HYBRID_1.0"
        private const val DEFAULT_ROKT_VIEW_NAME = "confirmation_screen"
        private const val DEFAULT_STUDIO_ID = "unknown"

        // Custom setting keys
        const val KEY_VIEW_NAME = "viewName"
        const val KEY_STUDIO_ID = "studioId"
        const val KEY_STYLE_OPTIONS = "styleOptions"
        const val KEY_IS_COMPOSE = "isCompose"
    }

    /**
     * Create Rokt configuration with factory method
     *
     * @param adDisplayType Display type
     * @param isSandbox Whether to use sandbox mode
     * @param studioId Studio ID (default: "unknown")
     * @param viewName View name for Rokt configuration (default: "confirmation_screen")
     * @param customSettings Additional custom settings (optional)
     * @return RoktAdDisplayConfiguration
     */
    fun createRoktConfiguration(
        adDisplayType: AdDisplayType = AdDisplayType.EMBEDDED,
        isSandbox: Boolean,
        studioId: String = DEFAULT_STUDIO_ID,
        viewName: String = DEFAULT_ROKT_VIEW_NAME,
        customSettings: Map<String, Any> = emptyMap()
    ): AdDisplayConfiguration.RoktAdDisplayConfiguration {
        // A customSettings entry wins only if it is a String; a value of any other type is ignored
        // and the parameter is used.
        val resolvedViewName = customSettings[KEY_VIEW_NAME] as? String ?: viewName
        val resolvedStudioId = customSettings[KEY_STUDIO_ID] as? String ?: studioId

        MBLog.d(
            TAG,
            "Creating Rokt configuration: viewName=$resolvedViewName, studioId=$resolvedStudioId, sandbox=$isSandbox"
        )

        return AdDisplayConfiguration.RoktAdDisplayConfiguration(
            adDisplayType = adDisplayType,
            isSandbox = isSandbox,
            studioId = resolvedStudioId,
            viewName = resolvedViewName
        )
    }

    /**
     * Create Disco configuration with factory method
     *
     * @param context Android context
     * @param adDisplayType Display type
     * @param isSandbox Whether to use sandbox mode
     * @param layoutId Layout ID for Disco (default: "APP_NATIVE_HYBRID_1.0")
     * @param discoEmbeddedView Optional Disco embedded view
     * @param styleOptions Optional style options
     * @param customSettings Additional custom settings (optional)
     * @return DiscoAdDisplayConfiguration
     */
    fun createDiscoConfiguration(
        context: Context,
        adDisplayType: AdDisplayType = AdDisplayType.EMBEDDED,
        isSandbox: Boolean = true,
        layoutId: String = DEFAULT_DISCO_LAYOUT_ID,
        discoEmbeddedView: DiscoEmbeddedView? = null,
        styleOptions: StyleOptions? = null,
        customSettings: Map<String, Any> = emptyMap()
    ): AdDisplayConfiguration.DiscoAdDisplayConfiguration {
        // Same rule as for Rokt: the entry wins only if it is a StyleOptions; otherwise the
        // styleOptions parameter, possibly null, is used.
        val resolvedStyleOptions = customSettings[KEY_STYLE_OPTIONS] as? StyleOptions ?: styleOptions
        // A new view is created from context only when the caller passes none.
        val resolvedEmbeddedView = discoEmbeddedView ?: DiscoEmbeddedView(context)

        MBLog.d(TAG, "Creating Disco configuration: layoutId=$layoutId, sandbox=$isSandbox")

        return AdDisplayConfiguration.DiscoAdDisplayConfiguration(
            adDisplayType = adDisplayType,
            isSandbox = isSandbox,
            discoEmbeddedView = resolvedEmbeddedView,
            styleOptions = resolvedStyleOptions
        )
    }

    /**
     * Generic factory method that determines which configuration to create based on vendor
     *
     * @param vendorName Name of the ad vendor (Rokt, Disco)
     * @param context Android context
     * @param adDisplayType Display type
     * @param isSandbox Sandbox mode flag
     * @param customSettings Vendor-specific settings
     * @return AdDisplayConfiguration, or null for an unknown vendor
     */
    fun createConfiguration(
        vendorName: String,
        context: Context,
        adDisplayType: AdDisplayType = AdDisplayType.EMBEDDED,
        isSandbox: Boolean,
        customSettings: Map<String, Any> = emptyMap()
    ): AdDisplayConfiguration? {
        // Both sides are lowercased, so "ROKT", "rokt" and "Rokt" all select the Rokt branch.
        return when (vendorName.lowercase()) {
            // No studioId or viewName is passed here, so they come only from customSettings or
            // fall back to "unknown" and "confirmation_screen".
            AdConstants.VENDOR_NAME_ROKT.lowercase() -> createRoktConfiguration(
                adDisplayType = adDisplayType,
                isSandbox = isSandbox,
                customSettings = customSettings
            )

            // No view or style is passed here, so a new DiscoEmbeddedView is always built from
            // context and style comes only from customSettings.
            AdConstants.VENDOR_NAME_DISCO.lowercase() -> createDiscoConfiguration(
                context = context,
                adDisplayType = adDisplayType,
                isSandbox = isSandbox,
                customSettings = customSettings
            )

            else -> {
                // Unknown vendors are logged and return null rather than throwing, so callers must
                // handle a null configuration.
                MBLog.e(TAG, "Unknown vendor name: $vendorName")
                null
            }
        }
    }

    /**
     * Builder for configuration creation
     * Example usage:
     * ```
     * val config = factory.builder()
     *     .vendor(AdConstants.VENDOR_NAME_ROKT)
     *     .context(context)
     *     .displayType(AdDisplayType.EMBEDDED)
     *     .sandbox(true)
     *     .viewName("confirmation_screen")
     *     .studioId("studio-123")
     *     .build()
     * ```
     */
    fun builder(): Builder = Builder(this)

    /**
     * Defaults are EMBEDDED and sandbox on; vendor and context have no defaults and must be set
     * before build.
     */
    class Builder(private val factory: AdDisplayConfigurationFactory) {
        private var vendorName: String? = null
        private var context: Context? = null
        private var adDisplayType: AdDisplayType = AdDisplayType.EMBEDDED
        private var isSandbox: Boolean = true
        // viewName and studioId write into this map, so customSetting with the same key overwrites
        // them, last call winning.
        private val customSettings: MutableMap<String, Any> = mutableMapOf()

        fun vendor(name: String) = apply { vendorName = name }
        fun context(ctx: Context) = apply { context = ctx }
        fun displayType(type: AdDisplayType) = apply { adDisplayType = type }
        fun sandbox(enabled: Boolean) = apply { isSandbox = enabled }
        fun viewName(name: String) = apply { customSettings[KEY_VIEW_NAME] = name }
        fun studioId(id: String) = apply { customSettings[KEY_STUDIO_ID] = id }
        fun customSetting(key: String, value: Any) = apply { customSettings[key] = value }

        // Throws IllegalArgumentException if vendor or context was never set; returns null for an
        // unrecognised vendor.
        fun build(): AdDisplayConfiguration? {
            require(vendorName != null) { "Vendor name is required" }
            require(context != null) { "Context is required" }

            // The !! below cannot fail because both values were checked by require above.
            return factory.createConfiguration(
                vendorName = vendorName!!,
                context = context!!,
                adDisplayType = adDisplayType,
                isSandbox = isSandbox,
                customSettings = customSettings
            )
        }
    }
}
