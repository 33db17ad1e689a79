/*
 * Declares the app's dependency-injection component tree as one Dagger root component with six
 * subcomponents nested inside a holder class. The tree runs from SingletonC to ActivityRetainedC
 * to ActivityC to FragmentC to ViewWithFragmentC. ServiceC hangs off SingletonC, ViewModelC off
 * ActivityRetainedC, and ViewC off ActivityC. Each child is attached by a small builder module
 * installed in its parent. That module binds the child's Builder to Hilt's generic builder
 * interface, so the component managers can create a child through an entry point on the parent
 * without naming the concrete class. A child can only be built once its parent exists, and it sees
 * every binding of its ancestors.
 */
package com.galrelor;

import com.lorrenor.featurecheckout.CheckoutDialog_GeneratedInjector;
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel_HiltModules;
import com.galrelor.connect.activities.MainActivity_GeneratedInjector;
import com.galrelor.connect.activities.TourActivity_GeneratedInjector;
import com.galrelor.connect.activities.details.BusinessDetailsActivity_GeneratedInjector;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity_GeneratedInjector;
import com.galrelor.connect.activities.details.DealDetailsActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.EventListActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.PricingListActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.RoutineServicesActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.classes.ClassListActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.classes.ClassPricingListActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.classes.RebookClassListActivity_GeneratedInjector;
import com.galrelor.connect.activities.list.services.classes.StaffsClassesFragment_GeneratedInjector;
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity_GeneratedInjector;
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel_HiltModules;
import com.galrelor.connect.activities.workflow.ConfirmAppointmentActivity_GeneratedInjector;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity_GeneratedInjector;
import com.galrelor.connect.activities.workflow.booking.di.FullScreenConfirmationScreenModule;
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel_HiltModules;
import com.galrelor.connect.ads.AdVendorModule;
import com.galrelor.connect.checkout.CheckoutActivityModule;
import com.galrelor.connect.checkout.CheckoutSingletonModule;
import com.galrelor.connect.checkout.CheckoutViewModelModule;
import com.galrelor.connect.classes.ClassTypeDetailsViewModel_HiltModules;
import com.galrelor.connect.di.ScheduleClassListViewmodelModule;
import com.galrelor.connect.explore.result.ExploreResultActivity_GeneratedInjector;
import com.galrelor.connect.fragments.ClassListPagerFragment_GeneratedInjector;
import com.galrelor.connect.fragments.search.FitnessSearchFragment_GeneratedInjector;
import com.galrelor.connect.giftcards.GiftCardPickerActivity_GeneratedInjector;
import com.galrelor.connect.utils.calendar.di.CalendarActivityModule;
import com.galrelor.connect.utils.calendar.di.CalendarViewModelModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Only a namespace for the nested components and modules; nothing in it holds state.
 */
public final class ConnectApp_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated.
   */
  private ConnectApp_HiltComponents() {
  }

  /**
   * Declares ViewWithFragmentC as a child of whichever component installs this module, which is
   * FragmentC.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its activity's component and
   * can use CalendarActivityModule and CheckoutActivityModule bindings.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager reaches this binding through FragmentComponentBuilderEntryPoint,
     * which ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, which gives views held directly by an activity their own child
   * component alongside FragmentC rather than under it.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so view model components hang from the
   * component that Hilt keeps across activity configuration changes.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory uses this builder to create one ViewModelC for each view model it
     * makes.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so a recreated activity gets a fresh ActivityC under the same
   * retained parent.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager reaches this builder through ActivityComponentBuilderEntryPoint on
     * ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC the only path from the application
   * scope down to activities, fragments, views and view models.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components see only application-level bindings and none
   * from any activity.
   */
  @dagger.Module(
      subcomponents = ConnectApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * A leaf component with no modules of its own; every binding it offers comes from FragmentC and
   * the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewComponentManager obtains this builder through
     * ViewWithFragmentComponentBuilderEntryPoint, which FragmentC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Each _GeneratedInjector interface adds the members-injection method for one fragment or dialog
   * type. StaffsClassesFragment is listed here even though its package sits under activities.
   * FragmentEntryPoint lets a fragment obtain its default view model factory from this component.
   */
  @Subcomponent(
      modules = {
          ConnectApp_HiltComponents.ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements CheckoutDialog_GeneratedInjector,
      StaffsClassesFragment_GeneratedInjector,
      ClassListPagerFragment_GeneratedInjector,
      FitnessSearchFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A leaf component with no modules, offering only the bindings of ActivityC and the components
   * above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per ViewModel, created under ActivityRetainedC, so it sees activity-retained
   * bindings such as the SavedStateHandle support from HiltWrapper_ActivitySavedStateHandleModule.
   * Bindings installed here are not visible to ActivityC or FragmentC.
   */
  @Subcomponent(
      modules = {
          CalendarViewModelModule.class,
          CheckoutViewModelModule.class,
          CheckoutViewModel_HiltModules.BindsModule.class,
          ClassTypeDetailsViewModel_HiltModules.BindsModule.class,
          FullScreenConfirmationScreenModule.class,
          FullScreenConfirmationScreenViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ScheduleClassListViewmodelModule.class,
          ScheduledClassListViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // The BindsModule classes listed above put each view model's provider into the map that
    // ViewModelFactoriesEntryPoint exposes. The matching KeyModule classes sit in
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Three kinds of module are installed here. Two are activity-scoped app modules, two are the
   * builder modules for FragmentC and ViewC, and two are Hilt's activity and default view model
   * factory modules. Eighteen activities are injected through the listed injector interfaces.
   */
  @Subcomponent(
      modules = {
          CalendarActivityModule.class,
          CheckoutActivityModule.class,
          ConnectApp_HiltComponents.FragmentCBuilderModule.class,
          ConnectApp_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      TourActivity_GeneratedInjector,
      BusinessDetailsActivity_GeneratedInjector,
      ClassTypeDetailsActivity_GeneratedInjector,
      DealDetailsActivity_GeneratedInjector,
      EventListActivity_GeneratedInjector,
      PricingListActivity_GeneratedInjector,
      RoutineServicesActivity_GeneratedInjector,
      ClassListActivity_GeneratedInjector,
      ClassPricingListActivity_GeneratedInjector,
      ClassStaffDetailsActivity_GeneratedInjector,
      QualifiedClassesListActivity_GeneratedInjector,
      RebookClassListActivity_GeneratedInjector,
      BusinessScheduleActivity_GeneratedInjector,
      ConfirmAppointmentActivity_GeneratedInjector,
      FullScreenConfirmationScreenActivity_GeneratedInjector,
      ExploreResultActivity_GeneratedInjector,
      GiftCardPickerActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Built by ActivityComponentManager when an injected activity first asks for its component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each of the four KeyModule classes here pairs with a BindsModule in ViewModelC for the same
   * view model. The keys, which are visible at activity level, tell the factory which classes it
   * may create; the map in ViewModelC supplies them. HiltWrapper_ActivitySavedStateHandleModule
   * and the lifecycle module make retained-scope state available to the view models built below.
   */
  @Subcomponent(
      modules = {
          CheckoutViewModel_HiltModules.KeyModule.class,
          ClassTypeDetailsViewModel_HiltModules.KeyModule.class,
          ConnectApp_HiltComponents.ActivityCBuilderModule.class,
          ConnectApp_HiltComponents.ViewModelCBuilderModule.class,
          FullScreenConfirmationScreenViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ScheduledClassListViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Obtained through the ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * No service injector interfaces or modules are listed, so this component offers only SingletonC
   * bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AdVendorModule.class,
          ApplicationContextModule.class,
          CheckoutSingletonModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ConnectApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
