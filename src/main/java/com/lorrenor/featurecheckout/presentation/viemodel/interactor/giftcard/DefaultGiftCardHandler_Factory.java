/*
 * Builds DefaultGiftCardHandler instances for Dagger from two providers, one for
 * UpdateOrderWithPaymentAndGiftCard and one for RemoveGiftCardFromOrder. Callers get the factory
 * through create, which only stores the providers. Nothing is resolved until get runs: it pulls
 * one object from each provider and passes both to newInstance, which calls the handler's
 * constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.application.order.usecase.RemoveGiftCardFromOrder;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The type parameters are never checked at runtime. They are fixed by whoever calls create, so
 * this one factory class serves every CheckoutParam and CheckoutInteractorState pairing.
 */
public final class DefaultGiftCardHandler_Factory<P extends CheckoutParam, D extends CheckoutInteractorState> implements Factory<DefaultGiftCardHandler<P, D>> {
  private final Provider<UpdateOrderWithPaymentAndGiftCard> addGiftCardToOrderProvider;

  private final Provider<RemoveGiftCardFromOrder> removeGiftCardFromOrderProvider;

  private DefaultGiftCardHandler_Factory(
      Provider<UpdateOrderWithPaymentAndGiftCard> addGiftCardToOrderProvider,
      Provider<RemoveGiftCardFromOrder> removeGiftCardFromOrderProvider) {
    this.addGiftCardToOrderProvider = addGiftCardToOrderProvider;
    this.removeGiftCardFromOrderProvider = removeGiftCardFromOrderProvider;
  }

  @Override
  public DefaultGiftCardHandler<P, D> get() {
    // Each call asks both providers again, in argument order, and builds a new handler; if either
    // provider throws, no handler is created.
    return newInstance(addGiftCardToOrderProvider.get(), removeGiftCardFromOrderProvider.get());
  }

  public static <P extends CheckoutParam, D extends CheckoutInteractorState> DefaultGiftCardHandler_Factory<P, D> create(
      Provider<UpdateOrderWithPaymentAndGiftCard> addGiftCardToOrderProvider,
      Provider<RemoveGiftCardFromOrder> removeGiftCardFromOrderProvider) {
    return new DefaultGiftCardHandler_Factory<>(addGiftCardToOrderProvider, removeGiftCardFromOrderProvider);
  }

  public static <P extends CheckoutParam, D extends CheckoutInteractorState> DefaultGiftCardHandler<P, D> newInstance(
      UpdateOrderWithPaymentAndGiftCard addGiftCardToOrder,
      RemoveGiftCardFromOrder removeGiftCardFromOrder) {
    return new DefaultGiftCardHandler<>(addGiftCardToOrder, removeGiftCardFromOrder);
  }
}
