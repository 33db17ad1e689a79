/*
 * Supplies the key module's true value as a Factory<Boolean>, sharing one instance across every
 * create call.
 */
package com.galrelor.connect.activities.viewmodels;

import dagger.internal.Factory;

public final class ScheduledClassListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduledClassListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduledClassListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the shared instance only when create first touches it, and JVM class
   * initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    static final ScheduledClassListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduledClassListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
