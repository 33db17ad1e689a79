/*
 * Supplies ClassBookingApmHandler instances for class-booking checkout, each built from a
 * ClassUIHandler and the LegacyHandler bridge. It mirrors the appointment factories but is bound
 * to the class-booking UI handler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingApmHandler_Factory implements Factory<ClassBookingApmHandler> {
  private final Provider<ClassUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private ClassBookingApmHandler_Factory(Provider<ClassUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  /**
   * Resolves the UI handler, then the legacy handler, and builds a new APM handler on every call.
   */
  @Override
  public ClassBookingApmHandler get() {
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static ClassBookingApmHandler_Factory create(Provider<ClassUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new ClassBookingApmHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  /**
   * Direct construction from resolved collaborators. get() routes through here, so the constructor
   * call has a single site.
   */
  public static ClassBookingApmHandler newInstance(ClassUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new ClassBookingApmHandler(uiHandler, legacyHandler);
  }
}
