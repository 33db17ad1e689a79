/*
 * Fills the two injected fields of a TapToAddActivity, the navigator and the registrar, from
 * providers stored when the injector is made. The constructor is private, so create is the only
 * way to build one. injectMembers then calls get on each provider at injection time and passes
 * each result to a static setter. Other code can also call those setters directly to set one field
 * without a provider.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.android.common.taptoadd.ui.TapToAddNavigator;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TapToAddActivity_MembersInjector implements MembersInjector<TapToAddActivity> {
  private final Provider<TapToAddNavigator> tapToAddNavigatorProvider;

  private final Provider<TapToAddRegistrar> tapToAddRegistrarProvider;

  private TapToAddActivity_MembersInjector(Provider<TapToAddNavigator> tapToAddNavigatorProvider,
      Provider<TapToAddRegistrar> tapToAddRegistrarProvider) {
    this.tapToAddNavigatorProvider = tapToAddNavigatorProvider;
    this.tapToAddRegistrarProvider = tapToAddRegistrarProvider;
  }

  @Override
  public void injectMembers(TapToAddActivity instance) {
    // The navigator is assigned before the registrar, and each get runs here at injection time. A
    // provider that builds a new object therefore gives every injected activity its own one.
    injectTapToAddNavigator(instance, tapToAddNavigatorProvider.get());
    injectTapToAddRegistrar(instance, tapToAddRegistrarProvider.get());
  }

  public static MembersInjector<TapToAddActivity> create(
      Provider<TapToAddNavigator> tapToAddNavigatorProvider,
      Provider<TapToAddRegistrar> tapToAddRegistrarProvider) {
    return new TapToAddActivity_MembersInjector(tapToAddNavigatorProvider, tapToAddRegistrarProvider);
  }

  public static void injectTapToAddNavigator(TapToAddActivity instance,
      TapToAddNavigator tapToAddNavigator) {
    // This is a plain field assignment with no null check, so whatever is passed, null included,
    // ends up in the activity.
    instance.tapToAddNavigator = tapToAddNavigator;
  }

  public static void injectTapToAddRegistrar(TapToAddActivity instance,
      TapToAddRegistrar tapToAddRegistrar) {
    instance.tapToAddRegistrar = tapToAddRegistrar;
  }
}
