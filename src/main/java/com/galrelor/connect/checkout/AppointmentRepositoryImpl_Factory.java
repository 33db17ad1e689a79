/*
 * Supplies AppointmentRepositoryImpl objects through Dagger's Factory interface, and each get call
 * creates a new repository with no arguments.
 */
package com.galrelor.connect.checkout;

import dagger.internal.Factory;

public final class AppointmentRepositoryImpl_Factory implements Factory<AppointmentRepositoryImpl> {
  @Override
  public AppointmentRepositoryImpl get() {
    return newInstance();
  }

  public static AppointmentRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppointmentRepositoryImpl newInstance() {
    return new AppointmentRepositoryImpl();
  }

  /**
   * Holds the one shared factory, created lazily and thread-safely by JVM class initialisation the
   * first time create is called.
   */
  private static final class InstanceHolder {
    static final AppointmentRepositoryImpl_Factory INSTANCE = new AppointmentRepositoryImpl_Factory();
  }
}
