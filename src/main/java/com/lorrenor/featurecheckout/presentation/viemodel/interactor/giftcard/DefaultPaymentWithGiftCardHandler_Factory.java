/*
 * Supplies DefaultPaymentWithGiftCardHandler objects to Dagger from three providers, for
 * UpdateOrderWithPaymentAndGiftCard, UpdateOrderWithPaymentMethod and LegacyHandler. create stores
 * them without resolving anything. Later, get asks each provider once and passes the three
 * results, in constructor order, to newInstance, which calls the handler's constructor directly.
 * newInstance can also be called with ready-made dependencies, without going through the
 * providers.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethod;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * P and D are bound at the create call site and erased at runtime, so the same class backs any
 * CheckoutParam and CheckoutInteractorState combination.
 */
public final class DefaultPaymentWithGiftCardHandler_Factory<P extends CheckoutParam, D extends CheckoutInteractorState> implements Factory<DefaultPaymentWithGiftCardHandler<P, D>> {
  private final Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithGiftCardProvider;

  private final Provider<UpdateOrderWithPaymentMethod> updateOrderWithPaymentMethodProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * The constructor is private, so create is the only way to build the factory. The providers are
   * kept as given, and a null one fails only when get dereferences it.
   */
  private DefaultPaymentWithGiftCardHandler_Factory(
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithGiftCardProvider,
      Provider<UpdateOrderWithPaymentMethod> updateOrderWithPaymentMethodProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.updateOrderWithGiftCardProvider = updateOrderWithGiftCardProvider;
    this.updateOrderWithPaymentMethodProvider = updateOrderWithPaymentMethodProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public DefaultPaymentWithGiftCardHandler<P, D> get() {
    // The providers are queried left to right, the gift-card use case first and LegacyHandler
    // last. Every call yields a fresh handler object.
    return newInstance(updateOrderWithGiftCardProvider.get(), updateOrderWithPaymentMethodProvider.get(), legacyHandlerProvider.get());
  }

  public static <P extends CheckoutParam, D extends CheckoutInteractorState> DefaultPaymentWithGiftCardHandler_Factory<P, D> create(
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithGiftCardProvider,
      Provider<UpdateOrderWithPaymentMethod> updateOrderWithPaymentMethodProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new DefaultPaymentWithGiftCardHandler_Factory<>(updateOrderWithGiftCardProvider, updateOrderWithPaymentMethodProvider, legacyHandlerProvider);
  }

  public static <P extends CheckoutParam, D extends CheckoutInteractorState> DefaultPaymentWithGiftCardHandler<P, D> newInstance(
      UpdateOrderWithPaymentAndGiftCard updateOrderWithGiftCard,
      UpdateOrderWithPaymentMethod updateOrderWithPaymentMethod, LegacyHandler legacyHandler) {
    return new DefaultPaymentWithGiftCardHandler<>(updateOrderWithGiftCard, updateOrderWithPaymentMethod, legacyHandler);
  }
}
