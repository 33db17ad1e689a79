/*
 * Supplies UpdateOrderWithPaymentAndGiftCard objects from three providers: the user repository,
 * the order repository and ApmGiftCardSplitPaymentSupport. Each get resolves them in that order
 * and passes them to newInstance, which calls the constructor with the same order. Unlike the
 * other factories in this document, it takes a dependency from the framework package as well as
 * repositories.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateOrderWithPaymentAndGiftCard_Factory implements Factory<UpdateOrderWithPaymentAndGiftCard> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  /**
   * Private so create is the only way in; a null provider is kept as is and fails with
   * NullPointerException on the first get.
   */
  private UpdateOrderWithPaymentAndGiftCard_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.apmGiftCardSplitPaymentSupportProvider = apmGiftCardSplitPaymentSupportProvider;
  }

  /**
   * All three providers are resolved again on each call, so every result is a new use case.
   */
  @Override
  public UpdateOrderWithPaymentAndGiftCard get() {
    return newInstance(
        userRepositoryProvider.get(),
        orderRepositoryProvider.get(),
        apmGiftCardSplitPaymentSupportProvider.get());
  }

  public static UpdateOrderWithPaymentAndGiftCard_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider) {
    return new UpdateOrderWithPaymentAndGiftCard_Factory(
        userRepositoryProvider, orderRepositoryProvider, apmGiftCardSplitPaymentSupportProvider);
  }

  /**
   * Lets a caller that already has all three objects build the use case directly.
   */
  public static UpdateOrderWithPaymentAndGiftCard newInstance(
      UserRepository userRepository,
      OrderRepository orderRepository,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport) {
    return new UpdateOrderWithPaymentAndGiftCard(
        userRepository, orderRepository, apmGiftCardSplitPaymentSupport);
  }
}
