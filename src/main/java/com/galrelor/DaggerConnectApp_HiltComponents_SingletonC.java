/*
 * Builds the app's object graph with Dagger and Hilt. A root singleton component hands out
 * builders for activity-retained and service components. The retained component hands out activity
 * and ViewModel builders, and the activity component hands out fragment and view builders, down to
 * views inside fragments. Each child keeps references to its ancestors, so a binding is resolved
 * in the scope that owns it. Objects are created on demand by per-component SwitchingProvider
 * classes that map an integer id to one construction expression, wrapped in DoubleCheck or
 * SingleCheck where one instance must be shared for that component's lifetime.
 */
package com.galrelor;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.lorrenor.featurecheckout.CheckoutDialog;
import com.lorrenor.featurecheckout.CheckoutDialog_MembersInjector;
import com.lorrenor.featurecheckout.application.appointment.usecase.UpdateOrderWithPaymentOption;
import com.lorrenor.featurecheckout.application.classbooking.ClassRepository;
import com.lorrenor.featurecheckout.application.classbooking.CreateOrderForClass;
import com.lorrenor.featurecheckout.application.familyaccount.usecase.FetchFamilyAccountDetailsUsecase;
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithAppointment;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithContract;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithGiftCard;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithIntroOffer;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithPass;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.RemoveGiftCardFromOrder;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethod;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethodForContract;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForAppointment;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForClass;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.NavigationHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMBottomCTAClickHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMExceptionHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMFTCScreenshotHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMFamilyAccountHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMGpayHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMHandleSuccess;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMInteractorInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMPaymentHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMPrerequisitesHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMSCAHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel_HiltModules;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorFactory;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentBeginCheckoutHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentPaymentOptionHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentSCAResultHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentUIHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingBeginCheckoutHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingPaymentOptionHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingPrerequisiteHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingSCAResultHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassUIHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractBeginCheckoutHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractFTCHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractPaymentHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractSCAResultHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractUIHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardBeginCheckoutHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardSCAResultHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardUIHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultFamilyAccountHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferBeginCheckoutHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferSCAResultHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferUIHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassApmHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassBeginCheckoutHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassInitializer;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassSCAResultHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassUIHandler;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.activities.MainActivity_MembersInjector;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.activities.TourActivity_MembersInjector;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.activities.details.DealDetailsActivity;
import com.galrelor.connect.activities.list.services.EventListActivity;
import com.galrelor.connect.activities.list.services.PricingListActivity;
import com.galrelor.connect.activities.list.services.RoutineServicesActivity;
import com.galrelor.connect.activities.list.services.classes.ClassListActivity;
import com.galrelor.connect.activities.list.services.classes.ClassPricingListActivity;
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity;
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity;
import com.galrelor.connect.activities.list.services.classes.RebookClassListActivity;
import com.galrelor.connect.activities.list.services.classes.StaffsClassesFragment;
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity;
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel;
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel_HiltModules;
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.galrelor.connect.activities.workflow.ConfirmAppointmentActivity;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity_MembersInjector;
import com.galrelor.connect.activities.workflow.booking.di.FullScreenConfirmationScreenModule_ProvideDefaultLocationRepositoryFactory;
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel;
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel_HiltModules;
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.galrelor.connect.ads.AdDisplayConfiguration;
import com.galrelor.connect.ads.AdDisplayConfigurationFactory;
import com.galrelor.connect.ads.AdEventTracker;
import com.galrelor.connect.ads.AdVendor;
import com.galrelor.connect.ads.AdVendorModule_ProvideAdVendorFactoryFactory;
import com.galrelor.connect.ads.AdVendorModule_ProvideDefaultAdEventCallbackFactory;
import com.galrelor.connect.ads.AdVendorModule_ProvideDiscoAdEventCallbackFactory;
import com.galrelor.connect.ads.AdVendorModule_ProvideDiscoAdVendorFactory;
import com.galrelor.connect.ads.AdVendorModule_ProvideNoneAdVendorFactory;
import com.galrelor.connect.ads.AdVendorModule_ProvideRoktAdVendorFactory;
import com.galrelor.connect.ads.AdVendorProvider;
import com.galrelor.connect.checkout.CheckoutActivityModule;
import com.galrelor.connect.checkout.CheckoutActivityModule_ProvideNavigationHandlerFactory;
import com.galrelor.connect.checkout.CheckoutActivityModule_ProvideScaAuthCompletionStrategyEnabledFactory;
import com.galrelor.connect.checkout.CheckoutSingletonModule;
import com.galrelor.connect.checkout.CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory;
import com.galrelor.connect.checkout.CheckoutSingletonModule_ProvideLegacyHandlerFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideAppointmentRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideCheckoutPerformanceTrackerFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideClassRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideOrderRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvidePaymentRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvidePrerequisiteRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideSCAUrlStrategyFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvideUserRepositoryFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory;
import com.galrelor.connect.checkout.CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory;
import com.galrelor.connect.checkout.SCAAuthCompletionStrategyEnabled;
import com.galrelor.connect.classes.ClassTypeDetailsViewModel;
import com.galrelor.connect.classes.ClassTypeDetailsViewModel_HiltModules;
import com.galrelor.connect.classes.ClassTypeDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.galrelor.connect.classes.ClassTypeDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.galrelor.connect.common.repository.LocationDataSource;
import com.galrelor.connect.di.ScheduleClassListViewmodelModule;
import com.galrelor.connect.di.ScheduleClassListViewmodelModule_ProvideFetchScheduleClassesAndEnrolmentsFactory;
import com.galrelor.connect.di.ScheduleClassListViewmodelModule_ProvideLocationDatasourceFactory;
import com.galrelor.connect.explore.result.ExploreResultActivity;
import com.galrelor.connect.fragments.ClassListPagerFragment;
import com.galrelor.connect.fragments.search.FitnessSearchFragment;
import com.galrelor.connect.giftcards.GiftCardPickerActivity;
import com.galrelor.connect.utils.PermissionManager;
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore;
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow;
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar;
import com.galrelor.connect.utils.calendar.CalendarNavigationHandler;
import com.galrelor.connect.utils.calendar.CalendarRepository;
import com.galrelor.connect.utils.calendar.CalendarSyncErrorTracker;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideActivityCalendarCoroutineScopeFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideAddEventToUserCalendarWorkflowFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideAnalyticsTrackerFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideAutoSyncEventOnUserCalendarFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideCalendarNavigationHandlerFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideCalendarRepositoryFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvideCalendarSyncErrorTrackerFactory;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule_ProvidePermissionManagerFactory;
import com.galrelor.connect.utils.calendar.di.CalendarViewModelModule_ProvideAutoSyncEventOnUserCalendarFactory;
import com.galrelor.connect.utils.calendar.di.CalendarViewModelModule_ProvideCalendarRepositoryFactory;
import com.galrelor.connect.utils.calendar.di.CalendarViewModelModule_ProvideClassBookingAutoSyncFactory;
import com.galrelor.connect.utils.calendar.di.CalendarViewModelModule_ProvidePermissionManagerFactory;
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync;
import com.galrelor.domain.usecase.FetchAppointmentVisit;
import com.galrelor.domain.usecase.FetchScheduledClassesAndEnrolments;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ActivityModule_ProvideFragmentActivityFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds no state of its own, and every component implementation below is a nested static class
 * reached only through builder(). The suppressed warnings cover the unchecked (T) casts in each
 * SwitchingProvider.get() and the raw Provider casts used when the ViewModel map is filled in
 * getHiltViewModelMap().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerConnectApp_HiltComponents_SingletonC {
  // The private constructor leaves builder() as the only entry point, so no instance of this outer
  // holder class can exist.
  private DaggerConnectApp_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on each call. Two builds therefore give two independent graphs, each
  // with its own memoized instances, and the DoubleCheck-scoped objects are app-wide single
  // instances only as long as one built component is kept and reused.
  public static Builder builder() {
    return new Builder();
  }

  // Collects module instances before build(). Each setter rejects null with the
  // NullPointerException thrown by Preconditions.checkNotNull. A setter may be called more than
  // once, and the last value given is the one build() uses.
  public static final class Builder {
    /**
     * Required. build() refuses to run without it, because the ad vendor cases read the
     * application from it, as do the ViewModel-level calendar bindings (ids 76 and 77) and the
     * confirmation-screen ViewModel.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional. When the setter was never called, build() creates a default instance, so a caller
     * can pass a configured module but is not obliged to.
     */
    private CheckoutSingletonModule checkoutSingletonModule;

    private Builder() {
    }

    /**
     * Stores the module for build(). Passing null fails at once, here, rather than later during
     * build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder checkoutSingletonModule(CheckoutSingletonModule checkoutSingletonModule) {
      this.checkoutSingletonModule = Preconditions.checkNotNull(checkoutSingletonModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule when it
     * was never set. Only after that check passes is the optional module defaulted and the root
     * component constructed, so a failed build leaves no half-built graph behind.
     */
    public ConnectApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Null here can only mean the setter was never called, because the setter refuses null. Each
      // build that lacks the module therefore gets its own default instance.
      if (checkoutSingletonModule == null) {
        this.checkoutSingletonModule = new CheckoutSingletonModule();
      }
      // Construction only wraps SwitchingProviders in memoizing providers. No ad vendor or session
      // store object exists until something first asks for it.
      return new SingletonCImpl(applicationContextModule, checkoutSingletonModule);
    }
  }

  // Root component, which owns the app-wide instances. Its eight provider fields are filled by
  // initialize() inside the constructor, before any caller can reach get(). Each SwitchingProvider
  // reads them back through singletonCImpl when a value is first requested, so child components
  // always see the root's memoized objects and never private copies.
  private static final class SingletonCImpl extends ConnectApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final CheckoutSingletonModule checkoutSingletonModule;

    /**
     * Self-reference handed to each SwitchingProvider so it can reach this component's fields. It
     * is a field initializer, and Java runs those before the constructor body, so it is already
     * set when initialize() passes it along.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized session store built by case 0. MainActivity and TourActivity both read this field,
     * so both receive one shared object for the life of this component.
     */
    private Provider<BranchLinkWithIdSessionStore> branchLinkWithIdSessionStoreProvider;

    private Provider<AdDisplayConfigurationFactory> adDisplayConfigurationFactoryProvider;

    /**
     * Tracker given to the vendors built by cases 3 and 7. Because it is wrapped in DoubleCheck,
     * both of those vendors are handed the very same tracker object.
     */
    private Provider<AdEventTracker> provideDefaultAdEventCallbackProvider;

    private Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> provideRoktAdVendorProvider;

    /**
     * A second AdEventTracker binding, distinct from the one above although the type is the same.
     * Only the case 5 vendor receives it, so its events stay apart from the tracker shared by
     * cases 3 and 7.
     */
    private Provider<AdEventTracker> provideDiscoAdEventCallbackProvider;

    private Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> provideDiscoAdVendorProvider;

    private Provider<AdVendor<AdDisplayConfiguration>> provideNoneAdVendorProvider;

    /**
     * Top of the ad chain. Its first get() forces the three vendor providers, which in turn force
     * their two trackers, so on a cold start one call here builds six objects: itself, three
     * vendors and two trackers.
     */
    private Provider<AdVendorProvider> provideAdVendorFactoryProvider;

    /**
     * Modules are stored before initialize() so that the cases reading applicationContextModule or
     * checkoutSingletonModule find them set. Nothing is built eagerly, because initialize() only
     * wraps SwitchingProviders.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        CheckoutSingletonModule checkoutSingletonModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.checkoutSingletonModule = checkoutSingletonModuleParam;
      initialize(applicationContextModuleParam, checkoutSingletonModuleParam);

    }

    /**
     * Assignment order is not load-bearing. SwitchingProvider.get() looks up sibling fields only
     * when it is called, and nothing calls get() during initialize(). What does matter is that
     * each field is paired with the id whose case builds its type. Thanks to the unchecked cast, a
     * wrong pairing would still compile and would only surface later, as a ClassCastException or,
     * where the erased types match, as a silently wrong object.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final CheckoutSingletonModule checkoutSingletonModuleParam) {
      // DoubleCheck memoizes with double-checked locking. The first get() from any thread runs the
      // case once, and every later get() returns that result. If the case throws, nothing is
      // stored and the next get() tries again.
      this.branchLinkWithIdSessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<BranchLinkWithIdSessionStore>(singletonCImpl, 0));
      this.adDisplayConfigurationFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AdDisplayConfigurationFactory>(singletonCImpl, 1));
      // Id 4 is assigned before id 3, which depends on it. The order only mirrors the
      // dependencies, since the lookup happens lazily in get().
      this.provideDefaultAdEventCallbackProvider = DoubleCheck.provider(new SwitchingProvider<AdEventTracker>(singletonCImpl, 4));
      this.provideRoktAdVendorProvider = DoubleCheck.provider(new SwitchingProvider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>>(singletonCImpl, 3));
      this.provideDiscoAdEventCallbackProvider = DoubleCheck.provider(new SwitchingProvider<AdEventTracker>(singletonCImpl, 6));
      this.provideDiscoAdVendorProvider = DoubleCheck.provider(new SwitchingProvider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>>(singletonCImpl, 5));
      this.provideNoneAdVendorProvider = DoubleCheck.provider(new SwitchingProvider<AdVendor<AdDisplayConfiguration>>(singletonCImpl, 7));
      // Id 2 is set last although it has the lowest id among the vendor bindings. It is the
      // provider that reads ids 3, 5 and 7, and ids are not tied to field order.
      this.provideAdVendorFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AdVendorProvider>(singletonCImpl, 2));
    }

    /**
     * The application object has no members to inject from this graph, so the body is empty. It
     * exists because the parent component type declares it.
     */
    @Override
    public void injectConnectApp(ConnectApp connectApp) {
    }

    /**
     * An empty set means this graph contributes no value for that flag, and Hilt then falls back
     * to its own default behavior for fragment contexts.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder bound to this root. A retained component built from it
     * survives configuration changes of the activity, which is why ViewModel components are
     * parented on it rather than on an activity.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services hang directly off the root. A service component can reach singleton bindings but
     * nothing that is activity-, retained- or ViewModel-scoped.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * One class serves every root-level binding. The id picks a case in get(), and the
     * singletonCImpl reference lets a case pull its dependencies through the root's memoized
     * fields instead of building private copies.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds a new object on every call. Sharing comes only from the DoubleCheck wrapper placed
       * around each instance in initialize(), so calling an unwrapped SwitchingProvider directly
       * would bypass the scope.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore 
          return (T) new BranchLinkWithIdSessionStore();

          case 1: // com.galrelor.connect.ads.AdDisplayConfigurationFactory 
          return (T) new AdDisplayConfigurationFactory();

          case 2: // com.galrelor.connect.ads.AdVendorProvider 
          // Reads the three vendor fields through their DoubleCheck wrappers, so the provider
          // receives the same vendor instances any other consumer would. The argument order must
          // match the module method's parameter order.
          return (T) AdVendorModule_ProvideAdVendorFactoryFactory.provideAdVendorFactory(singletonCImpl.provideRoktAdVendorProvider.get(), singletonCImpl.provideDiscoAdVendorProvider.get(), singletonCImpl.provideNoneAdVendorProvider.get());

          case 3: // com.galrelor.connect.ads.AdVendor<com.galrelor.connect.ads.AdDisplayConfiguration.RoktAdDisplayConfiguration> 
          // The application object is looked up through the module on each build. Only the tracker
          // comes from a shared field: the id 4 tracker, which the id 7 vendor also receives.
          return (T) AdVendorModule_ProvideRoktAdVendorFactory.provideRoktAdVendor(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideDefaultAdEventCallbackProvider.get());

          case 4: // com.galrelor.connect.ads.AdEventTracker 
          return (T) AdVendorModule_ProvideDefaultAdEventCallbackFactory.provideDefaultAdEventCallback();

          case 5: // com.galrelor.connect.ads.AdVendor<com.galrelor.connect.ads.AdDisplayConfiguration.DiscoAdDisplayConfiguration> 
          // Uses the id 6 tracker. Events from this vendor therefore go to a tracker distinct from
          // the one shared by ids 3 and 7.
          return (T) AdVendorModule_ProvideDiscoAdVendorFactory.provideDiscoAdVendor(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideDiscoAdEventCallbackProvider.get());

          case 6: // com.galrelor.connect.ads.AdEventTracker 
          return (T) AdVendorModule_ProvideDiscoAdEventCallbackFactory.provideDiscoAdEventCallback();

          case 7: // com.galrelor.connect.ads.AdVendor<com.galrelor.connect.ads.AdDisplayConfiguration> 
          // Shares the id 4 tracker with id 3. Giving this vendor a tracker of its own would take
          // a new binding, field and case, not just a change here.
          return (T) AdVendorModule_ProvideNoneAdVendorFactory.provideNoneAdVendor(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideDefaultAdEventCallbackProvider.get());

          // Unreachable while every id used in initialize() has a case. The AssertionError carries
          // the id, which points straight at a mismatch between the two.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Created fresh by retainedComponentBuilder(). The caller must supply a SavedStateHandleHolder
  // before build(); otherwise build() throws IllegalStateException.
  private static final class ActivityRetainedCBuilder implements ConnectApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.ActivityRetainedC build() {
      // Fails fast with IllegalStateException when the holder setter was never called. The setter
      // itself already refuses null.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // The scope that survives activity recreation. It is the parent of both activity components and
  // ViewModel components, which is why ViewModelCBuilder receives this object and not an
  // ActivityCImpl.
  private static final class ActivityRetainedCImpl extends ConnectApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized, so every caller of getActivityRetainedLifecycle() within this retained scope gets
     * one lifecycle object, even across activities recreated under it.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // The only binding owned by this scope. Wrapping it in DoubleCheck is what makes the result
      // per retained component rather than per call.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each activity instance gets its own ActivityCImpl from a new builder. All such activities
     * share this retained component and the root above it.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Delegates to the memoized provider. The first call builds the lifecycle through the module,
     * and later calls return the same object.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * The same id dispatch as the root's, with a single case. It carries references to both levels
     * so a case can read bindings from either.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Calls Hilt's lifecycle module. Per-scope sharing comes from the DoubleCheck wrapper
          // set up in initialize(), not from this call.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // build() pairs the activity with a newly constructed CheckoutActivityModule. Each activity
  // component therefore owns its own module instance, and cases 8 and 9 read that one.
  private static final class ActivityCBuilder implements ConnectApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // An activity must have been set, otherwise IllegalStateException. The module is created
      // here rather than supplied by the caller, so the builder exposes no setter for it.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new CheckoutActivityModule(), activity);
    }
  }

  // Per-activity scope. The calendar helpers, the permission manager and the checkout navigation
  // handler built here belong to one activity. Its fragments share them through
  // FragmentCImpl.activityCImpl, so a CheckoutDialog gets its host activity's navigation handler.
  private static final class ActivityCImpl extends ConnectApp_HiltComponents.ActivityC {
    private final CheckoutActivityModule checkoutActivityModule;

    private final Activity activity;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Wrapped in SingleCheck instead of DoubleCheck. SingleCheck memoizes without locking, so
     * under concurrent first calls the case may run more than once. Every other provider in this
     * component uses DoubleCheck.
     */
    private Provider<FragmentActivity> provideFragmentActivityProvider;

    /**
     * An activity-scoped permission manager built from the FragmentActivity. The calendar
     * repository (id 4) and the auto-sync object (id 1) both read this field, so they hold the
     * same manager.
     */
    private Provider<PermissionManager> providePermissionManagerProvider;

    /**
     * Built from both the FragmentActivity and the id 2 manager. The workflow and the auto-sync
     * object receive this one repository.
     */
    private Provider<CalendarRepository> provideCalendarRepositoryProvider;

    private Provider<AutoSyncEventOnUserCalendar> provideAutoSyncEventOnUserCalendarProvider;

    private Provider<CalendarNavigationHandler> provideCalendarNavigationHandlerProvider;

    private Provider<CalendarSyncErrorTracker> provideCalendarSyncErrorTrackerProvider;

    /**
     * Built from the FragmentActivity and memoized, so every use of the calendar workflow within
     * this activity shares one scope object.
     */
    private Provider<CoroutineScope> provideActivityCalendarCoroutineScopeProvider;

    private Provider<AddEventToUserCalendarWorkflow> provideAddEventToUserCalendarWorkflowProvider;

    /**
     * Read only by the navigation handler case (id 8). Its value comes from this activity's own
     * CheckoutActivityModule.
     */
    private Provider<SCAAuthCompletionStrategyEnabled> provideScaAuthCompletionStrategyEnabledProvider;

    /**
     * Injected into each CheckoutDialog hosted by this activity. Because it is memoized, all such
     * dialogs share one handler.
     */
    private Provider<NavigationHandler> provideNavigationHandlerProvider;

    /**
     * Fields are stored before initialize() so that case 3, which reads activity, and cases 8 and
     * 9, which read checkoutActivityModule, find them set whenever a get() first reaches them.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl,
        CheckoutActivityModule checkoutActivityModuleParam, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
      this.checkoutActivityModule = checkoutActivityModuleParam;



      initialize(checkoutActivityModuleParam, activityParam);

    }

    /**
     * Worked trace: the first provideAddEventToUserCalendarWorkflowProvider.get() runs case 0,
     * which needs id 1; id 1 needs id 2, and id 2 needs id 3, which adapts the activity. Id 4 then
     * reuses the same manager, and ids 5, 6 and 7 fill in the rest. That gives eight memoized
     * objects (ids 0 to 7) plus one analytics tracker, which is not memoized.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CheckoutActivityModule checkoutActivityModuleParam,
        final Activity activityParam) {
      // The FragmentActivity provider comes first, but only for readability. Ids 2, 4, 5 and 7
      // reach it lazily, whatever the assignment order.
      this.provideFragmentActivityProvider = SingleCheck.provider(new SwitchingProvider<FragmentActivity>(singletonCImpl, activityRetainedCImpl, activityCImpl, 3));
      this.providePermissionManagerProvider = DoubleCheck.provider(new SwitchingProvider<PermissionManager>(singletonCImpl, activityRetainedCImpl, activityCImpl, 2));
      this.provideCalendarRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CalendarRepository>(singletonCImpl, activityRetainedCImpl, activityCImpl, 4));
      this.provideAutoSyncEventOnUserCalendarProvider = DoubleCheck.provider(new SwitchingProvider<AutoSyncEventOnUserCalendar>(singletonCImpl, activityRetainedCImpl, activityCImpl, 1));
      this.provideCalendarNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CalendarNavigationHandler>(singletonCImpl, activityRetainedCImpl, activityCImpl, 5));
      this.provideCalendarSyncErrorTrackerProvider = DoubleCheck.provider(new SwitchingProvider<CalendarSyncErrorTracker>(singletonCImpl, activityRetainedCImpl, activityCImpl, 6));
      this.provideActivityCalendarCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, activityRetainedCImpl, activityCImpl, 7));
      // Id 0 is the workflow that the confirmation-screen activity injects. Its field is assigned
      // after all six providers it reads, although correctness does not depend on that order.
      this.provideAddEventToUserCalendarWorkflowProvider = DoubleCheck.provider(new SwitchingProvider<AddEventToUserCalendarWorkflow>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
      this.provideScaAuthCompletionStrategyEnabledProvider = DoubleCheck.provider(new SwitchingProvider<SCAAuthCompletionStrategyEnabled>(singletonCImpl, activityRetainedCImpl, activityCImpl, 9));
      this.provideNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<NavigationHandler>(singletonCImpl, activityRetainedCImpl, activityCImpl, 8));
    }

    /**
     * No members of this activity are injected from this graph, so the body is empty. It remains
     * because the parent component type declares it.
     */
    @Override
    public void injectConfirmAppointmentActivity(ConfirmAppointmentActivity confirmAppointmentActivity) {
    }

    @Override
    public void injectGiftCardPickerActivity(GiftCardPickerActivity giftCardPickerActivity) {
    }

    /**
     * Forwards to a private helper that sets the members. The helper returns the instance, while
     * the public method keeps the void signature the parent type declares.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectTourActivity(TourActivity tourActivity) {
      injectTourActivity2(tourActivity);
    }

    /**
     * Like injectConfirmAppointmentActivity, each empty inject method from here down to the rebook
     * class list activity has no members to set from this graph.
     */
    @Override
    public void injectBusinessDetailsActivity(BusinessDetailsActivity businessDetailsActivity) {
    }

    @Override
    public void injectClassTypeDetailsActivity(ClassTypeDetailsActivity classTypeDetailsActivity) {
    }

    @Override
    public void injectDealDetailsActivity(DealDetailsActivity dealDetailsActivity) {
    }

    @Override
    public void injectExploreResultActivity(ExploreResultActivity exploreResultActivity) {
    }

    @Override
    public void injectEventListActivity(EventListActivity eventListActivity) {
    }

    @Override
    public void injectRoutineServicesActivity(RoutineServicesActivity routineServicesActivity) {
    }

    @Override
    public void injectPricingListActivity(PricingListActivity pricingListActivity) {
    }

    @Override
    public void injectBusinessScheduleActivity(
        BusinessScheduleActivity businessScheduleActivity) {
    }

    @Override
    public void injectClassListActivity(ClassListActivity classListActivity) {
    }

    @Override
    public void injectClassPricingListActivity(ClassPricingListActivity classPricingListActivity) {
    }

    @Override
    public void injectClassStaffDetailsActivity(
        ClassStaffDetailsActivity classStaffDetailsActivity) {
    }

    @Override
    public void injectQualifiedClassesListActivity(
        QualifiedClassesListActivity qualifiedClassesListActivity) {
    }

    @Override
    public void injectRebookClassListActivity(RebookClassListActivity rebookClassListActivity) {
    }

    /**
     * This activity needs both a root binding (the ad display configuration factory) and an
     * activity-scoped one (the calendar workflow). Activity level is the lowest component where
     * both are reachable.
     */
    @Override
    public void injectFullScreenConfirmationScreenActivity(
        FullScreenConfirmationScreenActivity fullScreenConfirmationScreenActivity) {
      injectFullScreenConfirmationScreenActivity2(fullScreenConfirmationScreenActivity);
    }

    /**
     * Pairs the set of known ViewModel keys with a new ViewModelCBuilder. The factory uses the
     * keys to decide whether a requested ViewModel class is built by this graph, and the builder
     * to create a ViewModel component for it. The builder is parented on the retained component,
     * not on this activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the same four ViewModel classes as getHiltViewModelMap(), keyed by class-name strings
     * that LazyClassKeyMap matches against a requested Class. A new ViewModel must go into both
     * maps. If it is missing here, the factory does not treat it as one of this graph's
     * ViewModels; if it is missing there, the factory finds no provider.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>of(CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CheckoutViewModel_HiltModules.KeyModule.provide(), ClassTypeDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClassTypeDetailsViewModel_HiltModules.KeyModule.provide(), FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FullScreenConfirmationScreenViewModel_HiltModules.KeyModule.provide(), ScheduledClassListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScheduledClassListViewModel_HiltModules.KeyModule.provide()));
    }

    /**
     * A new builder per call. Like the factory above, it passes the retained component and not
     * this activity, so ViewModel bindings cannot reach this activity's scoped objects.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment components receive this activity component, so their bindings, such as the dialog's
     * navigation handler, resolve to this activity's instances.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets the root-scoped session store. MainActivity and TourActivity receive the same object
     * because both read the root's DoubleCheck field.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectBranchLinkWithIdSessionStore(instance, singletonCImpl.branchLinkWithIdSessionStoreProvider.get());
      return instance;
    }

    private TourActivity injectTourActivity2(TourActivity instance) {
      TourActivity_MembersInjector.injectBranchLinkWithIdSessionStore(instance, singletonCImpl.branchLinkWithIdSessionStoreProvider.get());
      return instance;
    }

    /**
     * The two calls do not depend on each other. The first get() on the workflow may build the
     * whole calendar chain traced above initialize().
     */
    private FullScreenConfirmationScreenActivity injectFullScreenConfirmationScreenActivity2(
        FullScreenConfirmationScreenActivity instance) {
      FullScreenConfirmationScreenActivity_MembersInjector.injectAdDisplayConfigurationFactory(instance, singletonCImpl.adDisplayConfigurationFactoryProvider.get());
      FullScreenConfirmationScreenActivity_MembersInjector.injectAddEventToUserCalendarWorkflow(instance, provideAddEventToUserCalendarWorkflowProvider.get());
      return instance;
    }

    /**
     * Dispatches ids 0 to 9 for activity-scoped bindings. Cases read sibling providers through
     * activityCImpl, so shared dependencies resolve to one object, for example the permission
     * manager used by ids 1 and 4.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow 
          // Six arguments, in the module method's order. The analytics tracker is fetched from the
          // module on each run rather than through a field, so it is the one dependency of the
          // workflow not memoized in this component.
          return (T) CalendarActivityModule_ProvideAddEventToUserCalendarWorkflowFactory.provideAddEventToUserCalendarWorkflow(activityCImpl.provideAutoSyncEventOnUserCalendarProvider.get(), activityCImpl.provideCalendarNavigationHandlerProvider.get(), activityCImpl.provideCalendarRepositoryProvider.get(), activityCImpl.provideCalendarSyncErrorTrackerProvider.get(), CalendarActivityModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(), activityCImpl.provideActivityCalendarCoroutineScopeProvider.get());

          case 1: // com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar 
          // Reads ids 2 and 4 through their memoized fields. The auto-sync object and the
          // repository it holds therefore share one permission manager.
          return (T) CalendarActivityModule_ProvideAutoSyncEventOnUserCalendarFactory.provideAutoSyncEventOnUserCalendar(activityCImpl.providePermissionManagerProvider.get(), activityCImpl.provideCalendarRepositoryProvider.get());

          case 2: // com.galrelor.connect.utils.PermissionManager 
          // Built from the FragmentActivity. Id 76 in the ViewModel component is built from the
          // application context instead, and the two are separate objects.
          return (T) CalendarActivityModule_ProvidePermissionManagerFactory.providePermissionManager(activityCImpl.provideFragmentActivityProvider.get());

          case 3: // androidx.fragment.app.FragmentActivity 
          // The only place the raw Activity enters this component's bindings. Ids 2, 4, 5 and 7
          // reach it through the id 3 provider, not directly.
          return (T) ActivityModule_ProvideFragmentActivityFactory.provideFragmentActivity(activityCImpl.activity);

          case 4: // com.galrelor.connect.utils.calendar.CalendarRepository 
          // Reads id 2 again through its memoized field, which yields the manager already built
          // for the auto-sync object if that ran first.
          return (T) CalendarActivityModule_ProvideCalendarRepositoryFactory.provideCalendarRepository(activityCImpl.provideFragmentActivityProvider.get(), activityCImpl.providePermissionManagerProvider.get());

          case 5: // com.galrelor.connect.utils.calendar.CalendarNavigationHandler 
          return (T) CalendarActivityModule_ProvideCalendarNavigationHandlerFactory.provideCalendarNavigationHandler(activityCImpl.provideFragmentActivityProvider.get());

          case 6: // com.galrelor.connect.utils.calendar.CalendarSyncErrorTracker 
          return (T) CalendarActivityModule_ProvideCalendarSyncErrorTrackerFactory.provideCalendarSyncErrorTracker();

          case 7: // kotlinx.coroutines.CoroutineScope 
          return (T) CalendarActivityModule_ProvideActivityCalendarCoroutineScopeFactory.provideActivityCalendarCoroutineScope(activityCImpl.provideFragmentActivityProvider.get());

          case 8: // com.lorrenor.featurecheckout.framework.NavigationHandler 
          // Needs id 9 first. Both cases read the same per-activity CheckoutActivityModule, so the
          // strategy value and the handler come from one module instance.
          return (T) CheckoutActivityModule_ProvideNavigationHandlerFactory.provideNavigationHandler(activityCImpl.checkoutActivityModule, activityCImpl.provideScaAuthCompletionStrategyEnabledProvider.get());

          case 9: // com.galrelor.connect.checkout.SCAAuthCompletionStrategyEnabled 
          return (T) CheckoutActivityModule_ProvideScaAuthCompletionStrategyEnabledFactory.provideScaAuthCompletionStrategyEnabled(activityCImpl.checkoutActivityModule);

          // Reached only if an id used in initialize() has no case. The AssertionError reports
          // that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Both a SavedStateHandle and a ViewModelLifecycle are required. build() checks them in that
  // order, so when both are missing the IllegalStateException names SavedStateHandle.
  private static final class ViewModelCBuilder implements ConnectApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.ViewModelC build() {
      // Worked case: with the handle set but no lifecycle, the first check passes and the second
      // throws, naming ViewModelLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Creates new CheckoutViewModelModule and ScheduleClassListViewmodelModule instances for
      // each ViewModel component, so no module instance is shared between two ViewModel
      // components.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, new CheckoutViewModelModule(), new ScheduleClassListViewmodelModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  // Scope for building ViewModels. Checkout handlers, interactors and some use cases are memoized
  // here, so each product flow (contract, gift card, pass, intro offer, appointment, class
  // booking) has one interactor whose handlers share collaborators. The four ViewModel providers
  // are not wrapped, so each get() builds a new ViewModel on top of those shared pieces.
  private static final class ViewModelCImpl extends ConnectApp_HiltComponents.ViewModelC {
    private final CheckoutViewModelModule checkoutViewModelModule;

    private final ScheduleClassListViewmodelModule scheduleClassListViewmodelModule;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<ContractFTCHandler> contractFTCHandlerProvider;

    private Provider<ContractInitializer> contractInitializerProvider;

    private Provider<ContractUIHandler> contractUIHandlerProvider;

    private Provider<ContractPaymentHandler> contractPaymentHandlerProvider;

    private Provider<ContractBeginCheckoutHandler> contractBeginCheckoutHandlerProvider;

    /**
     * The suffixes on defaultPrerequisiteHandlerProvider (none, 2, 3, 4, 5) stand for the
     * contract, gift card, pass, intro offer and appointment flows in that order. Class booking
     * uses its own prerequisite handler type.
     */
    private Provider<DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>> defaultPrerequisiteHandlerProvider;

    private Provider<ContractApmHandler> contractApmHandlerProvider;

    private Provider<ContractSCAResultHandler> contractSCAResultHandlerProvider;

    private Provider<ContractInteractor> contractInteractorProvider;

    /**
     * One instance per ViewModel component. All five DefaultGiftCardHandler and
     * DefaultPaymentWithGiftCardHandler instances share it, as do the gift card, pass, intro
     * offer, appointment and class booking initializers.
     */
    private Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider;

    /**
     * Shared by the five DefaultGiftCardHandler instances, ids 11, 22, 31, 41 and 53.
     */
    private Provider<RemoveGiftCardFromOrder> removeGiftCardFromOrderProvider;

    /**
     * The suffixes (none, 2, 3, 4, 5) separate the generic DefaultGiftCardHandler bound for gift
     * card, pass, intro offer, appointment and class booking. Each is its own instance, although
     * all five are built from the same two shared use cases.
     */
    private Provider<DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> defaultGiftCardHandlerProvider;

    private Provider<GiftCardUIHandler> giftCardUIHandlerProvider;

    private Provider<GiftCardInitializer> giftCardInitializerProvider;

    private Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> defaultPaymentWithGiftCardHandlerProvider;

    private Provider<GiftCardBeginCheckoutHandler> giftCardBeginCheckoutHandlerProvider;

    private Provider<DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> defaultPrerequisiteHandlerProvider2;

    private Provider<GiftCardApmHandler> giftCardApmHandlerProvider;

    private Provider<GiftCardSCAResultHandler> giftCardSCAResultHandlerProvider;

    private Provider<GiftCardInteractor> giftCardInteractorProvider;

    private Provider<DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> defaultGiftCardHandlerProvider2;

    private Provider<PassUIHandler> passUIHandlerProvider;

    private Provider<PassInitializer> passInitializerProvider;

    private Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> defaultPaymentWithGiftCardHandlerProvider2;

    private Provider<PassBeginCheckoutHandler> passBeginCheckoutHandlerProvider;

    private Provider<DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> defaultPrerequisiteHandlerProvider3;

    private Provider<PassApmHandler> passApmHandlerProvider;

    private Provider<PassSCAResultHandler> passSCAResultHandlerProvider;

    private Provider<PassInteractor> passInteractorProvider;

    private Provider<DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> defaultGiftCardHandlerProvider3;

    private Provider<IntroOfferUIHandler> introOfferUIHandlerProvider;

    private Provider<IntroOfferInitializer> introOfferInitializerProvider;

    private Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> defaultPaymentWithGiftCardHandlerProvider3;

    private Provider<IntroOfferBeginCheckoutHandler> introOfferBeginCheckoutHandlerProvider;

    private Provider<DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> defaultPrerequisiteHandlerProvider4;

    private Provider<IntroOfferApmHandler> introOfferApmHandlerProvider;

    private Provider<IntroOfferSCAResultHandler> introOfferSCAResultHandlerProvider;

    private Provider<IntroOfferInteractor> introOfferInteractorProvider;

    private Provider<DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> defaultGiftCardHandlerProvider4;

    private Provider<AppointmentUIHandler> appointmentUIHandlerProvider;

    /**
     * Shared by the appointment (id 42) and class booking (id 54) payment option handlers.
     */
    private Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider;

    private Provider<AppointmentPaymentOptionHandler> appointmentPaymentOptionHandlerProvider;

    private Provider<AppointmentInitializer> appointmentInitializerProvider;

    private Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> defaultPaymentWithGiftCardHandlerProvider4;

    private Provider<AppointmentBeginCheckoutHandler> appointmentBeginCheckoutHandlerProvider;

    private Provider<CheckoutOrderForAppointment> checkoutOrderForAppointmentProvider;

    private Provider<DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> defaultPrerequisiteHandlerProvider5;

    private Provider<AppointmentApmHandler> appointmentApmHandlerProvider;

    private Provider<AppointmentSCAResultHandler> appointmentSCAResultHandlerProvider;

    private Provider<AppointmentInteractor> appointmentInteractorProvider;

    private Provider<DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> defaultGiftCardHandlerProvider5;

    private Provider<ClassUIHandler> classUIHandlerProvider;

    private Provider<ClassBookingPaymentOptionHandler> classBookingPaymentOptionHandlerProvider;

    private Provider<ClassBookingInitializer> classBookingInitializerProvider;

    /**
     * Memoized, unlike the create-order use cases for the other flows, which helper methods build
     * afresh each time. The class booking initializer reads it through this field.
     */
    private Provider<CreateOrderForClass> createOrderForClassProvider;

    private Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> defaultPaymentWithGiftCardHandlerProvider5;

    private Provider<ClassBookingBeginCheckoutHandler> classBookingBeginCheckoutHandlerProvider;

    private Provider<CheckoutOrderForClass> checkoutOrderForClassProvider;

    private Provider<ClassBookingPrerequisiteHandler> classBookingPrerequisiteHandlerProvider;

    private Provider<ClassBookingApmHandler> classBookingApmHandlerProvider;

    private Provider<ClassBookingSCAResultHandler> classBookingSCAResultHandlerProvider;

    private Provider<ClassInteractor> classInteractorProvider;

    private Provider<CheckoutVMPaymentHandler> checkoutVMPaymentHandlerProvider;

    /**
     * Shared by the bottom CTA (id 64), Apm (id 66), SCA (id 70) and id 71 handlers, so the
     * success paths of CheckoutViewModels built from this component go through one object.
     */
    private Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider;

    private Provider<CheckoutVMBottomCTAClickHandler> checkoutVMBottomCTAClickHandlerProvider;

    private Provider<CheckoutVMApmHandler> checkoutVMApmHandlerProvider;

    private Provider<CheckoutVMPrerequisitesHandler> checkoutVMPrerequisitesHandlerProvider;

    private Provider<CheckoutVMFTCScreenshotHandler> checkoutVMFTCScreenshotHandlerProvider;

    private Provider<CheckoutVMExceptionHandler> checkoutVMExceptionHandlerProvider;

    private Provider<CheckoutVMSCAHandler> checkoutVMSCAHandlerProvider;

    private Provider<CheckoutVMGpayHandler> checkoutVMGpayHandlerProvider;

    private Provider<CheckoutVMGiftCardHandler> checkoutVMGiftCardHandlerProvider;

    /**
     * Unwrapped. The factory calls it when a ViewModel is created, and the ViewModel store, not
     * this component, keeps that instance.
     */
    private Provider<CheckoutViewModel> checkoutViewModelProvider;

    /**
     * These calendar bindings are separate from the activity component's and are built from the
     * application context, so a ViewModel holding them holds no activity.
     */
    private Provider<PermissionManager> providePermissionManagerProvider;

    private Provider<CalendarRepository> provideCalendarRepositoryProvider;

    private Provider<AutoSyncEventOnUserCalendar> provideAutoSyncEventOnUserCalendarProvider;

    private Provider<ClassBookingAutoSync> provideClassBookingAutoSyncProvider;

    private Provider<ClassTypeDetailsViewModel> classTypeDetailsViewModelProvider;

    private Provider<FullScreenConfirmationScreenViewModel> fullScreenConfirmationScreenViewModelProvider;

    /**
     * Both this and the next field are memoized per component and read only by
     * ScheduledClassListViewModel (id 79).
     */
    private Provider<FetchScheduledClassesAndEnrolments> provideFetchScheduleClassesAndEnrolmentsProvider;

    private Provider<LocationDataSource> provideLocationDatasourceProvider;

    private Provider<ScheduledClassListViewModel> scheduledClassListViewModelProvider;

    /**
     * The SavedStateHandle and ViewModelLifecycle are checked by the builder and passed on to the
     * initialize methods.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl,
        CheckoutViewModelModule checkoutViewModelModuleParam,
        ScheduleClassListViewmodelModule scheduleClassListViewmodelModuleParam,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.checkoutViewModelModule = checkoutViewModelModuleParam;
      this.scheduleClassListViewmodelModule = scheduleClassListViewmodelModuleParam;


      // The four initialize methods run in sequence and together assign every provider field.
      // SwitchingProvider reads fields only on get(), so a case may depend on a field assigned in
      // a later initialize method.
      initialize(checkoutViewModelModuleParam, scheduleClassListViewmodelModuleParam, savedStateHandleParam, viewModelLifecycleParam);
      initialize2(checkoutViewModelModuleParam, scheduleClassListViewmodelModuleParam, savedStateHandleParam, viewModelLifecycleParam);
      initialize3(checkoutViewModelModuleParam, scheduleClassListViewmodelModuleParam, savedStateHandleParam, viewModelLifecycleParam);
      initialize4(checkoutViewModelModuleParam, scheduleClassListViewmodelModuleParam, savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Not memoized. Every call invokes the module's provide method again, along with fresh lookups
     * of the error tracker and SCA URL strategy, so whether two consumers share a repository
     * depends on the module, not on this component. Many use cases and all six interactors call
     * it.
     */
    private OrderRepository orderRepository() {
      return CheckoutViewModelModule_ProvideOrderRepositoryFactory.provideOrderRepository(checkoutViewModelModule, CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(checkoutViewModelModule), CheckoutViewModelModule_ProvideSCAUrlStrategyFactory.provideSCAUrlStrategy(checkoutViewModelModule));
    }

    /**
     * Same pattern as orderRepository(): each call goes through the module with a newly looked-up
     * error tracker, and nothing is cached at this level.
     */
    private UserRepository userRepository() {
      return CheckoutViewModelModule_ProvideUserRepositoryFactory.provideUserRepository(checkoutViewModelModule, CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(checkoutViewModelModule));
    }

    /**
     * Each helper from here down builds a new use case with new, so two consumers never share one
     * from this source. Only objects reached through a Provider field are shared within the
     * component.
     */
    private UpdateOrderWithPaymentMethodForContract updateOrderWithPaymentMethodForContract() {
      return new UpdateOrderWithPaymentMethodForContract(orderRepository(), userRepository());
    }

    private CreateOrderWithContract createOrderWithContract() {
      return new CreateOrderWithContract(userRepository(), orderRepository());
    }

    private RequiredFieldsRepository requiredFieldsRepository() {
      return CheckoutViewModelModule_ProvidePrerequisiteRepositoryFactory.providePrerequisiteRepository(checkoutViewModelModule, CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(checkoutViewModelModule));
    }

    /**
     * Combines the required-fields repository, the user repository and the legacy handler. The
     * legacy handler is looked up through singletonCImpl because CheckoutSingletonModule belongs
     * to the root, not to this component.
     */
    private GetPrerequisiteUseCase getPrerequisiteUseCase() {
      return new GetPrerequisiteUseCase(requiredFieldsRepository(), userRepository(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(singletonCImpl.checkoutSingletonModule));
    }

    private GetPaymentUsecase getPaymentUsecase() {
      return new GetPaymentUsecase(CheckoutViewModelModule_ProvidePaymentRepositoryFactory.providePaymentRepository(checkoutViewModelModule), userRepository(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(singletonCImpl.checkoutSingletonModule));
    }

    private FetchFirstTimePurchaseState fetchFirstTimePurchaseState() {
      return new FetchFirstTimePurchaseState(orderRepository());
    }

    private CheckoutOrder checkoutOrder() {
      return new CheckoutOrder(userRepository(), orderRepository());
    }

    private GetApmPaymentDetails getApmPaymentDetails() {
      return new GetApmPaymentDetails(CheckoutViewModelModule_ProvidePaymentRepositoryFactory.providePaymentRepository(checkoutViewModelModule), userRepository());
    }

    private SignLiabilityWaiver signLiabilityWaiver() {
      return new SignLiabilityWaiver(requiredFieldsRepository());
    }

    private CreateOrderWithGiftCard createOrderWithGiftCard() {
      return new CreateOrderWithGiftCard(userRepository(), orderRepository());
    }

    private UpdateOrderWithPaymentMethod updateOrderWithPaymentMethod() {
      return new UpdateOrderWithPaymentMethod(userRepository(), orderRepository());
    }

    /**
     * Built fresh whenever the pass interactor is constructed. Unlike the gift card and
     * prerequisite handlers, it has no Provider field, so it is not memoized here; the class
     * booking variant below follows the same rule.
     */
    private DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass> defaultFamilyAccountHandlerOfPassAndPass(
        ) {
      return new DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>(userRepository());
    }

    private CreateOrderWithPass createOrderWithPass() {
      return new CreateOrderWithPass(userRepository(), orderRepository());
    }

    private FetchFamilyAccountDetailsUsecase fetchFamilyAccountDetailsUsecase() {
      return new FetchFamilyAccountDetailsUsecase(userRepository());
    }

    private CreateOrderWithIntroOffer createOrderWithIntroOffer() {
      return new CreateOrderWithIntroOffer(userRepository(), orderRepository());
    }

    private CreateOrderWithAppointment createOrderWithAppointment() {
      return new CreateOrderWithAppointment(userRepository(), orderRepository(), CheckoutViewModelModule_ProvideAppointmentRepositoryFactory.provideAppointmentRepository(checkoutViewModelModule));
    }

    private DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking> defaultFamilyAccountHandlerOfClassBookingAndClassBooking(
        ) {
      return new DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(userRepository());
    }

    private ClassRepository classRepository() {
      return CheckoutViewModelModule_ProvideClassRepositoryFactory.provideClassRepository(checkoutViewModelModule, CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(checkoutViewModelModule));
    }

    /**
     * A new factory per call, but the six interactors come from memoized providers, so every
     * factory built in one component hands out the same interactor objects. Each get() is eager,
     * so the first call here builds all six interactors and their handler graphs at once.
     */
    private CheckoutInteractorFactory checkoutInteractorFactory() {
      return new CheckoutInteractorFactory(contractInteractorProvider.get(), giftCardInteractorProvider.get(), passInteractorProvider.get(), introOfferInteractorProvider.get(), appointmentInteractorProvider.get(), classInteractorProvider.get());
    }

    /**
     * Called once per CheckoutViewModel, from case 0. The performance and analytics trackers are
     * requested from the module on each call.
     */
    private CheckoutVMInteractorInitializer checkoutVMInteractorInitializer() {
      return new CheckoutVMInteractorInitializer(checkoutInteractorFactory(), CheckoutViewModelModule_ProvideCheckoutPerformanceTrackerFactory.provideCheckoutPerformanceTracker(checkoutViewModelModule), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(checkoutViewModelModule));
    }

    /**
     * Covers the contract and gift card graphs and the start of the pass graph, ids 1 to 26. Id 0
     * is the CheckoutViewModel itself. Ids follow construction dependencies, not field order: the
     * contract interactor is id 1, although its field is set after ids 2 to 9.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CheckoutViewModelModule checkoutViewModelModuleParam,
        final ScheduleClassListViewmodelModule scheduleClassListViewmodelModuleParam,
        final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      this.contractFTCHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ContractFTCHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2));
      this.contractInitializerProvider = DoubleCheck.provider(new SwitchingProvider<ContractInitializer>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3));
      this.contractUIHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ContractUIHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4));
      this.contractPaymentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ContractPaymentHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5));
      this.contractBeginCheckoutHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ContractBeginCheckoutHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6));
      this.defaultPrerequisiteHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7));
      this.contractApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ContractApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8));
      this.contractSCAResultHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ContractSCAResultHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9));
      // The contract interactor reads all eight handler fields set above, plus the repository
      // helpers.
      this.contractInteractorProvider = DoubleCheck.provider(new SwitchingProvider<ContractInteractor>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1));
      this.updateOrderWithPaymentAndGiftCardProvider = DoubleCheck.provider(new SwitchingProvider<UpdateOrderWithPaymentAndGiftCard>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12));
      this.removeGiftCardFromOrderProvider = DoubleCheck.provider(new SwitchingProvider<RemoveGiftCardFromOrder>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13));
      this.defaultGiftCardHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11));
      this.giftCardUIHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GiftCardUIHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14));
      this.giftCardInitializerProvider = DoubleCheck.provider(new SwitchingProvider<GiftCardInitializer>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15));
      this.defaultPaymentWithGiftCardHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16));
      this.giftCardBeginCheckoutHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GiftCardBeginCheckoutHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17));
      this.defaultPrerequisiteHandlerProvider2 = DoubleCheck.provider(new SwitchingProvider<DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18));
      this.giftCardApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GiftCardApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19));
      this.giftCardSCAResultHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GiftCardSCAResultHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20));
      this.giftCardInteractorProvider = DoubleCheck.provider(new SwitchingProvider<GiftCardInteractor>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10));
      this.defaultGiftCardHandlerProvider2 = DoubleCheck.provider(new SwitchingProvider<DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22));
      this.passUIHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PassUIHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23));
      this.passInitializerProvider = DoubleCheck.provider(new SwitchingProvider<PassInitializer>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24));
      this.defaultPaymentWithGiftCardHandlerProvider2 = DoubleCheck.provider(new SwitchingProvider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25));
      this.passBeginCheckoutHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PassBeginCheckoutHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26));
    }

    /**
     * Finishes the pass graph (ids 27 to 29 and the interactor, id 21), then sets up intro offer
     * (ids 30 to 38) and appointment (ids 39 to 50).
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final CheckoutViewModelModule checkoutViewModelModuleParam,
        final ScheduleClassListViewmodelModule scheduleClassListViewmodelModuleParam,
        final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      this.defaultPrerequisiteHandlerProvider3 = DoubleCheck.provider(new SwitchingProvider<DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27));
      this.passApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PassApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28));
      this.passSCAResultHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PassSCAResultHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29));
      this.passInteractorProvider = DoubleCheck.provider(new SwitchingProvider<PassInteractor>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21));
      this.defaultGiftCardHandlerProvider3 = DoubleCheck.provider(new SwitchingProvider<DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31));
      this.introOfferUIHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntroOfferUIHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32));
      this.introOfferInitializerProvider = DoubleCheck.provider(new SwitchingProvider<IntroOfferInitializer>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33));
      this.defaultPaymentWithGiftCardHandlerProvider3 = DoubleCheck.provider(new SwitchingProvider<DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34));
      this.introOfferBeginCheckoutHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntroOfferBeginCheckoutHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35));
      this.defaultPrerequisiteHandlerProvider4 = DoubleCheck.provider(new SwitchingProvider<DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36));
      this.introOfferApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntroOfferApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37));
      this.introOfferSCAResultHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntroOfferSCAResultHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38));
      this.introOfferInteractorProvider = DoubleCheck.provider(new SwitchingProvider<IntroOfferInteractor>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30));
      this.appointmentUIHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentUIHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40));
      this.defaultGiftCardHandlerProvider4 = DoubleCheck.provider(new SwitchingProvider<DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41));
      // Set before the appointment payment option handler, which reads it. Either order works,
      // since id 42 reads id 43 only when it runs.
      this.updateOrderWithPaymentOptionProvider = DoubleCheck.provider(new SwitchingProvider<UpdateOrderWithPaymentOption>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43));
      this.appointmentPaymentOptionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentPaymentOptionHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42));
      this.appointmentInitializerProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentInitializer>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44));
      this.defaultPaymentWithGiftCardHandlerProvider4 = DoubleCheck.provider(new SwitchingProvider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45));
      this.checkoutOrderForAppointmentProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutOrderForAppointment>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47));
      this.appointmentBeginCheckoutHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentBeginCheckoutHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46));
      this.defaultPrerequisiteHandlerProvider5 = DoubleCheck.provider(new SwitchingProvider<DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48));
      this.appointmentApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49));
      this.appointmentSCAResultHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentSCAResultHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50));
      this.appointmentInteractorProvider = DoubleCheck.provider(new SwitchingProvider<AppointmentInteractor>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39));
    }

    /**
     * Sets up the class booking graph (ids 51 to 62), the CheckoutViewModel collaborators (ids 63
     * to 72), the unwrapped id 0 provider and the first two ViewModel-level calendar providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final CheckoutViewModelModule checkoutViewModelModuleParam,
        final ScheduleClassListViewmodelModule scheduleClassListViewmodelModuleParam,
        final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      this.classUIHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ClassUIHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52));
      this.defaultGiftCardHandlerProvider5 = DoubleCheck.provider(new SwitchingProvider<DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53));
      this.classBookingPaymentOptionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingPaymentOptionHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54));
      this.createOrderForClassProvider = DoubleCheck.provider(new SwitchingProvider<CreateOrderForClass>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56));
      this.classBookingInitializerProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingInitializer>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55));
      this.defaultPaymentWithGiftCardHandlerProvider5 = DoubleCheck.provider(new SwitchingProvider<DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57));
      this.checkoutOrderForClassProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutOrderForClass>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 59));
      this.classBookingBeginCheckoutHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingBeginCheckoutHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58));
      this.classBookingPrerequisiteHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingPrerequisiteHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 60));
      this.classBookingApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 61));
      this.classBookingSCAResultHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingSCAResultHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 62));
      this.classInteractorProvider = DoubleCheck.provider(new SwitchingProvider<ClassInteractor>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51));
      this.checkoutVMPaymentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMPaymentHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 63));
      this.checkoutVMHandleSuccessProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMHandleSuccess>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 65));
      this.checkoutVMBottomCTAClickHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMBottomCTAClickHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 64));
      this.checkoutVMApmHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMApmHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 66));
      this.checkoutVMPrerequisitesHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMPrerequisitesHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 67));
      this.checkoutVMFTCScreenshotHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMFTCScreenshotHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 68));
      this.checkoutVMExceptionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMExceptionHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 69));
      this.checkoutVMSCAHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMSCAHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 70));
      this.checkoutVMGpayHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMGpayHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 71));
      this.checkoutVMGiftCardHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutVMGiftCardHandler>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 72));
      // No DoubleCheck wrapper. Each get() runs case 0 and builds a new CheckoutViewModel with a
      // new interactor initializer and family account handler, while its other handlers come from
      // memoized fields and are shared.
      this.checkoutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.providePermissionManagerProvider = DoubleCheck.provider(new SwitchingProvider<PermissionManager>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 76));
      this.provideCalendarRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CalendarRepository>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 77));
    }

    /**
     * Sets up the remaining calendar chain and schedule bindings, ids 73 to 81, including the
     * unwrapped providers for the other three ViewModels.
     */
    @SuppressWarnings("unchecked")
    private void initialize4(final CheckoutViewModelModule checkoutViewModelModuleParam,
        final ScheduleClassListViewmodelModule scheduleClassListViewmodelModuleParam,
        final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      this.provideAutoSyncEventOnUserCalendarProvider = DoubleCheck.provider(new SwitchingProvider<AutoSyncEventOnUserCalendar>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 75));
      // Shared by ClassTypeDetailsViewModel and ScheduledClassListViewModel when both are built
      // from this one component.
      this.provideClassBookingAutoSyncProvider = DoubleCheck.provider(new SwitchingProvider<ClassBookingAutoSync>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 74));
      // Like the other ViewModel providers, it creates a new ViewModel on each get().
      this.classTypeDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 73);
      this.fullScreenConfirmationScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 78);
      this.provideFetchScheduleClassesAndEnrolmentsProvider = DoubleCheck.provider(new SwitchingProvider<FetchScheduledClassesAndEnrolments>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 80));
      this.provideLocationDatasourceProvider = DoubleCheck.provider(new SwitchingProvider<LocationDataSource>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 81));
      this.scheduledClassListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 79);
    }

    /**
     * Maps each ViewModel class name to its unwrapped provider. The raw Provider cast is needed
     * because, under Java generics, a Provider of a ViewModel subclass is not a Provider of
     * ViewModel. The keys must match those in ActivityCImpl.getViewModelKeys().
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>of(CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) checkoutViewModelProvider), ClassTypeDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) classTypeDetailsViewModelProvider), FullScreenConfirmationScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fullScreenConfirmationScreenViewModelProvider), ScheduledClassListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scheduledClassListViewModelProvider)));
    }

    /**
     * Empty because none of the four ViewModels is created through an assisted factory. All of
     * them go through the map above.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Handles ids 0 to 81. Cases reach shared collaborators through viewModelCImpl's provider
     * fields and fresh ones through its helper methods. Root bindings, such as the legacy handler
     * and the ad vendor provider, go through viewModelCImpl.singletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel 
          // Twelve constructor arguments, whose order must match the constructor. The interactor
          // initializer calls checkoutInteractorFactory(), so the first CheckoutViewModel in a
          // component builds all six interactors at once.
          return (T) new CheckoutViewModel(viewModelCImpl.checkoutVMInteractorInitializer(), viewModelCImpl.checkoutVMPaymentHandlerProvider.get(), viewModelCImpl.checkoutVMBottomCTAClickHandlerProvider.get(), viewModelCImpl.checkoutVMApmHandlerProvider.get(), viewModelCImpl.checkoutVMPrerequisitesHandlerProvider.get(), viewModelCImpl.checkoutVMFTCScreenshotHandlerProvider.get(), viewModelCImpl.checkoutVMExceptionHandlerProvider.get(), viewModelCImpl.checkoutVMSCAHandlerProvider.get(), viewModelCImpl.checkoutVMGpayHandlerProvider.get(), viewModelCImpl.checkoutVMGiftCardHandlerProvider.get(), new CheckoutVMFamilyAccountHandler(), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 1: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInteractor 
          // The contract flow gets no gift card or family account handler, unlike the other
          // interactors. It takes an FTC handler and a contract-specific payment handler instead,
          // with eleven arguments in all.
          return (T) new ContractInteractor(viewModelCImpl.contractFTCHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.contractInitializerProvider.get(), viewModelCImpl.contractUIHandlerProvider.get(), viewModelCImpl.contractPaymentHandlerProvider.get(), viewModelCImpl.contractBeginCheckoutHandlerProvider.get(), viewModelCImpl.defaultPrerequisiteHandlerProvider.get(), viewModelCImpl.contractApmHandlerProvider.get(), viewModelCImpl.contractSCAResultHandlerProvider.get(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 2: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractFTCHandler 
          return (T) new ContractFTCHandler();

          case 3: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInitializer 
          // The helpers build fresh use cases, so the order-update use case held here is a
          // different object from the one given to ContractPaymentHandler (id 5).
          return (T) new ContractInitializer(viewModelCImpl.updateOrderWithPaymentMethodForContract(), viewModelCImpl.createOrderWithContract(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPrerequisiteUseCase(), viewModelCImpl.getPaymentUsecase(), viewModelCImpl.fetchFirstTimePurchaseState());

          case 4: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractUIHandler 
          return (T) new ContractUIHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 5: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractPaymentHandler 
          return (T) new ContractPaymentHandler(viewModelCImpl.updateOrderWithPaymentMethodForContract(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 6: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractBeginCheckoutHandler 
          // Receives the generic CheckoutOrder use case, built fresh. The appointment (id 46) and
          // class booking (id 58) handlers use their own memoized checkout use cases instead.
          return (T) new ContractBeginCheckoutHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutOrder(), viewModelCImpl.getApmPaymentDetails(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.signLiabilityWaiver(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 7: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler<CheckoutParam.Contract,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Contract> 
          return (T) new DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>(viewModelCImpl.getPrerequisiteUseCase(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 8: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractApmHandler 
          // Receives the memoized id 4 UI handler, so this Apm handler, the SCA handler (id 9) and
          // the interactor all act on one ContractUIHandler.
          return (T) new ContractApmHandler(viewModelCImpl.contractUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 9: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractSCAResultHandler 
          return (T) new ContractSCAResultHandler(viewModelCImpl.contractUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 10: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardInteractor 
          return (T) new GiftCardInteractor(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.defaultGiftCardHandlerProvider.get(), viewModelCImpl.giftCardUIHandlerProvider.get(), viewModelCImpl.giftCardInitializerProvider.get(), viewModelCImpl.defaultPaymentWithGiftCardHandlerProvider.get(), viewModelCImpl.giftCardBeginCheckoutHandlerProvider.get(), viewModelCImpl.defaultPrerequisiteHandlerProvider2.get(), viewModelCImpl.giftCardApmHandlerProvider.get(), viewModelCImpl.giftCardSCAResultHandlerProvider.get(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 11: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler<CheckoutParam.GiftCard,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.GiftCard> 
          // Gets the shared gift card use cases from ids 12 and 13. Ids 22, 31, 41 and 53 repeat
          // this pattern for the other flows.
          return (T) new DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.removeGiftCardFromOrderProvider.get());

          case 12: // com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard 
          // Memoized, so the five gift card handlers, the five payment handlers and five
          // initializers all receive this one object. The split-payment support value comes from
          // this component's CheckoutViewModelModule.
          return (T) new UpdateOrderWithPaymentAndGiftCard(viewModelCImpl.userRepository(), viewModelCImpl.orderRepository(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule));

          case 13: // com.lorrenor.featurecheckout.application.order.usecase.RemoveGiftCardFromOrder 
          return (T) new RemoveGiftCardFromOrder(viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 14: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardUIHandler 
          return (T) new GiftCardUIHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 15: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardInitializer 
          // The create-order use case is fresh, while the update use case is the shared id 12
          // instance. Prerequisite comes before payment in the argument order, as in the contract,
          // pass and intro offer initializers.
          return (T) new GiftCardInitializer(viewModelCImpl.createOrderWithGiftCard(), viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPrerequisiteUseCase(), viewModelCImpl.getPaymentUsecase(), viewModelCImpl.fetchFirstTimePurchaseState());

          case 16: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.GiftCard> 
          return (T) new DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.updateOrderWithPaymentMethod(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 17: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardBeginCheckoutHandler 
          return (T) new GiftCardBeginCheckoutHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutOrder(), viewModelCImpl.getApmPaymentDetails(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.signLiabilityWaiver(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 18: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler<CheckoutParam.GiftCard,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.GiftCard> 
          return (T) new DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>(viewModelCImpl.getPrerequisiteUseCase(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 19: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardApmHandler 
          return (T) new GiftCardApmHandler(viewModelCImpl.giftCardUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 20: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardSCAResultHandler 
          return (T) new GiftCardSCAResultHandler(viewModelCImpl.giftCardUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 21: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassInteractor 
          // Twelve arguments. The family account handler comes from a helper and is new per
          // interactor, while every other handler is a memoized field.
          return (T) new PassInteractor(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.defaultFamilyAccountHandlerOfPassAndPass(), viewModelCImpl.defaultGiftCardHandlerProvider2.get(), viewModelCImpl.passUIHandlerProvider.get(), viewModelCImpl.passInitializerProvider.get(), viewModelCImpl.defaultPaymentWithGiftCardHandlerProvider2.get(), viewModelCImpl.passBeginCheckoutHandlerProvider.get(), viewModelCImpl.defaultPrerequisiteHandlerProvider3.get(), viewModelCImpl.passApmHandlerProvider.get(), viewModelCImpl.passSCAResultHandlerProvider.get(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 22: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler<CheckoutParam.Pass,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Pass> 
          return (T) new DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.removeGiftCardFromOrderProvider.get());

          case 23: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassUIHandler 
          return (T) new PassUIHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 24: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassInitializer 
          // Also receives a fresh FetchFamilyAccountDetailsUsecase. The class booking initializer
          // (id 55) is the only other initializer that takes one.
          return (T) new PassInitializer(viewModelCImpl.createOrderWithPass(), viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.fetchFamilyAccountDetailsUsecase(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPrerequisiteUseCase(), viewModelCImpl.getPaymentUsecase(), viewModelCImpl.fetchFirstTimePurchaseState());

          case 25: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Pass> 
          return (T) new DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.updateOrderWithPaymentMethod(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 26: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassBeginCheckoutHandler 
          return (T) new PassBeginCheckoutHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutOrder(), viewModelCImpl.getApmPaymentDetails(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.signLiabilityWaiver(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 27: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler<CheckoutParam.Pass,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Pass> 
          return (T) new DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>(viewModelCImpl.getPrerequisiteUseCase(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 28: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassApmHandler 
          // Takes the legacy handler first, then the UI handler. The contract, gift card,
          // appointment and class booking Apm and SCA handlers take them the other way round; the
          // intro offer handlers (ids 37 and 38) follow the pass order.
          return (T) new PassApmHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.passUIHandlerProvider.get());

          case 29: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassSCAResultHandler 
          return (T) new PassSCAResultHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.passUIHandlerProvider.get());

          case 30: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferInteractor 
          return (T) new IntroOfferInteractor(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.defaultGiftCardHandlerProvider3.get(), viewModelCImpl.introOfferUIHandlerProvider.get(), viewModelCImpl.introOfferInitializerProvider.get(), viewModelCImpl.defaultPaymentWithGiftCardHandlerProvider3.get(), viewModelCImpl.introOfferBeginCheckoutHandlerProvider.get(), viewModelCImpl.defaultPrerequisiteHandlerProvider4.get(), viewModelCImpl.introOfferApmHandlerProvider.get(), viewModelCImpl.introOfferSCAResultHandlerProvider.get(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 31: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler<CheckoutParam.IntroOffer,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.IntroOffer> 
          return (T) new DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.removeGiftCardFromOrderProvider.get());

          case 32: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferUIHandler 
          return (T) new IntroOfferUIHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 33: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferInitializer 
          return (T) new IntroOfferInitializer(viewModelCImpl.createOrderWithIntroOffer(), viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPrerequisiteUseCase(), viewModelCImpl.getPaymentUsecase(), viewModelCImpl.fetchFirstTimePurchaseState());

          case 34: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.IntroOffer> 
          return (T) new DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.updateOrderWithPaymentMethod(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 35: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferBeginCheckoutHandler 
          return (T) new IntroOfferBeginCheckoutHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutOrder(), viewModelCImpl.getApmPaymentDetails(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.signLiabilityWaiver(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 36: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler<CheckoutParam.IntroOffer,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.IntroOffer> 
          return (T) new DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>(viewModelCImpl.getPrerequisiteUseCase(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 37: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferApmHandler 
          return (T) new IntroOfferApmHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.introOfferUIHandlerProvider.get());

          case 38: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferSCAResultHandler 
          return (T) new IntroOfferSCAResultHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.introOfferUIHandlerProvider.get());

          case 39: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentInteractor 
          // Twelve arguments, and like the class booking interactor it includes a payment option
          // handler (id 42), which the contract, gift card, pass and intro offer interactors lack.
          return (T) new AppointmentInteractor(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.appointmentUIHandlerProvider.get(), viewModelCImpl.defaultGiftCardHandlerProvider4.get(), viewModelCImpl.appointmentPaymentOptionHandlerProvider.get(), viewModelCImpl.appointmentInitializerProvider.get(), viewModelCImpl.defaultPaymentWithGiftCardHandlerProvider4.get(), viewModelCImpl.appointmentBeginCheckoutHandlerProvider.get(), viewModelCImpl.defaultPrerequisiteHandlerProvider5.get(), viewModelCImpl.appointmentApmHandlerProvider.get(), viewModelCImpl.appointmentSCAResultHandlerProvider.get(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 40: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentUIHandler 
          // Like ClassUIHandler (id 52), it takes the quick-book messaging value. The gift card,
          // pass and intro offer UI handlers take the split-payment value instead, and the
          // contract one takes neither.
          return (T) new AppointmentUIHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory.providesNewQuickBookDialogMessagingEnabled(viewModelCImpl.checkoutViewModelModule));

          case 41: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler<CheckoutParam.Appointment,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Appointment> 
          return (T) new DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.removeGiftCardFromOrderProvider.get());

          case 42: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentPaymentOptionHandler 
          // Reads id 43 through its memoized field. Id 54 does the same, so both payment option
          // handlers share one UpdateOrderWithPaymentOption.
          return (T) new AppointmentPaymentOptionHandler(viewModelCImpl.updateOrderWithPaymentOptionProvider.get());

          case 43: // com.lorrenor.featurecheckout.application.appointment.usecase.UpdateOrderWithPaymentOption 
          return (T) new UpdateOrderWithPaymentOption(viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 44: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentInitializer 
          // Here the payment use case comes before the prerequisite use case, the reverse of the
          // contract, gift card, pass and intro offer initializers. The class booking initializer
          // uses this same order.
          return (T) new AppointmentInitializer(viewModelCImpl.createOrderWithAppointment(), viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPaymentUsecase(), viewModelCImpl.getPrerequisiteUseCase(), viewModelCImpl.fetchFirstTimePurchaseState());

          case 45: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Appointment> 
          return (T) new DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.updateOrderWithPaymentMethod(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 46: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentBeginCheckoutHandler 
          // Takes the memoized id 47 checkout use case rather than the generic CheckoutOrder, so
          // the appointment repository is involved at checkout.
          return (T) new AppointmentBeginCheckoutHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutOrderForAppointmentProvider.get(), viewModelCImpl.getApmPaymentDetails(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.signLiabilityWaiver(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 47: // com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForAppointment 
          // The appointment repository is fetched from the module when this use case is built.
          // Being memoized, this object is built once per component and reused by id 46.
          return (T) new CheckoutOrderForAppointment(CheckoutViewModelModule_ProvideAppointmentRepositoryFactory.provideAppointmentRepository(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.userRepository(), viewModelCImpl.orderRepository());

          case 48: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler<CheckoutParam.Appointment,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.Appointment> 
          return (T) new DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>(viewModelCImpl.getPrerequisiteUseCase(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 49: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentApmHandler 
          return (T) new AppointmentApmHandler(viewModelCImpl.appointmentUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 50: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentSCAResultHandler 
          return (T) new AppointmentSCAResultHandler(viewModelCImpl.appointmentUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 51: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassInteractor 
          // Thirteen arguments, the most of any interactor. Class booking combines gift card,
          // payment option and family account handling with its own prerequisite handler.
          return (T) new ClassInteractor(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.classUIHandlerProvider.get(), viewModelCImpl.defaultGiftCardHandlerProvider5.get(), viewModelCImpl.classBookingPaymentOptionHandlerProvider.get(), viewModelCImpl.defaultFamilyAccountHandlerOfClassBookingAndClassBooking(), viewModelCImpl.classBookingInitializerProvider.get(), viewModelCImpl.defaultPaymentWithGiftCardHandlerProvider5.get(), viewModelCImpl.classBookingBeginCheckoutHandlerProvider.get(), viewModelCImpl.classBookingPrerequisiteHandlerProvider.get(), viewModelCImpl.classBookingApmHandlerProvider.get(), viewModelCImpl.classBookingSCAResultHandlerProvider.get(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 52: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassUIHandler 
          return (T) new ClassUIHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory.providesNewQuickBookDialogMessagingEnabled(viewModelCImpl.checkoutViewModelModule));

          case 53: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler<CheckoutParam.ClassBooking,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.ClassBooking> 
          return (T) new DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.removeGiftCardFromOrderProvider.get());

          case 54: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingPaymentOptionHandler 
          return (T) new ClassBookingPaymentOptionHandler(viewModelCImpl.updateOrderWithPaymentOptionProvider.get());

          case 55: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingInitializer 
          return (T) new ClassBookingInitializer(viewModelCImpl.createOrderForClassProvider.get(), viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.fetchFamilyAccountDetailsUsecase(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPaymentUsecase(), viewModelCImpl.getPrerequisiteUseCase(), viewModelCImpl.fetchFirstTimePurchaseState());

          case 56: // com.lorrenor.featurecheckout.application.classbooking.CreateOrderForClass 
          // Uses classRepository(), which like orderRepository() calls the module each time. The
          // use case itself is built once per component.
          return (T) new CreateOrderForClass(viewModelCImpl.orderRepository(), viewModelCImpl.classRepository(), viewModelCImpl.userRepository());

          case 57: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking,com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState.ClassBooking> 
          return (T) new DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(viewModelCImpl.updateOrderWithPaymentAndGiftCardProvider.get(), viewModelCImpl.updateOrderWithPaymentMethod(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 58: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingBeginCheckoutHandler 
          return (T) new ClassBookingBeginCheckoutHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutOrderForClassProvider.get(), viewModelCImpl.getApmPaymentDetails(), CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory.provideApmGiftCardSplitPaymentSupport(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.signLiabilityWaiver(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 59: // com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForClass 
          return (T) new CheckoutOrderForClass(viewModelCImpl.classRepository(), viewModelCImpl.orderRepository(), viewModelCImpl.userRepository());

          case 60: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingPrerequisiteHandler 
          // Class booking has its own prerequisite handler type rather than the generic
          // DefaultPrerequisiteHandler used by the other five flows, and it takes the enhancement
          // value first.
          return (T) new ClassBookingPrerequisiteHandler(CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.getPrerequisiteUseCase(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 61: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingApmHandler 
          return (T) new ClassBookingApmHandler(viewModelCImpl.classUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 62: // com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassBookingSCAResultHandler 
          return (T) new ClassBookingSCAResultHandler(viewModelCImpl.classUIHandlerProvider.get(), CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule));

          case 63: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMPaymentHandler 
          return (T) new CheckoutVMPaymentHandler(CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(viewModelCImpl.checkoutViewModelModule));

          case 64: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMBottomCTAClickHandler 
          return (T) new CheckoutVMBottomCTAClickHandler(CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.checkoutVMHandleSuccessProvider.get(), CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory.providesCheckoutEnhancementEnabled(viewModelCImpl.checkoutViewModelModule));

          case 65: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMHandleSuccess 
          // Memoized under id 65 and shared by four CheckoutViewModel handlers. The FTC repository
          // and analytics tracker are looked up from the module when it is built.
          return (T) new CheckoutVMHandleSuccess(viewModelCImpl.userRepository(), CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory.provideCheckoutFTCRepository(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 66: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMApmHandler 
          return (T) new CheckoutVMApmHandler(viewModelCImpl.checkoutVMHandleSuccessProvider.get(), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 67: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMPrerequisitesHandler 
          return (T) new CheckoutVMPrerequisitesHandler();

          case 68: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMFTCScreenshotHandler 
          return (T) new CheckoutVMFTCScreenshotHandler(CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory.provideCheckoutFTCRepository(viewModelCImpl.checkoutViewModelModule), viewModelCImpl.userRepository());

          case 69: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMExceptionHandler 
          return (T) new CheckoutVMExceptionHandler(CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 70: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMSCAHandler 
          // Takes the screen tracker from the root's CheckoutSingletonModule, the same source that
          // CheckoutDialog uses for its tracker injection.
          return (T) new CheckoutVMSCAHandler(viewModelCImpl.checkoutVMHandleSuccessProvider.get(), CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory.provideCheckoutScreenTracker(viewModelCImpl.singletonCImpl.checkoutSingletonModule), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 71: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMGpayHandler 
          return (T) new CheckoutVMGpayHandler(CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(viewModelCImpl.singletonCImpl.checkoutSingletonModule), viewModelCImpl.checkoutVMHandleSuccessProvider.get(), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 72: // com.lorrenor.featurecheckout.presentation.viemodel.CheckoutVMGiftCardHandler 
          // Ids 63 to 72 each take a fresh analytics tracker or error tracker lookup at
          // construction; only ids 64, 66, 70 and 71 also receive the shared id 65 object.
          return (T) new CheckoutVMGiftCardHandler(CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory.provideCheckoutErrorTracker(viewModelCImpl.checkoutViewModelModule), CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory.provideCheckoutAnalyticsTracker(viewModelCImpl.checkoutViewModelModule));

          case 73: // com.galrelor.connect.classes.ClassTypeDetailsViewModel 
          // Gets the memoized id 74 object, so within one component this ViewModel and
          // ScheduledClassListViewModel share one ClassBookingAutoSync.
          return (T) new ClassTypeDetailsViewModel(viewModelCImpl.provideClassBookingAutoSyncProvider.get());

          case 74: // com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync 
          // Worked trace: the first get() here runs id 75, which runs id 76 and then id 77. Id 77
          // reads id 76 again through its DoubleCheck field and receives the manager just built,
          // so one permission manager backs both the repository and the auto-sync object.
          return (T) CalendarViewModelModule_ProvideClassBookingAutoSyncFactory.provideClassBookingAutoSync(viewModelCImpl.provideAutoSyncEventOnUserCalendarProvider.get());

          case 75: // com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar 
          return (T) CalendarViewModelModule_ProvideAutoSyncEventOnUserCalendarFactory.provideAutoSyncEventOnUserCalendar(viewModelCImpl.providePermissionManagerProvider.get(), viewModelCImpl.provideCalendarRepositoryProvider.get());

          case 76: // com.galrelor.connect.utils.PermissionManager 
          // Built from the application context obtained through the root's module, not from any
          // activity, so ViewModels holding it do not hold an activity.
          return (T) CalendarViewModelModule_ProvidePermissionManagerFactory.providePermissionManager(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonCImpl.applicationContextModule));

          case 77: // com.galrelor.connect.utils.calendar.CalendarRepository 
          return (T) CalendarViewModelModule_ProvideCalendarRepositoryFactory.provideCalendarRepository(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonCImpl.applicationContextModule), viewModelCImpl.providePermissionManagerProvider.get());

          case 78: // com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel 
          // Mixes scopes. The context and the ad vendor provider come from the root, so every such
          // ViewModel shares one AdVendorProvider. FetchAppointmentVisit is new per ViewModel, and
          // the location repository comes from a static module method with no module instance.
          return (T) new FullScreenConfirmationScreenViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonCImpl.applicationContextModule), new FetchAppointmentVisit(), FullScreenConfirmationScreenModule_ProvideDefaultLocationRepositoryFactory.provideDefaultLocationRepository(), viewModelCImpl.singletonCImpl.provideAdVendorFactoryProvider.get());

          case 79: // com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel 
          // Its fetch use case and location source are memoized per component. The auto-sync
          // object is the shared id 74 instance.
          return (T) new ScheduledClassListViewModel(viewModelCImpl.provideFetchScheduleClassesAndEnrolmentsProvider.get(), viewModelCImpl.provideLocationDatasourceProvider.get(), viewModelCImpl.provideClassBookingAutoSyncProvider.get());

          case 80: // com.galrelor.domain.usecase.FetchScheduledClassesAndEnrolments 
          // The module instance is the one ViewModelCBuilder.build() created for this component.
          return (T) ScheduleClassListViewmodelModule_ProvideFetchScheduleClassesAndEnrolmentsFactory.provideFetchScheduleClassesAndEnrolments(viewModelCImpl.scheduleClassListViewmodelModule);

          case 81: // com.galrelor.connect.common.repository.LocationDataSource 
          return (T) ScheduleClassListViewmodelModule_ProvideLocationDatasourceFactory.provideLocationDatasource(viewModelCImpl.scheduleClassListViewmodelModule);

          // Reached only if an id assigned in the initialize methods lacks a case here; the
          // AssertionError reports that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // A fragment must be supplied before build(), otherwise IllegalStateException. The resulting
  // component carries the activity component, which is how fragment injection reaches
  // activity-scoped objects.
  private static final class FragmentCBuilder implements ConnectApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Views outside fragments hang off the activity component. Views inside fragments use
  // ViewWithFragmentCBuilder, which also carries the fragment component.
  private static final class ViewCBuilder implements ConnectApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Parented directly on the root, so a service component resolves only singleton bindings.
  // build() throws IllegalStateException if no service was set.
  private static final class ServiceCBuilder implements ConnectApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Reachable only through FragmentCImpl.viewWithFragmentComponentBuilder(), which passes the
  // fragment component along with the activity and root.
  private static final class ViewWithFragmentCBuilder implements ConnectApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ConnectApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // No bindings are scoped to views in this graph. The component holds its ancestors so that
  // parent bindings stay reachable from a view.
  private static final class ViewCImpl extends ConnectApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Fragment scope. It adds no scoped bindings of its own and resolves its one injected dialog
  // against the activity component and the root.
  private static final class FragmentCImpl extends ConnectApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Nothing is injected into these three fragments from this graph, so their methods are empty.
     */
    @Override
    public void injectStaffsClassesFragment(StaffsClassesFragment staffsClassesFragment) {
    }

    @Override
    public void injectClassListPagerFragment(ClassListPagerFragment classListPagerFragment) {
    }

    @Override
    public void injectFitnessSearchFragment(FitnessSearchFragment fitnessSearchFragment) {
    }

    @Override
    public void injectCheckoutDialog(CheckoutDialog checkoutDialog) {
      injectCheckoutDialog2(checkoutDialog);
    }

    /**
     * Delegates to the host activity, so a fragment's ViewModels are created with the same keys
     * and with a builder parented on the same retained component. Each call still yields a new
     * ViewModelCBuilder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The navigation handler is the activity's memoized instance. The legacy handler and the
     * screen tracker are requested from the root's CheckoutSingletonModule on each injection, so
     * whether those two are shared depends on that module.
     */
    private CheckoutDialog injectCheckoutDialog2(CheckoutDialog instance) {
      CheckoutDialog_MembersInjector.injectNavigationHandler(instance, activityCImpl.provideNavigationHandlerProvider.get());
      CheckoutDialog_MembersInjector.injectLegacyHandler(instance, CheckoutSingletonModule_ProvideLegacyHandlerFactory.provideLegacyHandler(singletonCImpl.checkoutSingletonModule));
      CheckoutDialog_MembersInjector.injectBreadCrumbTracker(instance, CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory.provideCheckoutScreenTracker(singletonCImpl.checkoutSingletonModule));
      return instance;
    }
  }

  // Holds all four ancestors, so a view inside a fragment can reach fragment, activity, retained
  // and root bindings. It defines no bindings of its own.
  private static final class ViewWithFragmentCImpl extends ConnectApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Declares no inject methods of its own and holds only the root, so anything built for a service
  // comes from singleton bindings.
  private static final class ServiceCImpl extends ConnectApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
