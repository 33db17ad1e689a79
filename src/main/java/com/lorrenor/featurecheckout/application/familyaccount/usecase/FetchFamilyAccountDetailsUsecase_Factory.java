/*
 * Supplies FetchFamilyAccountDetailsUsecase objects that need only a user repository: create
 * stores its provider, and each get resolves it and passes the result to newInstance.
 */
package com.lorrenor.featurecheckout.application.familyaccount.usecase;

import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchFamilyAccountDetailsUsecase_Factory implements Factory<FetchFamilyAccountDetailsUsecase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private FetchFamilyAccountDetailsUsecase_Factory(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Builds a fresh use case per call, and whether the user repository is shared between results is
   * up to the provider.
   */
  @Override
  public FetchFamilyAccountDetailsUsecase get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static FetchFamilyAccountDetailsUsecase_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new FetchFamilyAccountDetailsUsecase_Factory(userRepositoryProvider);
  }

  public static FetchFamilyAccountDetailsUsecase newInstance(UserRepository userRepository) {
    return new FetchFamilyAccountDetailsUsecase(userRepository);
  }
}
