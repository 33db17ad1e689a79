/*
 * Dagger factory that builds a BranchLinkResultResolver from a UserDataSource. create wraps the
 * given provider, and each get call fetches a data source from it and passes that to newInstance,
 * so every call makes a new resolver.
 */
package com.galrelor.connect.utils.branch;

import com.galrelor.connect.common.repository.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BranchLinkResultResolver_Factory implements Factory<BranchLinkResultResolver> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private BranchLinkResultResolver_Factory(Provider<UserDataSource> userDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
  }

  @Override
  public BranchLinkResultResolver get() {
    return newInstance(userDataSourceProvider.get());
  }

  public static BranchLinkResultResolver_Factory create(
      Provider<UserDataSource> userDataSourceProvider) {
    return new BranchLinkResultResolver_Factory(userDataSourceProvider);
  }

  /**
   * Builds the resolver straight from an existing data source, with no provider involved.
   */
  public static BranchLinkResultResolver newInstance(UserDataSource userDataSource) {
    return new BranchLinkResultResolver(userDataSource);
  }
}
