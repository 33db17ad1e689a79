/*
 * Resolves remote-config values with local fallbacks. Each getter reads a parameter through
 * RemoteConfigUtils and substitutes a built-in default when the remote value is empty or not
 * positive.
 */
package com.galrelor.connect.remoteconfig

object RemoteConfigHelper {
    internal fun getRemoteConfiguredPrivacyPolicyUrl(): String {
        val privacyPolicyUrl = RemoteConfigUtils.getStringParameterValue(PRIVACY_PREFERENCES_URL_KEY)
            .takeIf(String::isNotEmpty)
        return privacyPolicyUrl ?: "https://www.vendor.example/company/legal/privacy-policy"
    }

    internal fun getRemoteConfiguredTermsOfUseConsumerAgreementUrl(): String {
        val consumerAgreementUrl = RemoteConfigUtils.getStringParameterValue(TERMS_OF_USE_CONSUMER_AGREEMENT_URL_KEY)
            .takeIf(String::isNotEmpty)
        return consumerAgreementUrl ?: "https://www.vendor.example/company/legal/consumer-agreement"
    }

    /**
     * For example, a remote value of 0 or -5 returns default, while 800 returns 800.
     */
    internal fun getRemoteConfigTabletSizeThreshold(default: Int) = RemoteConfigUtils.getLongParameterValue(TABLET_SIZE_THRESHOLD).toInt().takeIf { it > 0 } ?: default
}
