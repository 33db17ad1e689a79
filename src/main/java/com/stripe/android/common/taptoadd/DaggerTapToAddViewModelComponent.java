/*
 * Builds the object graph behind the tap-to-add screen: a factory takes six non-null inputs and
 * wires providers for reader connection, card collection, navigation, screen interactors, error
 * reporting and payment confirmation. The outer component hands out the view model and a
 * subcomponent factory, and each subcomponent adds an ActivityResultCaller and LifecycleOwner to
 * inject the activity's navigator and registrar. Construction must run initialize before
 * initialize2, because the navigator is only a placeholder after the first pass and the second
 * pass fills it in. Memoized providers make some objects single per component, so the view model,
 * the activity and every subcomponent share one scope, one navigator and one confirmation handler.
 */
package com.stripe.android.common.taptoadd;

import android.app.Application;
import android.content.Context;

import androidx.activity.result.ActivityResultCaller;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.attestation.analytics.AttestationAnalyticsEventsReporter;
import com.stripe.android.attestation.analytics.AttestationAnalyticsModule_ProvideAttestationAnalyticsEventsReporter$paymentsheet_releaseFactory;
import com.stripe.android.challenge.passive.warmer.PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory;
import com.stripe.android.common.di.ApplicationIdModule_ProvideApplicationIdFactory;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddCardAddedInteractor;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddCardAddedInteractor_Factory_Factory;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddCollectingInteractor;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddCollectingInteractor_Factory_Factory;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddConfirmationInteractor;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddConfirmationInteractor_Factory_Factory;
import com.stripe.android.common.taptoadd.ui.InitialTapToAddScreenFactory;
import com.stripe.android.common.taptoadd.ui.InitialTapToAddScreenFactory_Factory;
import com.stripe.android.common.taptoadd.ui.TapToAddNavigator;
import com.stripe.android.common.taptoadd.ui.TapToAddNavigator_Factory;
import com.stripe.android.core.Logger;
import com.stripe.android.core.injection.CoreCommonModule;
import com.stripe.android.core.injection.CoreCommonModule_ProvideLoggerFactory;
import com.stripe.android.core.injection.CoroutineContextModule;
import com.stripe.android.core.injection.CoroutineContextModule_ProvideWorkContextFactory;
import com.stripe.android.core.networking.ApiRequest;
import com.stripe.android.core.networking.ApiRequest_Options_Factory;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor_Factory;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.link.injection.PaymentsIntegrityModule_ProvideIntegrityRequestManagerFactory;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory_Factory;
import com.stripe.android.paymentelement.CreateCardPresentSetupIntentCallback;
import com.stripe.android.paymentelement.confirmation.ConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.ConfirmationRegistry;
import com.stripe.android.paymentelement.confirmation.ConfirmationSaver;
import com.stripe.android.paymentelement.confirmation.ConfirmationSaver_Factory;
import com.stripe.android.paymentelement.confirmation.DefaultConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.DefaultConfirmationHandler_Factory_Factory;
import com.stripe.android.paymentelement.confirmation.DefaultIsEligibleForConfirmationChallenge;
import com.stripe.android.paymentelement.confirmation.DefaultIsEligibleForConfirmationChallenge_Factory;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationDefinition_Factory;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationModule_Companion_ProvidesCoroutineScopeFactory;
import com.stripe.android.paymentelement.confirmation.challenge.PassiveChallengeConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.challenge.PassiveChallengeConfirmationDefinition_Factory;
import com.stripe.android.paymentelement.confirmation.injection.ConfirmationHandlerModule_Companion_ProvidesConfirmationRegistryFactory;
import com.stripe.android.paymentelement.confirmation.injection.ConfirmationHandlerModule_Companion_ProvidesIsCardPaymentMethodFactory;
import com.stripe.android.payments.core.analytics.RealErrorReporter;
import com.stripe.android.payments.core.analytics.RealErrorReporter_Factory;
import com.stripe.android.paymentsheet.DefaultPrefsRepository;
import com.stripe.android.paymentsheet.DefaultPrefsRepository_Factory_Factory;
import com.stripe.attestation.IntegrityRequestManager;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Several providers below are passed through raw Provider casts into factories whose declared
 * parameter types differ from the provider's own type, which is why unchecked and rawtypes
 * warnings are silenced for the whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DaggerTapToAddViewModelComponent {
  // Not instantiable; factory() is the only way in.
  private DaggerTapToAddViewModelComponent() {
  }

  // The returned Factory holds no state, so every build call yields an independent component with
  // its own memoized objects; nothing is shared between two built graphs.
  public static TapToAddViewModelComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements TapToAddViewModelComponent.Factory {
    @Override
    public TapToAddViewModelComponent build(PaymentMethodMetadata paymentMethodMetadata,
        TapToAddMode tapToAddMode, String paymentElementCallbackIdentifier,
        Set<String> productUsage, Application application, SavedStateHandle savedStateHandle) {
      // Each check throws a NullPointerException before any wiring happens, so a component is
      // never built with a missing input.
      Preconditions.checkNotNull(paymentMethodMetadata);
      Preconditions.checkNotNull(tapToAddMode);
      Preconditions.checkNotNull(paymentElementCallbackIdentifier);
      Preconditions.checkNotNull(productUsage);
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(savedStateHandle);
      // Both modules are created fresh here for every component, so callers cannot substitute
      // their own logger or work-context setup through this factory.
      return new TapToAddViewModelComponentImpl(new CoreCommonModule(), new CoroutineContextModule(), paymentMethodMetadata, tapToAddMode, paymentElementCallbackIdentifier, productUsage, application, savedStateHandle);
    }
  }

  // Holds one provider per binding; providers wrapped in DoubleCheck return the same object for
  // the component's lifetime, while the rest build a new object on each get.
  private static final class TapToAddViewModelComponentImpl implements TapToAddViewModelComponent {
    /**
     * This self reference is what the view model and each subcomponent factory receive, giving
     * them access to the memoized providers below.
     */
    private final TapToAddViewModelComponentImpl tapToAddViewModelComponentImpl = this;

    Provider<CoroutineScope> provideViewModelScopeProvider;

    Provider<PaymentMethodMetadata> paymentMethodMetadataProvider;

    Provider<Logger> provideLoggerProvider;

    Provider<CoroutineContext> provideWorkContextProvider;

    Provider<DefaultAnalyticsRequestExecutor> defaultAnalyticsRequestExecutorProvider;

    Provider<Application> applicationProvider;

    Provider<Context> providesContextProvider;

    Provider<PaymentConfiguration> providePaymentConfigurationProvider;

    Provider<Function0<String>> providePublishableKeyProvider;

    Provider<Set<String>> productUsageProvider;

    Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider;

    Provider<RealErrorReporter> realErrorReporterProvider;

    Provider<TapToAddConnectionManager> providesTapToAddConnectionManagerProvider;

    Provider<Function0<String>> provideStripeAccountIdProvider;

    Provider<ApiRequest.Options> optionsProvider;

    Provider<String> paymentElementCallbackIdentifierProvider;

    Provider<CreateCardPresentSetupIntentCallback> providesCreateCardPresentSetupIntentCallbackProvider;

    Provider<DefaultCreateCardPresentSetupIntentCallbackRetriever> defaultCreateCardPresentSetupIntentCallbackRetrieverProvider;

    Provider<TapToAddCollectionHandler> providesTapToAddCollectionHandlerProvider;

    /**
     * Holds a DelegateFactory placeholder between initialize and initialize2; reading it in that
     * window fails.
     */
    Provider<TapToAddNavigator> tapToAddNavigatorProvider;

    Provider<DefaultTapToAddConfirmationInteractor.Factory> confirmationInteractorFactoryProvider;

    Provider<TapToAddMode> tapToAddModeProvider;

    Provider<DefaultTapToAddCardAddedInteractor.Factory> cardAddedInteractorFactoryProvider;

    Provider<DefaultTapToAddCollectingInteractor.Factory> collectingInteractorFactoryProvider;

    Provider<InitialTapToAddScreenFactory> initialTapToAddScreenFactoryProvider;

    Provider<IntegrityRequestManager> provideIntegrityRequestManagerProvider;

    Provider<AttestationAnalyticsEventsReporter> provideAttestationAnalyticsEventsReporter$paymentsheet_releaseProvider;

    Provider<String> provideApplicationIdProvider;

    Provider<DefaultIsEligibleForConfirmationChallenge> defaultIsEligibleForConfirmationChallengeProvider;

    Provider<AttestationConfirmationDefinition> attestationConfirmationDefinitionProvider;

    Provider<PassiveChallengeConfirmationDefinition> passiveChallengeConfirmationDefinitionProvider;

    Provider<Set<ConfirmationDefinition<?, ?, ?, ?>>> confirmationDefinitionSetProvider;

    Provider<ConfirmationRegistry> providesConfirmationRegistryProvider;

    Provider<SavedStateHandle> savedStateHandleProvider;

    Provider<DurationProvider> provideDurationProvider;

    Provider<DefaultPrefsRepository.Factory> prefsRepositoryFactoryProvider;

    Provider<ConfirmationSaver> confirmationSaverProvider;

    Provider<DefaultConfirmationHandler.Factory> confirmationHandlerFactoryProvider;

    /**
     * Read directly by subcomponents, so every registrar built from this component sees the same
     * confirmation handler.
     */
    Provider<ConfirmationHandler> provideConfirmationHandlerProvider;

    private TapToAddViewModelComponentImpl(CoreCommonModule coreCommonModule,
        CoroutineContextModule coroutineContextModule, PaymentMethodMetadata paymentMethodMetadata,
        TapToAddMode tapToAddMode, String paymentElementCallbackIdentifier,
        Set<String> productUsage, Application applicationParam, SavedStateHandle savedStateHandle) {

      // Order matters: initialize creates the navigator placeholder that providers built in
      // initialize depend on, and initialize2 then sets its real delegate; swapping the calls
      // would leave the placeholder unset when initialize2 runs setDelegate on a null field.
      initialize(coreCommonModule, coroutineContextModule, paymentMethodMetadata, tapToAddMode, paymentElementCallbackIdentifier, productUsage, applicationParam, savedStateHandle);
      initialize2(coreCommonModule, coroutineContextModule, paymentMethodMetadata, tapToAddMode, paymentElementCallbackIdentifier, productUsage, applicationParam, savedStateHandle);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final CoreCommonModule coreCommonModule,
        final CoroutineContextModule coroutineContextModule,
        final PaymentMethodMetadata paymentMethodMetadata, final TapToAddMode tapToAddMode,
        final String paymentElementCallbackIdentifier, final Set<String> productUsage,
        final Application applicationParam, final SavedStateHandle savedStateHandle) {
      // Memoized so the view model, navigator, collecting interactor and confirmation handler all
      // run in one scope per component.
      this.provideViewModelScopeProvider = DoubleCheck.provider(TapToAddViewModelModule_Companion_ProvideViewModelScopeFactory.create());
      // InstanceFactory returns the exact object passed to build on every get.
      this.paymentMethodMetadataProvider = InstanceFactory.create(paymentMethodMetadata);
      // Built once per component, with logging enabled or not according to the view model module's
      // flag.
      this.provideLoggerProvider = DoubleCheck.provider(CoreCommonModule_ProvideLoggerFactory.create(coreCommonModule, TapToAddViewModelModule_Companion_ProvideEnabledLoggingFactory.create()));
      this.provideWorkContextProvider = DoubleCheck.provider(CoroutineContextModule_ProvideWorkContextFactory.create(coroutineContextModule));
      // Not memoized: each dependent gets its own executor, though all of them share the single
      // logger and work context.
      this.defaultAnalyticsRequestExecutorProvider = DefaultAnalyticsRequestExecutor_Factory.create(provideLoggerProvider, provideWorkContextProvider);
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // Context comes from the Application; PaymentConfiguration is then read from that context,
      // and the publishable key and account id functions are derived from it.
      this.providesContextProvider = TapToAddViewModelModule_Companion_ProvidesContextFactory.create(applicationProvider);
      this.providePaymentConfigurationProvider = TapToAddViewModelModule_Companion_ProvidePaymentConfigurationFactory.create(providesContextProvider);
      // The key is provided as a Function0, so dependents call it to read the key instead of
      // receiving a fixed string at wiring time.
      this.providePublishableKeyProvider = TapToAddViewModelModule_Companion_ProvidePublishableKeyFactory.create(providePaymentConfigurationProvider);
      this.productUsageProvider = InstanceFactory.create(productUsage);
      this.paymentAnalyticsRequestFactoryProvider = PaymentAnalyticsRequestFactory_Factory.create(providesContextProvider, providePublishableKeyProvider, productUsageProvider);
      // Unscoped, so the connection manager, collection handler, callback retriever and
      // confirmation code each receive a separate error reporter instance.
      this.realErrorReporterProvider = RealErrorReporter_Factory.create((Provider) defaultAnalyticsRequestExecutorProvider, (Provider) paymentAnalyticsRequestFactoryProvider);
      // The terminal-availability and terminal-wrapper factories are created inline here and again
      // for the collection handler, giving two separate factory objects for each.
      this.providesTapToAddConnectionManagerProvider = TapToAddModule_Companion_ProvidesTapToAddConnectionManagerFactory.create((Provider) DefaultIsStripeTerminalSdkAvailable_Factory.create(), (Provider) DefaultTerminalWrapper_Factory.create(), (Provider) realErrorReporterProvider, providesContextProvider, provideWorkContextProvider);
      this.provideStripeAccountIdProvider = TapToAddViewModelModule_Companion_ProvideStripeAccountIdFactory.create(providePaymentConfigurationProvider);
      // Request options pair the publishable key function with the account id function, both
      // resolved through the same PaymentConfiguration chain.
      this.optionsProvider = ApiRequest_Options_Factory.create(providePublishableKeyProvider, provideStripeAccountIdProvider);
      this.paymentElementCallbackIdentifierProvider = InstanceFactory.create(paymentElementCallbackIdentifier);
      // The card-present setup intent callback is looked up from the identifier passed to build,
      // so a component only finds a callback registered under that identifier.
      this.providesCreateCardPresentSetupIntentCallbackProvider = TapToAddModule_Companion_ProvidesCreateCardPresentSetupIntentCallbackFactory.create(paymentElementCallbackIdentifierProvider);
      this.defaultCreateCardPresentSetupIntentCallbackRetrieverProvider = DefaultCreateCardPresentSetupIntentCallbackRetriever_Factory.create((Provider) realErrorReporterProvider, optionsProvider, providesCreateCardPresentSetupIntentCallbackProvider);
      // The collection handler depends on the memoized connection manager, so collection and
      // connection share one manager per component.
      this.providesTapToAddCollectionHandlerProvider = TapToAddModule_Companion_ProvidesTapToAddCollectionHandlerFactory.create((Provider) DefaultIsStripeTerminalSdkAvailable_Factory.create(), providesTapToAddConnectionManagerProvider, (Provider) DefaultTerminalWrapper_Factory.create(), (Provider) realErrorReporterProvider, (Provider) defaultCreateCardPresentSetupIntentCallbackRetrieverProvider);
      // Placeholder that breaks a dependency cycle: the navigator needs the initial screen
      // factory, which needs the collecting interactor factory, which needs the navigator.
      // Dependents capture the placeholder itself, so wiring works as long as nobody calls get
      // before initialize2 sets the delegate.
      this.tapToAddNavigatorProvider = new DelegateFactory<>();
      this.tapToAddModeProvider = InstanceFactory.create(tapToAddMode);
      this.confirmationInteractorFactoryProvider = DefaultTapToAddConfirmationInteractor_Factory_Factory.create(tapToAddModeProvider, paymentMethodMetadataProvider);
      // The card-added interactor factory receives the navigator placeholder, not a navigator, so
      // it resolves the real navigator only when it later asks for one.
      this.cardAddedInteractorFactoryProvider = DefaultTapToAddCardAddedInteractor_Factory_Factory.create(tapToAddNavigatorProvider, (Provider) confirmationInteractorFactoryProvider);
      // Uses the memoized scope and collection handler, so interactors built from this factory
      // share them with the rest of the component.
      this.collectingInteractorFactoryProvider = DefaultTapToAddCollectingInteractor_Factory_Factory.create(paymentMethodMetadataProvider, provideViewModelScopeProvider, providesTapToAddCollectionHandlerProvider, (Provider) cardAddedInteractorFactoryProvider, tapToAddNavigatorProvider);
      this.initialTapToAddScreenFactoryProvider = InitialTapToAddScreenFactory_Factory.create(collectingInteractorFactoryProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final CoreCommonModule coreCommonModule,
        final CoroutineContextModule coroutineContextModule,
        final PaymentMethodMetadata paymentMethodMetadata, final TapToAddMode tapToAddMode,
        final String paymentElementCallbackIdentifier, final Set<String> productUsage,
        final Application applicationParam, final SavedStateHandle savedStateHandle) {
      // Completes the cycle begun in initialize; the navigator is memoized, so the interactors and
      // the activity all resolve to one navigator per component.
      DelegateFactory.setDelegate(tapToAddNavigatorProvider, DoubleCheck.provider(TapToAddNavigator_Factory.create(provideViewModelScopeProvider, initialTapToAddScreenFactoryProvider)));
      this.provideIntegrityRequestManagerProvider = PaymentsIntegrityModule_ProvideIntegrityRequestManagerFactory.create(applicationProvider);
      // Memoized so the attestation analytics reporter built from it measures durations with one
      // shared DurationProvider.
      this.provideDurationProvider = DoubleCheck.provider(TapToAddViewModelModule_Companion_ProvideDurationProviderFactory.create());
      this.provideAttestationAnalyticsEventsReporter$paymentsheet_releaseProvider = AttestationAnalyticsModule_ProvideAttestationAnalyticsEventsReporter$paymentsheet_releaseFactory.create((Provider) defaultAnalyticsRequestExecutorProvider, (Provider) paymentAnalyticsRequestFactoryProvider, provideDurationProvider);
      this.provideApplicationIdProvider = ApplicationIdModule_ProvideApplicationIdFactory.create(applicationProvider);
      // Both confirmation definitions below take this eligibility check, built around a
      // card-payment-method predicate; it is unscoped, so each definition gets its own instance.
      this.defaultIsEligibleForConfirmationChallengeProvider = DefaultIsEligibleForConfirmationChallenge_Factory.create(ConfirmationHandlerModule_Companion_ProvidesIsCardPaymentMethodFactory.create());
      // The attestation definition runs on its own coroutine scope from the attestation module,
      // while heavy work uses the shared work context.
      this.attestationConfirmationDefinitionProvider = AttestationConfirmationDefinition_Factory.create((Provider) realErrorReporterProvider, provideIntegrityRequestManagerProvider, AttestationConfirmationModule_Companion_ProvidesCoroutineScopeFactory.create(), provideWorkContextProvider, provideAttestationAnalyticsEventsReporter$paymentsheet_releaseProvider, providePublishableKeyProvider, productUsageProvider, provideApplicationIdProvider, (Provider) defaultIsEligibleForConfirmationChallengeProvider);
      this.passiveChallengeConfirmationDefinitionProvider = PassiveChallengeConfirmationDefinition_Factory.create((Provider) realErrorReporterProvider, PassiveChallengeWarmerModule_ProvidePassiveChallengeWarmerFactory.create(), providePublishableKeyProvider, productUsageProvider, (Provider) defaultIsEligibleForConfirmationChallengeProvider);
      // The set of confirmation definitions feeds the registry, which the confirmation handler
      // factory consumes.
      this.confirmationDefinitionSetProvider = confirmationDefinitionSetBuilder(coreCommonModule, coroutineContextModule, paymentMethodMetadata, tapToAddMode, paymentElementCallbackIdentifier, productUsage, applicationParam, savedStateHandle);
      this.providesConfirmationRegistryProvider = ConfirmationHandlerModule_Companion_ProvidesConfirmationRegistryFactory.create(confirmationDefinitionSetProvider);
      this.savedStateHandleProvider = InstanceFactory.create(savedStateHandle);
      // Prefs repositories are built from the context and work context, and the confirmation saver
      // writes through them.
      this.prefsRepositoryFactoryProvider = DefaultPrefsRepository_Factory_Factory.create(providesContextProvider, provideWorkContextProvider);
      this.confirmationSaverProvider = ConfirmationSaver_Factory.create(prefsRepositoryFactoryProvider);
      // The handler factory combines the registry, the saved-state handle from build, error
      // reporting, the work context, the logger and the saver.
      this.confirmationHandlerFactoryProvider = DefaultConfirmationHandler_Factory_Factory.create(providesConfirmationRegistryProvider, savedStateHandleProvider, (Provider) realErrorReporterProvider, provideWorkContextProvider, provideLoggerProvider, confirmationSaverProvider);
      // Memoized, so one confirmation handler per component, created from the handler factory
      // within the view model scope.
      this.provideConfirmationHandlerProvider = DoubleCheck.provider(TapToAddViewModelModule_Companion_ProvideConfirmationHandlerFactory.create(confirmationHandlerFactoryProvider, provideViewModelScopeProvider));
    }

    @SuppressWarnings("unchecked")
    private SetFactory<ConfirmationDefinition<?, ?, ?, ?>> confirmationDefinitionSetBuilder(final CoreCommonModule coreCommonModule,
        final CoroutineContextModule coroutineContextModule,
        final PaymentMethodMetadata paymentMethodMetadata, final TapToAddMode tapToAddMode,
        final String paymentElementCallbackIdentifier, final Set<String> productUsage,
        final Application applicationParam, final SavedStateHandle savedStateHandle) {
      // builder(2, 0) sizes the set for two individual providers and no collection providers;
      // neither definition provider is memoized, so each get of the set builds fresh definition
      // instances.
      return SetFactory.<ConfirmationDefinition<?, ?, ?, ?>>builder(2, 0).addProvider(attestationConfirmationDefinitionProvider).addProvider(passiveChallengeConfirmationDefinitionProvider).build();
    }

    @Override
    public TapToAddViewModel getViewModel() {
      // Each call creates a new view model, but every one receives the same memoized scope and
      // this component.
      return new TapToAddViewModel(tapToAddViewModelComponentImpl, provideViewModelScopeProvider.get());
    }

    @Override
    public TapToAddSubcomponent.Factory getSubcomponentFactory() {
      // Each call returns a new factory, all bound to this component's memoized providers.
      return new TapToAddSubcomponentFactory(tapToAddViewModelComponentImpl);
    }
  }

  // Keeps the parent component so the subcomponents it builds can reach the parent's providers.
  private static final class TapToAddSubcomponentFactory implements TapToAddSubcomponent.Factory {
    private final TapToAddViewModelComponentImpl tapToAddViewModelComponentImpl;

    private TapToAddSubcomponentFactory(TapToAddViewModelComponentImpl tapToAddViewModelComponentImpl) {
      this.tapToAddViewModelComponentImpl = tapToAddViewModelComponentImpl;
    }

    @Override
    public TapToAddSubcomponent build(ActivityResultCaller activityResultCaller,
        LifecycleOwner lifecycleOwner) {
      // Throws a NullPointerException on a null caller or owner before the subcomponent is built.
      Preconditions.checkNotNull(activityResultCaller);
      Preconditions.checkNotNull(lifecycleOwner);
      return new TapToAddSubcomponentImpl(tapToAddViewModelComponentImpl, activityResultCaller, lifecycleOwner);
    }
  }

  // Adds activity-bound inputs on top of the parent graph; it owns only the registrar binding and
  // reads everything else from the parent.
  private static final class TapToAddSubcomponentImpl implements TapToAddSubcomponent {
    private final TapToAddViewModelComponentImpl tapToAddViewModelComponentImpl;

    private final TapToAddSubcomponentImpl tapToAddSubcomponentImpl = this;

    Provider<ActivityResultCaller> activityResultCallerProvider;

    Provider<LifecycleOwner> lifecycleOwnerProvider;

    /**
     * Memoized per subcomponent, so a subcomponent always injects the same registrar, while
     * different subcomponents get different ones.
     */
    Provider<TapToAddRegistrar> tapToAddRegistrarProvider;

    private TapToAddSubcomponentImpl(TapToAddViewModelComponentImpl tapToAddViewModelComponentImpl,
        ActivityResultCaller activityResultCallerParam, LifecycleOwner lifecycleOwnerParam) {
      this.tapToAddViewModelComponentImpl = tapToAddViewModelComponentImpl;

      initialize(activityResultCallerParam, lifecycleOwnerParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActivityResultCaller activityResultCallerParam,
        final LifecycleOwner lifecycleOwnerParam) {
      this.activityResultCallerProvider = InstanceFactory.create(activityResultCallerParam);
      this.lifecycleOwnerProvider = InstanceFactory.create(lifecycleOwnerParam);
      // The registrar ties the parent's single confirmation handler to this subcomponent's result
      // caller and lifecycle owner.
      this.tapToAddRegistrarProvider = DoubleCheck.provider(TapToAddRegistrar_Factory.create(tapToAddViewModelComponentImpl.provideConfirmationHandlerProvider, activityResultCallerProvider, lifecycleOwnerProvider));
    }

    @Override
    public void inject(TapToAddActivity tapToAddActivity) {
      // The returned instance is ignored; injection works by side effect on the activity.
      injectTapToAddActivity(tapToAddActivity);
    }

    private TapToAddActivity injectTapToAddActivity(TapToAddActivity instance) {
      // The navigator comes from the parent's memoized provider, so the activity drives the same
      // navigator the interactors use; this get also requires the parent's second initialization
      // pass to have run.
      TapToAddActivity_MembersInjector.injectTapToAddNavigator(instance, tapToAddViewModelComponentImpl.tapToAddNavigatorProvider.get());
      // The registrar is the one memoized in this subcomponent.
      TapToAddActivity_MembersInjector.injectTapToAddRegistrar(instance, tapToAddRegistrarProvider.get());
      return instance;
    }
  }
}
