/*
 * Builds SignLiabilityWaiver instances for Dagger from a single RequiredFieldsRepository provider.
 * create stores the provider, and each get reads one repository from it. newInstance wraps that
 * repository in a new SignLiabilityWaiver, so no instance is reused between calls.
 */
package com.lorrenor.featurecheckout.application.prerequisite.usecase;

import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignLiabilityWaiver_Factory implements Factory<SignLiabilityWaiver> {
  private final Provider<RequiredFieldsRepository> requiredFieldsRepositoryProvider;

  private SignLiabilityWaiver_Factory(
      Provider<RequiredFieldsRepository> requiredFieldsRepositoryProvider) {
    this.requiredFieldsRepositoryProvider = requiredFieldsRepositoryProvider;
  }

  @Override
  public SignLiabilityWaiver get() {
    return newInstance(requiredFieldsRepositoryProvider.get());
  }

  public static SignLiabilityWaiver_Factory create(
      Provider<RequiredFieldsRepository> requiredFieldsRepositoryProvider) {
    return new SignLiabilityWaiver_Factory(requiredFieldsRepositoryProvider);
  }

  public static SignLiabilityWaiver newInstance(
      RequiredFieldsRepository requiredFieldsRepository) {
    // The repository is the only dependency, and nothing is validated before the constructor runs.
    return new SignLiabilityWaiver(requiredFieldsRepository);
  }
}
