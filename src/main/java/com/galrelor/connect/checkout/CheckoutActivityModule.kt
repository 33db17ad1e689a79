/*
 * Dagger module that supplies the checkout activity's SCA completion-strategy switch and a
 * NavigationHandler built on it. Neither provider carries a scope, so each injection creates new
 * instances.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.framework.NavigationHandler
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import dagger.Module
import dagger.Provides

@Module
class CheckoutActivityModule {

    @Provides
    fun provideScaAuthCompletionStrategyEnabled(): SCAAuthCompletionStrategyEnabled {
        return SCAAuthCompletionStrategyEnabledImpl()
    }

    @Provides
    fun provideNavigationHandler(scaAuthCompletionStrategyEnabled: SCAAuthCompletionStrategyEnabled): NavigationHandler {
        return NavigationHandlerImpl(
            scaAuthCompletionStrategyEnabled,
            CheckoutAnalyticsTrackerImpl(AnalyticsLocator.analyticsTracker) as CheckoutAnalyticsTracker
        )
    }
}
