/*
 * Dagger factory that builds a BranchLinkWithIdHandler from a UserDataSource. create stores the
 * provider, and each get call fetches a data source and hands it to newInstance, which constructs
 * a fresh handler every time.
 */
package com.galrelor.connect.utils.branch;

import com.galrelor.connect.common.repository.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BranchLinkWithIdHandler_Factory implements Factory<BranchLinkWithIdHandler> {
  private final Provider<UserDataSource> userRepositoryProvider;

  private BranchLinkWithIdHandler_Factory(Provider<UserDataSource> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BranchLinkWithIdHandler get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static BranchLinkWithIdHandler_Factory create(
      Provider<UserDataSource> userRepositoryProvider) {
    return new BranchLinkWithIdHandler_Factory(userRepositoryProvider);
  }

  /**
   * Lets callers construct the handler directly from a data source they already hold.
   */
  public static BranchLinkWithIdHandler newInstance(UserDataSource userRepository) {
    return new BranchLinkWithIdHandler(userRepository);
  }
}
