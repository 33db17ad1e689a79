/*
 * Supplies AppointmentUIHandler instances built from the LegacyHandler bridge and two feature-flag
 * objects, CheckoutEnhancementEnabled and NewQuickBookDialogMessagingEnabled. The flags arrive as
 * injected objects, not as fixed booleans, and this factory never inspects them. Each get()
 * resolves all three providers and builds a new handler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppointmentUIHandler_Factory implements Factory<AppointmentUIHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * The flag providers are resolved on every get(). Handlers built at different times may
   * therefore receive different flag objects if the providers hand out fresh instances.
   */
  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<NewQuickBookDialogMessagingEnabled> newQuickBookDialogMessagingEnabledProvider;

  private AppointmentUIHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<NewQuickBookDialogMessagingEnabled> newQuickBookDialogMessagingEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.newQuickBookDialogMessagingEnabledProvider = newQuickBookDialogMessagingEnabledProvider;
  }

  /**
   * Providers are asked in the order legacy handler, enhancement flag, quick-book messaging flag.
   * A failure in one stops the later ones from being called.
   */
  @Override
  public AppointmentUIHandler get() {
    return newInstance(legacyHandlerProvider.get(), checkoutEnhancementEnabledProvider.get(), newQuickBookDialogMessagingEnabledProvider.get());
  }

  public static AppointmentUIHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<NewQuickBookDialogMessagingEnabled> newQuickBookDialogMessagingEnabledProvider) {
    return new AppointmentUIHandler_Factory(legacyHandlerProvider, checkoutEnhancementEnabledProvider, newQuickBookDialogMessagingEnabledProvider);
  }

  /**
   * Builds the handler directly from resolved arguments. Their order must match the
   * AppointmentUIHandler constructor, and since all three types differ, a mismatch fails to
   * compile.
   */
  public static AppointmentUIHandler newInstance(LegacyHandler legacyHandler,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled,
      NewQuickBookDialogMessagingEnabled newQuickBookDialogMessagingEnabled) {
    return new AppointmentUIHandler(legacyHandler, checkoutEnhancementEnabled, newQuickBookDialogMessagingEnabled);
  }
}
