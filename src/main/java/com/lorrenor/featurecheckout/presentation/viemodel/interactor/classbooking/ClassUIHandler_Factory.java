/*
 * Builds ClassUIHandler objects from a LegacyHandler, a CheckoutEnhancementEnabled and a
 * NewQuickBookDialogMessagingEnabled, each supplied by its own provider. create() stores the
 * providers, and each get() call resolves all three and passes them through newInstance to the
 * constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassUIHandler_Factory implements Factory<ClassUIHandler> {
  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<NewQuickBookDialogMessagingEnabled> newQuickBookDialogMessagingEnabledProvider;

  /**
   * The fields are declared with CheckoutEnhancementEnabled first, but the constructor, create(),
   * get() and newInstance all take the legacy handler first, then the enhancement value, then the
   * quick-book messaging value. That shared order is the one passed by position to
   * ClassUIHandler's constructor.
   */
  private ClassUIHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<NewQuickBookDialogMessagingEnabled> newQuickBookDialogMessagingEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.newQuickBookDialogMessagingEnabledProvider = newQuickBookDialogMessagingEnabledProvider;
  }

  @Override
  public ClassUIHandler get() {
    // Providers are called left to right, legacy handler first, and each get() returns a new
    // ClassUIHandler. Whether two results share a LegacyHandler depends on what that provider
    // returns.
    return newInstance(legacyHandlerProvider.get(), checkoutEnhancementEnabledProvider.get(), newQuickBookDialogMessagingEnabledProvider.get());
  }

  public static ClassUIHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<NewQuickBookDialogMessagingEnabled> newQuickBookDialogMessagingEnabledProvider) {
    return new ClassUIHandler_Factory(legacyHandlerProvider, checkoutEnhancementEnabledProvider, newQuickBookDialogMessagingEnabledProvider);
  }

  /**
   * Static path to the constructor for callers that already hold the three values, without
   * wrapping them in providers.
   */
  public static ClassUIHandler newInstance(LegacyHandler legacyHandler,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled,
      NewQuickBookDialogMessagingEnabled newQuickBookDialogMessagingEnabled) {
    return new ClassUIHandler(legacyHandler, checkoutEnhancementEnabled, newQuickBookDialogMessagingEnabled);
  }
}
