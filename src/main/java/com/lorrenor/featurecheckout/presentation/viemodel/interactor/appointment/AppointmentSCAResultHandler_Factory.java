/*
 * Supplies AppointmentSCAResultHandler instances, each built from an AppointmentUIHandler and the
 * LegacyHandler bridge. create stores both providers, and get() resolves them and passes them to
 * newInstance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppointmentSCAResultHandler_Factory implements Factory<AppointmentSCAResultHandler> {
  private final Provider<AppointmentUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private AppointmentSCAResultHandler_Factory(Provider<AppointmentUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  /**
   * The UI handler provider is asked before the legacy one; if it throws, the legacy provider is
   * not called and no handler is built.
   */
  @Override
  public AppointmentSCAResultHandler get() {
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static AppointmentSCAResultHandler_Factory create(
      Provider<AppointmentUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new AppointmentSCAResultHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  /**
   * The argument order (UI handler, then legacy handler) must match the
   * AppointmentSCAResultHandler constructor.
   */
  public static AppointmentSCAResultHandler newInstance(AppointmentUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new AppointmentSCAResultHandler(uiHandler, legacyHandler);
  }
}
