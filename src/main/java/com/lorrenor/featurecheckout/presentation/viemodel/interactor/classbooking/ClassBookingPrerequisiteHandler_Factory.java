/*
 * Builds ClassBookingPrerequisiteHandler objects as a dagger Factory. create() stores three
 * providers, and each get() call takes one value from each and passes them through newInstance to
 * the handler's constructor. The providers are not called until get() runs, so the factory can
 * exist before its dependencies can be resolved.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingPrerequisiteHandler_Factory implements Factory<ClassBookingPrerequisiteHandler> {
  /**
   * Providers are kept instead of values so that each get() asks for its dependencies again;
   * whether those calls return shared or new objects depends on how each provider was bound.
   */
  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<GetPrerequisiteUseCase> getPrerequisiteUseCaseProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * Private, so create() is the only way to build the factory; the parameter order here is the one
   * get() and newInstance pass to the handler's constructor.
   */
  private ClassBookingPrerequisiteHandler_Factory(
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> getPrerequisiteUseCaseProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.getPrerequisiteUseCaseProvider = getPrerequisiteUseCaseProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public ClassBookingPrerequisiteHandler get() {
    // Java evaluates arguments left to right, so the enhancement provider is called first, then
    // the use case, then the legacy handler; if one throws, the ones after it are skipped and no
    // handler is built.
    return newInstance(checkoutEnhancementEnabledProvider.get(), getPrerequisiteUseCaseProvider.get(), legacyHandlerProvider.get());
  }

  public static ClassBookingPrerequisiteHandler_Factory create(
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> getPrerequisiteUseCaseProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new ClassBookingPrerequisiteHandler_Factory(checkoutEnhancementEnabledProvider, getPrerequisiteUseCaseProvider, legacyHandlerProvider);
  }

  /**
   * Static path to the constructor for callers that already hold the three values; each call
   * creates a new handler.
   */
  public static ClassBookingPrerequisiteHandler newInstance(
      CheckoutEnhancementEnabled checkoutEnhancementEnabled, GetPrerequisiteUseCase getPrerequisiteUseCase,
      LegacyHandler legacyHandler) {
    return new ClassBookingPrerequisiteHandler(checkoutEnhancementEnabled, getPrerequisiteUseCase, legacyHandler);
  }
}
