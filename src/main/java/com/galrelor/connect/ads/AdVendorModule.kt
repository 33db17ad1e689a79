/*
 * Dagger bindings for the ad vendors: two singleton AdEventTracker instances are told apart by
 * qualifier, each vendor is built with the Application and one of them, and the three vendors are
 * then handed to a single AdVendorProvider that callers use to pick one by name.
 */
package com.galrelor.connect.ads

import android.app.Application
import com.galrelor.connect.ads.disco.DiscoAdEventTrackerImpl
import com.galrelor.connect.ads.disco.DiscoAdVendor
import com.galrelor.connect.ads.none.NoneAdVendor
import com.galrelor.connect.ads.rokt.RoktAdVendor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AdVendorModule {

    /**
     * Shared by the Rokt and none vendors, so their events go through the same default tracker
     * instance.
     */
    @Provides
    @Singleton
    @DefaultAdEventCallback
    fun provideDefaultAdEventCallback(): AdEventTracker = DefaultAdEventTrackerImpl()

    /**
     * Used only by the Disco vendor, keeping its event handling separate from the default tracker.
     */
    @Provides
    @Singleton
    @DiscoAdEventCallback
    fun provideDiscoAdEventCallback(): AdEventTracker = DiscoAdEventTrackerImpl()

    @Provides
    @Singleton
    fun provideRoktAdVendor(application: Application, @DefaultAdEventCallback eventCallback: AdEventTracker): AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration> {
        return RoktAdVendor(application, eventCallback)
    }

    @Provides
    @Singleton
    fun provideDiscoAdVendor(application: Application, @DiscoAdEventCallback eventCallback: AdEventTracker): AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration> {
        return DiscoAdVendor(application, eventCallback)
    }

    @Provides
    @Singleton
    fun provideNoneAdVendor(application: Application, @DefaultAdEventCallback adEventTracker: AdEventTracker): AdVendor<AdDisplayConfiguration> {
        return NoneAdVendor(application, adEventTracker)
    }

    @Provides
    @Singleton
    fun provideAdVendorFactory(
        roktVendor: AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>,
        @DiscoVendor discoVendor: AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>,
        noneVendor: AdVendor<AdDisplayConfiguration>
    ): AdVendorProvider = AdVendorProvider(
        roktVendor, discoVendor, noneVendor,
    )
}
