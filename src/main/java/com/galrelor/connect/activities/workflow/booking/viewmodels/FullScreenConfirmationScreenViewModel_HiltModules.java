/*
 * Registers FullScreenConfirmationScreenViewModel under its class key in two maps. BindsModule
 * puts the view model itself into a map of ViewModel values, and KeyModule puts true into a map of
 * booleans under the same key. Both nested classes have private constructors, so they are used
 * only through their annotations.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FullScreenConfirmationScreenViewModel_HiltModules {
  private FullScreenConfirmationScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel entry keyed by its class, so a lookup by that
     * class returns this view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FullScreenConfirmationScreenViewModel.class)
    public abstract ViewModel binds(FullScreenConfirmationScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always contributes true under the view model's class key, marking it as present in the
     * boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FullScreenConfirmationScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
