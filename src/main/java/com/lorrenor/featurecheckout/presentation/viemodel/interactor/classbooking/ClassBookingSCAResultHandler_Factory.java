/*
 * Builds ClassBookingSCAResultHandler objects from a ClassUIHandler provider and a LegacyHandler
 * provider. Both are resolved only when get() runs and then passed through newInstance to the
 * constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingSCAResultHandler_Factory implements Factory<ClassBookingSCAResultHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<ClassUIHandler> uiHandlerProvider;

  /**
   * The fields are declared legacy handler first, but the constructor, create(), get() and
   * newInstance all take the UI handler first; that shared order is the one passed to the
   * handler's constructor.
   */
  private ClassBookingSCAResultHandler_Factory(Provider<ClassUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public ClassBookingSCAResultHandler get() {
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static ClassBookingSCAResultHandler_Factory create(Provider<ClassUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new ClassBookingSCAResultHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  public static ClassBookingSCAResultHandler newInstance(ClassUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new ClassBookingSCAResultHandler(uiHandler, legacyHandler);
  }
}
