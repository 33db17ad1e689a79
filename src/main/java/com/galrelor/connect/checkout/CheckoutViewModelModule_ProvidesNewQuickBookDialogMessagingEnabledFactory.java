/*
 * Supplies NewQuickBookDialogMessagingEnabled by delegating to the module's
 * providesNewQuickBookDialogMessagingEnabled method. create builds the factory, and either get or
 * the static helper produces the value.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory implements Factory<NewQuickBookDialogMessagingEnabled> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public NewQuickBookDialogMessagingEnabled get() {
    // Each get call asks the module again, because the factory does not store the value.
    return providesNewQuickBookDialogMessagingEnabled(module);
  }

  public static CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvidesNewQuickBookDialogMessagingEnabledFactory(module);
  }

  public static NewQuickBookDialogMessagingEnabled providesNewQuickBookDialogMessagingEnabled(
      CheckoutViewModelModule instance) {
    // A null return from the module throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesNewQuickBookDialogMessagingEnabled());
  }
}
