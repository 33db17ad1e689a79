/*
 * Supplies the boolean that KeyModule contributes for FullScreenConfirmationScreenViewModel. get
 * boxes the result of the static provide, which forwards to KeyModule.provide and so always yields
 * true. A single shared factory, created lazily through InstanceHolder, is returned by create.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels;

import dagger.internal.Factory;

public final class FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns the same lazily created instance on every call; the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FullScreenConfirmationScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
