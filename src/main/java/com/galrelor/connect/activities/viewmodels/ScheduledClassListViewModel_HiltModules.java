/*
 * Registers ScheduledClassListViewModel in two maps keyed lazily by its class: one binds the
 * instance as a ViewModel, the other maps the same key to true.
 */
package com.galrelor.connect.activities.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduledClassListViewModel_HiltModules {
  private ScheduledClassListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Lets a map lookup by the class key produce this view model typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScheduledClassListViewModel.class)
    public abstract ViewModel binds(ScheduledClassListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the entry only records that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ScheduledClassListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
