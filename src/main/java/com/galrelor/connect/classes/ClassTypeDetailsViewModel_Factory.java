/*
 * Builds ClassTypeDetailsViewModel instances for Dagger: create wraps a ClassBookingAutoSync
 * provider in a factory, and each get call pulls a dependency from that provider and hands it to
 * newInstance, so every call constructs a new view model. The constructor is private, so create is
 * the only way to obtain a factory.
 */
package com.galrelor.connect.classes;

import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassTypeDetailsViewModel_Factory implements Factory<ClassTypeDetailsViewModel> {
  private final Provider<ClassBookingAutoSync> classBookingAutoSyncProvider;

  private ClassTypeDetailsViewModel_Factory(
      Provider<ClassBookingAutoSync> classBookingAutoSyncProvider) {
    this.classBookingAutoSyncProvider = classBookingAutoSyncProvider;
  }

  @Override
  public ClassTypeDetailsViewModel get() {
    // The provider is queried on every call; nothing is cached here.
    return newInstance(classBookingAutoSyncProvider.get());
  }

  /**
   * Creates a new factory for {@link ClassTypeDetailsViewModel}.
   */
  public static ClassTypeDetailsViewModel_Factory create(
      Provider<ClassBookingAutoSync> classBookingAutoSyncProvider) {
    return new ClassTypeDetailsViewModel_Factory(classBookingAutoSyncProvider);
  }

  /**
   * Returns a new {@link ClassTypeDetailsViewModel} instance with the given dependencies.
   */
  public static ClassTypeDetailsViewModel newInstance(
      ClassBookingAutoSync classBookingAutoSync) {
    return new ClassTypeDetailsViewModel(classBookingAutoSync);
  }
}
