/*
 * Registers CheckoutViewModel in Hilt's view model maps through two Dagger modules, both keyed by
 * the view model's class.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckoutViewModel_HiltModules {
  private CheckoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds CheckoutViewModel into the multibound map of ViewModel under its class key, so a
     * lookup by that class yields the instance built by its factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CheckoutViewModel.class)
    public abstract ViewModel binds(CheckoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same class key, marking CheckoutViewModel as present in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CheckoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
