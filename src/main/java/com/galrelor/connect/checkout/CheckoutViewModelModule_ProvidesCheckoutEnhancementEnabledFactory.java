/*
 * Supplies the CheckoutEnhancementEnabled value by calling the module's
 * providesCheckoutEnhancementEnabled method and needs no dependency beyond the module.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory implements Factory<CheckoutEnhancementEnabled> {
  /**
   * Every get call delegates to this module, so the factory keeps no result between calls.
   */
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public CheckoutEnhancementEnabled get() {
    return providesCheckoutEnhancementEnabled(module);
  }

  public static CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvidesCheckoutEnhancementEnabledFactory(module);
  }

  public static CheckoutEnhancementEnabled providesCheckoutEnhancementEnabled(
      CheckoutViewModelModule instance) {
    // A null value from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesCheckoutEnhancementEnabled());
  }
}
