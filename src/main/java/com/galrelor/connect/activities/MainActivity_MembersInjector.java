/*
 * Sets MainActivity's branchLinkWithIdSessionStore field from a Provider. The field is filled each
 * time injectMembers runs, and a new value is asked of the provider on every call.
 */
package com.galrelor.connect.activities;

import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<BranchLinkWithIdSessionStore> branchLinkWithIdSessionStoreProvider;

  private MainActivity_MembersInjector(
      Provider<BranchLinkWithIdSessionStore> branchLinkWithIdSessionStoreProvider) {
    this.branchLinkWithIdSessionStoreProvider = branchLinkWithIdSessionStoreProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<BranchLinkWithIdSessionStore> branchLinkWithIdSessionStoreProvider) {
    return new MainActivity_MembersInjector(branchLinkWithIdSessionStoreProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is queried at injection time, not at construction, so the provider's own
    // scoping decides whether activities share one store.
    injectBranchLinkWithIdSessionStore(instance, branchLinkWithIdSessionStoreProvider.get());
  }

  /**
   * This is static so a caller can assign the field without an injector instance; the value is
   * written as given, with no null check.
   */
  public static void injectBranchLinkWithIdSessionStore(MainActivity instance,
      BranchLinkWithIdSessionStore branchLinkWithIdSessionStore) {
    instance.branchLinkWithIdSessionStore = branchLinkWithIdSessionStore;
  }
}
