/*
 * Dagger module that binds checkout feature interfaces to this app's implementations. Providers
 * that need error reporting take CheckoutErrorTracker as a parameter. Dagger fills it from
 * provideCheckoutErrorTracker, so the user, order, prerequisite and class repositories all report
 * through a NewRelicErrorTracker. OrderRepositoryImpl also receives the strategy from
 * provideSCAUrlStrategy. No provider has a scope annotation, so each injection gets a new
 * instance. The exceptions are the two flag providers, which return Kotlin objects.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository
import com.lorrenor.featurecheckout.application.classbooking.ClassRepository
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository
import com.lorrenor.featurecheckout.application.performance.CheckoutPerformanceTracker
import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.galrelor.connect.sca.DefaultSCAUrlStrategy
import com.galrelor.connect.sca.SCAUrlStrategy
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import dagger.Module
import dagger.Provides

@Module
class CheckoutViewModelModule  {

    @Provides
    fun providePaymentRepository(): PaymentRepository {
        return PaymentRepositoryImpl()
    }

    @Provides
    fun provideUserRepository(errorTracker: CheckoutErrorTracker): UserRepository {
        return UserRepositoryImpl(errorTracker)
    }

    @Provides
    fun provideSCAUrlStrategy(): SCAUrlStrategy {
        return DefaultSCAUrlStrategy()
    }

    /**
     * Swapping the SCA strategy binding changes the URL handling in OrderRepositoryImpl without
     * touching this provider.
     */
    @Provides
    fun provideOrderRepository(errorTracker: CheckoutErrorTracker,scaUrlStrategy: SCAUrlStrategy): OrderRepository {
        return OrderRepositoryImpl(errorTracker, scaUrlStrategy)
    }

    @Provides
    fun provideAppointmentRepository(): AppointmentRepository {
        return AppointmentRepositoryImpl()
    }

    @Provides
    fun provideCheckoutFTCRepository(): CheckoutFTCRepository {
        return CheckoutFTCRepositoryImpl()
    }

    /**
     * The underlying tracker is read from AnalyticsLocator when this provider runs instead of
     * being injected. It therefore has to be set up before checkout objects are injected.
     */
    @Provides
    fun provideCheckoutAnalyticsTracker(): CheckoutAnalyticsTracker {
        return CheckoutAnalyticsTrackerImpl(
            AnalyticsLocator.analyticsTracker
        )
    }

     @Provides
    fun providePrerequisiteRepository(
        errorTracker: CheckoutErrorTracker,
    ): RequiredFieldsRepository{
        // The API client comes from SwamisAPI.getInstance() and not from the Dagger graph.
        return RequiredFieldRepository(errorTracker,SwamisAPI.getInstance())
    }

    @Provides
    fun provideCheckoutPerformanceTracker(): CheckoutPerformanceTracker {
        return CheckoutPerformanceTrackerImpl()
    }
    /**
     * This one binding decides the error reporting for every repository above that takes
     * CheckoutErrorTracker.
     */
    @Provides
    fun provideCheckoutErrorTracker(): CheckoutErrorTracker {
        return NewRelicErrorTracker()
    }

    @Provides
    fun provideClassRepository(errorTracker: CheckoutErrorTracker): ClassRepository {
        return ClassBookingRepositoryImpl(errorTracker)
    }

    @Provides
    fun provideApmGiftCardSplitPaymentSupport(): ApmGiftCardSplitPaymentSupport {
        return ApmGiftCardSplitPaymentSupportImpl()
    }

    /**
     * Both flag providers return Kotlin objects, so the same instance is handed out each time.
     */
    @Provides
    fun providesCheckoutEnhancementEnabled() : CheckoutEnhancementEnabled {
        return CheckoutEnhancementsEnabledImpl
    }

    @Provides
    fun providesNewQuickBookDialogMessagingEnabled() : NewQuickBookDialogMessagingEnabled {
        return NewQuickBookDialogMessagingEnabledImpl
    }
}
