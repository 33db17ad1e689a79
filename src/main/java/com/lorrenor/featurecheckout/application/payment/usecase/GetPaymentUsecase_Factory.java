/*
 * Builds GetPaymentUsecase instances for Dagger from a PaymentRepository, a UserRepository and a
 * LegacyHandler. create stores the three providers. get asks each one for a value in that order
 * and hands the values to newInstance, which constructs a new use case on every call.
 */
package com.lorrenor.featurecheckout.application.payment.usecase;

import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetPaymentUsecase_Factory implements Factory<GetPaymentUsecase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * This provider supplies the LegacyHandler alongside the two repositories. Like the others, it
   * is read only when get runs.
   */
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private GetPaymentUsecase_Factory(Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public GetPaymentUsecase get() {
    return newInstance(paymentRepositoryProvider.get(), userRepositoryProvider.get(), legacyHandlerProvider.get());
  }

  public static GetPaymentUsecase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new GetPaymentUsecase_Factory(paymentRepositoryProvider, userRepositoryProvider, legacyHandlerProvider);
  }

  /**
   * This can be called without Dagger, for example to build the use case from hand-made
   * repositories and a handler. It adds no checks, so whatever is passed, null included, goes
   * straight to the constructor.
   */
  public static GetPaymentUsecase newInstance(PaymentRepository paymentRepository,
      UserRepository userRepository, LegacyHandler legacyHandler) {
    return new GetPaymentUsecase(paymentRepository, userRepository, legacyHandler);
  }
}
