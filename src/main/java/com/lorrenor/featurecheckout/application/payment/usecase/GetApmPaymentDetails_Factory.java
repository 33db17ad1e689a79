/*
 * Builds GetApmPaymentDetails instances for Dagger from a PaymentRepository and a UserRepository.
 * create keeps both providers, and each get reads them once, payment first, then user. newInstance
 * passes the values to the use case constructor, so each get returns a new object.
 */
package com.lorrenor.featurecheckout.application.payment.usecase;

import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetApmPaymentDetails_Factory implements Factory<GetApmPaymentDetails> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private GetApmPaymentDetails_Factory(Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public GetApmPaymentDetails get() {
    return newInstance(paymentRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static GetApmPaymentDetails_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new GetApmPaymentDetails_Factory(paymentRepositoryProvider, userRepositoryProvider);
  }

  public static GetApmPaymentDetails newInstance(PaymentRepository paymentRepository,
      UserRepository userRepository) {
    // The argument order, payment then user, must match the use case constructor. The two types
    // differ, so swapping them would not compile.
    return new GetApmPaymentDetails(paymentRepository, userRepository);
  }
}
