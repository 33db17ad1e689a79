/*
 * Produces dependency-free ContractFTCHandler objects from one shared factory kept in a lazily
 * loaded holder.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import dagger.internal.Factory;

public final class ContractFTCHandler_Factory implements Factory<ContractFTCHandler> {
  @Override
  public ContractFTCHandler get() {
    return newInstance();
  }

  public static ContractFTCHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContractFTCHandler newInstance() {
    return new ContractFTCHandler();
  }

  /**
   * The JVM initializes this class, and so INSTANCE, once, on first use by create.
   */
  private static final class InstanceHolder {
    static final ContractFTCHandler_Factory INSTANCE = new ContractFTCHandler_Factory();
  }
}
