/*
 * Dagger factory for the KeyModule map value: get and provide both delegate to KeyModule.provide,
 * which returns true. create returns one shared instance, built on first access through the nested
 * holder class.
 */
package com.galrelor.connect.classes;

import dagger.internal.Factory;

public final class ClassTypeDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassTypeDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassTypeDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ClassTypeDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassTypeDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
