package com.galrelor.connect.sca

import com.galrelor.framework.abvariant.DevelopmentFlag

/**
 * Default implementation of SCAUrlStrategy that provides:
 * - Deep link URL when DEVELOPMENT_USE_DEEPLINK_URL_FOR_SCA_CALLBACK feature flag is enabled
 * - Custom scheme URL otherwise
 */
class DefaultSCAUrlStrategy : SCAUrlStrategy {
    
    /**
     * The flag is read on every call, so the URL follows the flag's current value.
     */
    override val callbackUrl: String
        get() = if (DevelopmentFlag.DEVELOPMENT_USE_DEEPLINK_URL_FOR_SCA_CALLBACK.isFeatureEnabled()) {
            "https://links.example/sca-redirect"
        } else {
            "x-example-sca://payment"
        }
}
