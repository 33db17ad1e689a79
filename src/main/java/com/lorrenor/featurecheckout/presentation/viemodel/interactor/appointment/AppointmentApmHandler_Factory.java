/*
 * Builds AppointmentApmHandler for Dagger from an AppointmentUIHandler and a LegacyHandler,
 * resolving both providers on each get call and handing them to newInstance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppointmentApmHandler_Factory implements Factory<AppointmentApmHandler> {
  private final Provider<AppointmentUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private AppointmentApmHandler_Factory(Provider<AppointmentUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  /**
   * The UI handler provider is asked before the legacy handler provider. If it throws, the legacy
   * handler is never requested and no handler is built.
   */
  @Override
  public AppointmentApmHandler get() {
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static AppointmentApmHandler_Factory create(
      Provider<AppointmentUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new AppointmentApmHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  public static AppointmentApmHandler newInstance(AppointmentUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new AppointmentApmHandler(uiHandler, legacyHandler);
  }
}
