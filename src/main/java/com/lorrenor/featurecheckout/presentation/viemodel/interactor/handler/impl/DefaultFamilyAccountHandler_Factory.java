/*
 * Builds DefaultFamilyAccountHandler objects for Dagger from one UserRepository provider. create
 * wraps the provider in a factory. Each get() asks the provider for a repository and passes it to
 * newInstance, and newInstance is the only place here that calls the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl;

import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * P and T only set the type of the handler that is returned. The stored provider is not generic,
 * so one factory class serves every pairing of param and state, and the caller of create fixes the
 * types.
 */
public final class DefaultFamilyAccountHandler_Factory<P extends CheckoutParam, T extends CheckoutInteractorState> implements Factory<DefaultFamilyAccountHandler<P, T>> {
  private final Provider<UserRepository> userRepositoryProvider;

  private DefaultFamilyAccountHandler_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public DefaultFamilyAccountHandler<P, T> get() {
    // The provider is asked again on every call, so whether two handlers share one repository
    // depends on what the provider returns.
    return newInstance(userRepositoryProvider.get());
  }

  public static <P extends CheckoutParam, T extends CheckoutInteractorState> DefaultFamilyAccountHandler_Factory<P, T> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new DefaultFamilyAccountHandler_Factory<>(userRepositoryProvider);
  }

  public static <P extends CheckoutParam, T extends CheckoutInteractorState> DefaultFamilyAccountHandler<P, T> newInstance(
      UserRepository userRepository) {
    return new DefaultFamilyAccountHandler<>(userRepository);
  }
}
