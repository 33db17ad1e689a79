/*
 * Sets three dependencies on an already built CheckoutDialog: create stores one Provider per
 * dependency, and injectMembers asks each for a value and passes it to a static setter that
 * assigns the matching field. Values are fetched in the fixed order navigation handler, legacy
 * handler, breadcrumb tracker.
 */
package com.lorrenor.featurecheckout;

import com.lorrenor.featurecheckout.framework.BreadCrumbTracker;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.framework.NavigationHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CheckoutDialog_MembersInjector implements MembersInjector<CheckoutDialog> {
  private final Provider<NavigationHandler> navigationHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<BreadCrumbTracker> breadCrumbTrackerProvider;

  /**
   * Private so instances come only from create; the providers are stored unchecked, so a null one
   * fails with NullPointerException only when injectMembers runs.
   */
  private CheckoutDialog_MembersInjector(
      Provider<NavigationHandler> navigationHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<BreadCrumbTracker> breadCrumbTrackerProvider) {
    this.navigationHandlerProvider = navigationHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.breadCrumbTrackerProvider = breadCrumbTrackerProvider;
  }

  public static MembersInjector<CheckoutDialog> create(
      Provider<NavigationHandler> navigationHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<BreadCrumbTracker> breadCrumbTrackerProvider) {
    return new CheckoutDialog_MembersInjector(
        navigationHandlerProvider, legacyHandlerProvider, breadCrumbTrackerProvider);
  }

  /**
   * Each call asks every provider again, so whether two dialogs share a handler depends on how
   * each provider was bound, not on this class.
   */
  @Override
  public void injectMembers(CheckoutDialog instance) {
    injectNavigationHandler(instance, navigationHandlerProvider.get());
    injectLegacyHandler(instance, legacyHandlerProvider.get());
    injectBreadCrumbTracker(instance, breadCrumbTrackerProvider.get());
  }

  public static void injectNavigationHandler(
      CheckoutDialog instance, NavigationHandler navigationHandler) {
    // Direct assignment needs the field to be visible from this package.
    instance.navigationHandler = navigationHandler;
  }

  public static void injectLegacyHandler(CheckoutDialog instance, LegacyHandler legacyHandler) {
    instance.legacyHandler = legacyHandler;
  }

  public static void injectBreadCrumbTracker(
      CheckoutDialog instance, BreadCrumbTracker breadCrumbTracker) {
    instance.breadCrumbTracker = breadCrumbTracker;
  }
}
