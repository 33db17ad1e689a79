/*
 * Puts ClassTypeDetailsViewModel into two Dagger map multibindings under the same lazy class key:
 * BindsModule maps the key to the view model itself, typed as ViewModel, and KeyModule maps the
 * same key to true. The outer class cannot be instantiated and only groups the two modules.
 */
package com.galrelor.connect.classes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassTypeDetailsViewModel_HiltModules {
  private ClassTypeDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        ClassTypeDetailsViewModel.class
    )
    public abstract ViewModel binds(ClassTypeDetailsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        ClassTypeDetailsViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
