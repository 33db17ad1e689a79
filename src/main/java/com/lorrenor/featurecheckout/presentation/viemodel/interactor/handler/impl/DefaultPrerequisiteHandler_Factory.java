/*
 * Builds DefaultPrerequisiteHandler objects for Dagger from three providers:
 * GetPrerequisiteUseCase, LegacyHandler and CheckoutEnhancementEnabled. create captures the
 * providers in a factory. Each get() resolves all three and passes them positionally to
 * newInstance, which calls the handler's constructor. The generic P and D are not tied to any
 * provider, so the caller of create chooses them.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultPrerequisiteHandler_Factory<P extends CheckoutParam, D extends CheckoutInteractorState> implements Factory<DefaultPrerequisiteHandler<P, D>> {
  private final Provider<GetPrerequisiteUseCase> getPrerequisiteUseCaseProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * The constructor is private, so create is the only way to obtain a factory. It only stores the
   * three providers and calls none of them, so no dependency is built before get().
   */
  private DefaultPrerequisiteHandler_Factory(
      Provider<GetPrerequisiteUseCase> getPrerequisiteUseCaseProvider,
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.getPrerequisiteUseCaseProvider = getPrerequisiteUseCaseProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public DefaultPrerequisiteHandler<P, D> get() {
    // All three providers are queried on each call, in argument order: the use case, then the
    // LegacyHandler, then the CheckoutEnhancementEnabled value.
    return newInstance(getPrerequisiteUseCaseProvider.get(), legacyHandlerProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static <P extends CheckoutParam, D extends CheckoutInteractorState>
      DefaultPrerequisiteHandler_Factory<P, D> create(
          Provider<GetPrerequisiteUseCase> getPrerequisiteUseCaseProvider,
          Provider<LegacyHandler> legacyHandlerProvider, Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new DefaultPrerequisiteHandler_Factory<>(
        getPrerequisiteUseCaseProvider, legacyHandlerProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Any change to the handler's constructor parameters must be mirrored here, in get(), in create
   * and in the fields.
   */
  public static <P extends CheckoutParam, D extends CheckoutInteractorState>
      DefaultPrerequisiteHandler<P, D> newInstance(GetPrerequisiteUseCase getPrerequisiteUseCase, LegacyHandler legacyHandler, CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new DefaultPrerequisiteHandler<>(getPrerequisiteUseCase, legacyHandler, checkoutEnhancementEnabled);
  }
}
