/*
 * Supplies the LocationRepository that the confirmation screen module provides. get delegates to
 * the static provideDefaultLocationRepository, which asks the module's singleton INSTANCE for the
 * repository and rejects a null result.
 */
package com.galrelor.connect.activities.workflow.booking.di;

import com.galrelor.connect.common.repository.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FullScreenConfirmationScreenModule_ProvideDefaultLocationRepositoryFactory implements Factory<LocationRepository> {
  @Override
  public LocationRepository get() {
    return provideDefaultLocationRepository();
  }

  public static FullScreenConfirmationScreenModule_ProvideDefaultLocationRepositoryFactory create(
      ) {
    // Always hands back the same factory; the holder class creates it lazily the first time create
    // runs.
    return InstanceHolder.INSTANCE;
  }

  public static LocationRepository provideDefaultLocationRepository() {
    // Throws if the module returns null, so callers of get never receive a null repository.
    return Preconditions.checkNotNullFromProvides(FullScreenConfirmationScreenModule.INSTANCE.provideDefaultLocationRepository());
  }

  private static final class InstanceHolder {
    static final FullScreenConfirmationScreenModule_ProvideDefaultLocationRepositoryFactory INSTANCE = new FullScreenConfirmationScreenModule_ProvideDefaultLocationRepositoryFactory();
  }
}
