/*
 * Wraps a flag provider so the flag is read once, lazily, and then cached.
 */
package com.galrelor.connect.deals

class DynamicPricingEnhancementEnabled(private val flagProvider: () -> Boolean) {
    private val enabled: Boolean by lazy {
        flagProvider()
    }

    operator fun invoke(): Boolean {
        return enabled
    }
}
