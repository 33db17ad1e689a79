/*
 * Fills the two injected fields of a FullScreenConfirmationScreenActivity: an ad display
 * configuration factory and a calendar event workflow. A caller obtains an instance through create
 * with one provider per dependency, then calls injectMembers on each activity. The static
 * per-field methods do the actual assignment and can also be used alone. The fields are written
 * directly, so they must stay visible to this package.
 */
package com.galrelor.connect.activities.workflow.booking;

import com.galrelor.connect.ads.AdDisplayConfigurationFactory;
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FullScreenConfirmationScreenActivity_MembersInjector implements MembersInjector<FullScreenConfirmationScreenActivity> {
  private final Provider<AdDisplayConfigurationFactory> adDisplayConfigurationFactoryProvider;

  private final Provider<AddEventToUserCalendarWorkflow> addEventToUserCalendarWorkflowProvider;

  /**
   * Private, so create is the only way to build an injector; the providers are kept and only
   * queried later, at injection time.
   */
  private FullScreenConfirmationScreenActivity_MembersInjector(
      Provider<AdDisplayConfigurationFactory> adDisplayConfigurationFactoryProvider,
      Provider<AddEventToUserCalendarWorkflow> addEventToUserCalendarWorkflowProvider) {
    this.adDisplayConfigurationFactoryProvider = adDisplayConfigurationFactoryProvider;
    this.addEventToUserCalendarWorkflowProvider = addEventToUserCalendarWorkflowProvider;
  }

  public static MembersInjector<FullScreenConfirmationScreenActivity> create(
      Provider<AdDisplayConfigurationFactory> adDisplayConfigurationFactoryProvider,
      Provider<AddEventToUserCalendarWorkflow> addEventToUserCalendarWorkflowProvider) {
    return new FullScreenConfirmationScreenActivity_MembersInjector(adDisplayConfigurationFactoryProvider, addEventToUserCalendarWorkflowProvider);
  }

  @Override
  public void injectMembers(FullScreenConfirmationScreenActivity instance) {
    injectAdDisplayConfigurationFactory(instance, adDisplayConfigurationFactoryProvider.get());
    injectAddEventToUserCalendarWorkflow(instance, addEventToUserCalendarWorkflowProvider.get());
  }

  /**
   * Plain assignment with no null check; a null argument simply leaves the activity field null.
   */
  public static void injectAdDisplayConfigurationFactory(
      FullScreenConfirmationScreenActivity instance,
      AdDisplayConfigurationFactory adDisplayConfigurationFactory) {
    instance.adDisplayConfigurationFactory = adDisplayConfigurationFactory;
  }

  public static void injectAddEventToUserCalendarWorkflow(
      FullScreenConfirmationScreenActivity instance,
      AddEventToUserCalendarWorkflow addEventToUserCalendarWorkflow) {
    instance.addEventToUserCalendarWorkflow = addEventToUserCalendarWorkflow;
  }
}
