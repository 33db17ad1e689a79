/*
 * Dagger module that supplies the checkout legacy handler and breadcrumb tracker. There is no
 * scope annotation, so each request builds a new instance.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.framework.BreadCrumbTracker
import com.lorrenor.featurecheckout.framework.LegacyHandler
import dagger.Module
import dagger.Provides

@Module
class CheckoutSingletonModule {

    @Provides
    fun provideLegacyHandler(): LegacyHandler{
        return LegacyHandlerImpl()
    }

    @Provides
    fun provideCheckoutScreenTracker(): BreadCrumbTracker {
        return BreadCrumbTrackerImpl()
    }
}
