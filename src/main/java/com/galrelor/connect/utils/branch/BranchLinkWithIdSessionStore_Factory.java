/*
 * Dagger factory for a store with no dependencies. create returns one shared factory instance,
 * while every get call still builds a new store.
 */
package com.galrelor.connect.utils.branch;

import dagger.internal.Factory;

public final class BranchLinkWithIdSessionStore_Factory implements Factory<BranchLinkWithIdSessionStore> {
  @Override
  public BranchLinkWithIdSessionStore get() {
    return newInstance();
  }

  public static BranchLinkWithIdSessionStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BranchLinkWithIdSessionStore newInstance() {
    return new BranchLinkWithIdSessionStore();
  }

  /**
   * The holder class creates the shared factory only when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final BranchLinkWithIdSessionStore_Factory INSTANCE = new BranchLinkWithIdSessionStore_Factory();
  }
}
