/*
 * Shows a location's schedule as up to two pager pages, classes and appointments, after first
 * checking whether the location has any of each. onCreate gets the location through the view
 * model, and its observer calls runApi. runApi starts an appointment lookup and, unless the cached
 * location meta says there are no classes, a class lookup that falls back to enrollments; both
 * count down one shared AtomicInteger. When that count reaches zero, apiFinishCallback writes the
 * result to the cache, builds the fragments with classes first, and wires the tabs and pager, or
 * it shows the empty view. The filter and calendar toolbar items act on the classes fragment and
 * follow tab selection, and the filter item is hidden for guest users.
 */
package com.galrelor.connect.activities.list.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.google.android.material.tabs.TabLayout;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.list.services.viewmodels.RoutineServicesViewModel;
import com.galrelor.connect.activities.list.services.viewmodels.RoutineServicesViewModelFactory;
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter;
import com.galrelor.connect.adapters.filters.FilterUtils;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.adapters.filters.QualifiedClassFilter;
import com.galrelor.connect.analytics.EventsPathIdentifier;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.viewschedule.RoutineServiceTracker;
import com.galrelor.connect.appointments.AppointmentCategoryListFragment;
import com.galrelor.connect.fragments.ClassListFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.AndroidUtils;
import com.galrelor.connect.utils.DeviceUtils;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKtKt;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.LocationMeta;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.NoResultsView;
import com.galrelor.views.dates.DayCellView;
import com.galrelor.views.dialog.CalendarDayPickerDialog;
import com.galrelor.views.dialog.FilterDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@AndroidEntryPoint
public class RoutineServicesActivity extends Hilt_RoutineServicesActivity {
    /**
     * Initial capacity for categoryFragments; each apiFinishCallback run adds at most one classes
     * fragment and one appointments fragment.
     */
    private static final int MAX_FRAGMENTS = 2;
    /**
     * Intent extra holding a tab index, default 0. onCreate stores it as the last selected
     * routines tab, and onResume compares that stored value with the classes fragment's index.
     */
    public static final String DEFAULT_TAB_KEY = "DEFAULT_TAB_KEY";
    private static final String ROUTINE_SERVICES_FILTERS_DIALOG_TAG = "ROUTINE_SERVICES_FILTER_DIALOG";
    private MenuItem filterMenuItem;
    private MenuItem calendarMenuItem;
    private TextView filterCountText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppointmentCategoryListFragment appointmentsFragment;
    private List<Fragment> categoryFragments;
    private View loadingOverlayView;
    /**
     * First result of the class lookup in runApi, or of the enrollment fallback when the class
     * lookup is empty; apiFinishCallback treats a non-null value as proof that the location has
     * classes.
     */
    private ClassTypeObject nextAvailableClass;
    /**
     * Set by the appointment lookup callback: true when that lookup returned a non-empty list.
     */
    private boolean _locationHasAppointments;
    /**
     * Set in apiFinishCallback to how many of classes and appointments were found (0 to 2); left
     * unchanged after a connection error.
     */
    private AtomicInteger timingApiCount;
    private ClassListFragment classesFragment;
    private OriginComponent originComponent;
    private OriginView originView;
    private Location _location;
    private NoResultsView emptyLayout;

    /**
     * Filters applied to the classes fragment. setCurrentFilters refills this same set in place
     * and clearCurrentFilters empties it, so the instance handed to the fragment and the dialog
     * stays the same.
     */
    private Set<IFilter<ClassTypeObject>> currentFilters = new LinkedHashSet<>();
    /**
     * Filters offered by the dialog. The set stays empty until a classes fragment is built; the
     * set ignores the same two filters being added again on a later run.
     */
    private Set<IFilter<ClassTypeObject>> allFilters = new LinkedHashSet<>();
    //flag for apiFinish for connection issues
    private boolean connectionError = false;
    //flag for a failed class or enrollment request while a data connection exists
    private boolean classRequestFailed = false;


    /**
     * Elapsed-realtime mark taken at the start of onCreate; classLoadTime and apptLoadTime are
     * stored as millisecond offsets from it.
     */
    private long pageLoadTime;
    /**
     * The zero check where this is set keeps only the first class page load, so later page loads
     * do not overwrite it.
     */
    private long classLoadTime;
    private long apptLoadTime;

    /**
     * Static, so every instance of this activity shares these two filter objects, and re-adding
     * them to allFilters finds the same objects already present.
     */
    private final static QualifiedClassFilter qualifiedClassFilter = new QualifiedClassFilter();
    private final static BookableOnlineClassFilter bookableOnlineClassFilter = new BookableOnlineClassFilter();

    private RoutineServicesViewModel viewModel;

    /**
     * Given to the classes fragment as its clear-filters button action.
     */
    private TaskCallback<Void> filterTaskCallback = (input) -> clearCurrentFilters();

    private TaskCallback<Void> showAllClassesCallback = (input) -> clearCurrentFilters();

    /**
     * Given to the classes fragment as its edit-filters button action, and opens the same dialog
     * as the toolbar item.
     */
    private TaskCallback<Void> editFiltersCallback = (v) -> showFilterDialog();

    /**
     * Read once when the activity object is constructed, so a change to the flag applies only to a
     * new activity.
     */
    private final Boolean isStartRangeFixEnabled = DevelopmentFlag.DEVELOPMENT_CLASS_SCHEDULE_START_RANGE_FIX.isFeatureEnabled();

    /**
     * Returns the current time as a Calendar. With the flag on, it uses the location's time zone.
     * Any exception while building that, for example from a null _location, is reported through
     * trackNullTimeZone, and the device's default zone is used, as it is when the flag is off.
     */
    private Calendar getStartDate() {
        if (isStartRangeFixEnabled) {
            try {
                return Calendar.getInstance(TimeZone.getTimeZone(_location.getTimezoneId()));
            } catch (Exception e) {
                DateTimeFormatUtilsKtKt.trackNullTimeZone(_location);
            }
        }
        return Calendar.getInstance();
    }

    /**
     * Overload without analytics origin; both origin extras are left out of the intent.
     */
    public static Intent newIntent(Context context, LocationReference locationReference) {
        return newIntent(context, locationReference, null, null);
    }

    /**
     * The location reference extra is required, and onCreate finishes without it. The origin
     * extras are only added when non-null.
     */
    public static Intent newIntent(Context context, LocationReference locationReference, OriginView originView, OriginComponent originComponent) {
        var intent = new Intent(context, RoutineServicesActivity.class);
        intent.putExtra("key_bundle_locationReference", locationReference);

        if (originView != null) {
            intent.putExtra("key_bundle_origin_view", originView);
        }

        if (originComponent != null) {
            intent.putExtra("key_bundle_origin_component", originComponent);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the load timings include the whole of creation.
        pageLoadTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);

        var factory = new RoutineServicesViewModelFactory(ServiceLocator.getLocationRepository(),
                this, null);
        // ViewModelProvider scopes the view model to this activity, so it outlives configuration
        // changes.
        viewModel = new ViewModelProvider(this, factory).get(RoutineServicesViewModel.class);

        setContentView(R.layout.activity_routine_services);
        setToolbar();

        // Nothing can load without the location reference, so an error toast is shown and the
        // activity finishes before any views are bound.
        if (!getIntent().hasExtra("key_bundle_locationReference")) {
            ToastUtils.showServerErrorToast(SourceUtils.source(RoutineServicesActivity.class,
                    "onCreate"));
            finish();
            return;
        }
        int defaultSelectedTab = this.getIntent().getIntExtra(DEFAULT_TAB_KEY, 0);
        SharedPreferencesUtils.storeLastSelectedTab(SharedPreferencesUtils.Tab.ROUTINES_TAB, defaultSelectedTab);
        this.categoryFragments = new ArrayList<>(MAX_FRAGMENTS);
        assignViewsToIds();
        getTrackingViewOriginAndComponentIfAvailable();

        // The empty view's button places a call to the location; it does nothing until _location
        // has been set by the observer.
        emptyLayout.setButtonAction(getResources().getString(R.string.call_menu_title), (v) -> {
            if (_location != null) {
                var callIntent = MBPhoneUtils.getInternationalCallIntent(_location, ServiceLocator.getDeviceRepository().getNetworkCountryCode(false));
                startActivity(callIntent);
            }
        });

        // Each non-null location from the view model is stored and triggers runApi, and the
        // opening is tracked only when an origin view came with the intent. A null location ends
        // the screen with an error toast.
        viewModel.getLocation().observe(this, location -> {
            if (location != null) {
                _location = location;
                runApi();

                if (originView != null) {
                    RoutineServiceTracker.trackViewScheduleOpened(originView, originComponent, location);
                }
            } else {
                ToastUtils.showServerErrorToast(SourceUtils.source(RoutineServicesActivity.class,
                        "getLocation"));
                finish();
            }
        });

        // Called only after the observer is attached, and with the extra already checked for
        // presence above.
        viewModel.initialize((LocationReference) getIntent().getParcelableExtra("key_bundle_locationReference"));
    }

    private void assignViewsToIds() {
        tabLayout = findViewById(R.id.activity_routine_services_tab_layout);
        viewPager = findViewById(R.id.activity_routine_services_view_pager);
        emptyLayout = findViewById(R.id.activity_routine_services_empty_layout);
        loadingOverlayView = findViewById(R.id.activity_routine_services_loading_overlay);
    }

    private void setToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setActionBarTitle(getString(R.string.title_activity_routine_services));
        moveToolbarBelowStatusBar();
    }

    /**
     * Reads the optional analytics origin extras that newIntent may have added.
     */
    private void getTrackingViewOriginAndComponentIfAvailable() {
        Intent intent = getIntent();
        if (intent == null) return;

        originView = AndroidUtils.extractSerializable(intent, "key_bundle_origin_view", OriginView.class);
        originComponent = AndroidUtils.extractSerializable(intent, "key_bundle_origin_component", OriginComponent.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu may be built before or after apiFinishCallback runs, so visibility here depends
        // on whether classesFragment exists yet. Later changes go through setVisible.
        getMenuInflater().inflate(R.menu.classlist_menu, menu);
        filterMenuItem = menu.findItem(R.id.menu_filter_classlist);
        calendarMenuItem = menu.findItem(R.id.class_list_menu_calendar);
        View filterMenuItemActionView = filterMenuItem.getActionView();
        // Clicks on the filter item's custom action view are handled here; the view also holds the
        // badge text used by setFilterCount.
        filterMenuItemActionView.setOnClickListener((v) -> showFilterDialog());
        filterMenuItemActionView.setContentDescription(filterMenuItemActionView.getContext().getString(R.string.filter_ada_description));
        filterCountText = filterMenuItemActionView.findViewById(R.id.filter_count_text);

        setVisible(filterMenuItem, classesFragment != null && !MBAuth.isGuestUser());
        setVisible(calendarMenuItem, classesFragment != null);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.class_list_menu_calendar:
                // Disabled while the picker opens and re-enabled 2000 ms later on the main looper,
                // so rapid repeated taps do not stack several pickers.
                calendarMenuItem.setEnabled(false);

                CalendarDayPickerDialog calendarDayPickerDialog = new CalendarDayPickerDialog();
                // The picker opens on the fragment's current date; a chosen day is both marked as
                // selected and scrolled to in the fragment.
                calendarDayPickerDialog.manualSelect(classesFragment.getSelectedDate());
                calendarDayPickerDialog.setDateSelectedListener(calendar -> {
                    classesFragment.setSelectedDate(calendar);
                    classesFragment.goToDate(calendar);
                });
                calendarDayPickerDialog.show(classesFragment.getFragmentManager(), "CalendarDayPicker");

                RoutineServiceTracker.trackCalendarDialogOpened(OriginView.BUSINESS_SCHEDULE, null, _location);
                AnalyticsUtils.logBusinessEvent("(Business schedule) | Button tapped", _location, "Button type", "Calendar");
                new Handler(Looper.getMainLooper()).postDelayed(() -> calendarMenuItem.setEnabled(true), 2000);
                break;
            case R.id.menu_filter_classlist:
                showFilterDialog();
                AnalyticsUtils.logBusinessEvent("(Business schedule) | Button tapped", _location, "Button type", "Filter");
                break;
            // Home acts as back and consumes the event; the calendar and filter cases break out
            // and still reach super.
            case android.R.id.home:
                onBackPressed();
                return true;
        } // switch

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Both items are hidden while paused, and onResume restores them from the stored tab.
        setVisible(filterMenuItem, false);
        setVisible(calendarMenuItem, false);

        // classesFragment's onPause is called directly from here, in addition to its own
        // lifecycle.
        if(classesFragment != null)
            classesFragment.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticInstance.sourceType = "Schedule";

        // Compares the stored tab index with the classes fragment's position in categoryFragments.
        // For example, with both tabs built, classes is at 0, so a stored 1 (appointments) hides
        // both items.
        boolean classesTabIsSelected = SharedPreferencesUtils.getStoredLastSelectedTab(SharedPreferencesUtils.Tab.ROUTINES_TAB) == categoryFragments.indexOf(classesFragment);
        setVisible(filterMenuItem, classesTabIsSelected && !MBAuth.isGuestUser());
        setVisible(calendarMenuItem, classesTabIsSelected);
    }


    private void runApi() {
        // Both flags are reset so a failure from a previous run does not carry into this one.
        connectionError = false;
        classRequestFailed = false;
        boolean checkClasses = true;
        // Counts outstanding lookups: 1 for appointments, plus 1 when classes are checked. For
        // example, no cached meta gives 2; meta saying there are no classes gives 1, and the class
        // branch below is skipped.
        AtomicInteger apiCount = new AtomicInteger(1);
        // May be null for a location with no cached meta yet, and that case is treated as possibly
        // having classes.
        LocationMeta meta = MbCacheService.get().getLocationMeta(_location.getId());

        if (meta != null && !meta.hasClasses()) {
            checkClasses = false;
        } else {
            apiCount.getAndAdd(1);
        }

        if (apiCount.get() > 0) {
            // The overlay stays up until apiFinishCallback hides it at the end.
            loadingOverlayView.setVisibility(View.VISIBLE);

            // Shared by both class lookups. Only a missing data connection marks a connection
            // error; any other failure keeps the location marked as having classes. It still
            // decrements so the finish callback is not left waiting.
            Response.ErrorListener errorListener = (error) -> {
                // Connectivity is checked when the failure arrives. For example, a timeout while
                // the device is online sets classRequestFailed, which apiFinishCallback later
                // counts as the location having classes.
                if (!DeviceUtils.dataConnectionAvailable(getApplicationContext())) {
                    connectionError = true;
                } else {
                    classRequestFailed = true;
                }

                // decrementAndGet is atomic, so only the callback that takes the count to 0 runs
                // apiFinishCallback, whichever response arrives last.
                if (apiCount.decrementAndGet() == 0) {
                    apiFinishCallback.onTaskComplete();
                }
            };

            ServiceLocator.getAppointmentRepository().getAppointmentServices(ModelTranslationKt.toLocationReference(_location), new Function1<List<AppointmentServiceAttributes>, Unit>() {
                @Override
                public Unit invoke(List<AppointmentServiceAttributes> appointmentCategoryMetas) {
                    // Any non-empty list marks the location as having appointments; this lookup
                    // always counts down one step.
                    _locationHasAppointments = !Utils.isEmpty(appointmentCategoryMetas);

                    if (apiCount.decrementAndGet() == 0) {
                        apiFinishCallback.onTaskComplete();
                    }
                    return Unit.INSTANCE;
                }
            }, false);

            // The same start calendar is used for the class lookup and for the enrollment
            // fallback.
            Calendar cal = getStartDate();
            if (checkClasses) {
                MbDataService.getServiceInstance().loadLocationService().getClassesForSpecificLocation(
                        _location.getSiteId(),
                        _location.getSiteLocationId(),
                        1,
                        cal,
                        null,
                        null,
                        (classes) -> {
                            // Only the first result is kept; an empty result leaves null and
                            // starts the enrollment fallback instead of counting down.
                            nextAvailableClass = !Utils.isEmpty(classes) ? classes[0] : null;

                            // The class path counts down exactly once, either here or in the
                            // fallback's callback, and the fallback shares errorListener with the
                            // class lookup.
                            if (nextAvailableClass == null) {
                                // no class found, fall back to checking enrollments
                                MbDataService.getServiceInstance().loadEnrollmentService().getSingleDayEnrollments(
                                        _location.getSiteId(),
                                        _location.getSiteLocationId(),
                                        null,
                                        null,
                                        cal,
                                        null,
                                        1,
                                        (sessionTypes) -> {
                                            // The first enrollment result counts as an available
                                            // class; an empty result leaves nextAvailableClass
                                            // null.
                                            nextAvailableClass = !Utils.isEmpty(sessionTypes) ? sessionTypes[0] : null;

                                            if (apiCount.decrementAndGet() == 0) {
                                                apiFinishCallback.onTaskComplete();
                                            }
                                        },
                                        errorListener
                                );
                            } else {
                                if (apiCount.decrementAndGet() == 0) {
                                    apiFinishCallback.onTaskComplete();
                                }
                            }
                        },
                        errorListener
                );
            }
        } else {
            apiFinishCallback.onTaskComplete();
        }
    }

    /**
     * A failed cache write is logged as a warning and ignored; the screen is still built from the
     * in-memory meta.
     */
    private void refreshLocationCache(LocationMeta meta) {
        try {
            MbCacheService.get().addUpdateLocationMeta(meta);
        } catch (SQLException e) {
            MBLog.w(getClass().getSimpleName(), "Failed to update location meta information");
        }
    }


    /**
     * Runs when runApi's counter reaches zero. It turns the lookup results into a LocationMeta,
     * caches it, copies its flags onto _location, and builds the pages from those flags.
     */
    private TaskCallback apiFinishCallback = new TaskCallback() {
        @Override
        public void onTaskComplete(Object output) {

            LocationMeta locationMeta = new LocationMeta();
            locationMeta.setId(_location.getId());
            // After a lost connection, both kinds are recorded as present so the cache does not
            // mark the location as empty. Because both fragment branches below require no
            // connection error, this run adds no pages and ends in showEmpty when the list is
            // empty.
            if (connectionError) {
                //on connection errors, assume both classes and appointments exist
                locationMeta.setHasClasses(true);
                locationMeta.setHasAppointments(true);
            } else {
                // A failed class request still counts as having classes, so an error is not taken
                // for an empty schedule. For example: class lookup failed while online and
                // appointments were empty gives hasClasses true, hasAppointments false, and
                // timingApiCount 1.
                locationMeta.setHasClasses(nextAvailableClass != null || classRequestFailed);
                locationMeta.setHasAppointments(_locationHasAppointments);

                int timeApiCountCount = 0;
                if (locationMeta.hasClasses()) {
                    timeApiCountCount++;
                }
                if (locationMeta.hasAppointments()) {
                    timeApiCountCount++;
                }
                timingApiCount = new AtomicInteger(timeApiCountCount);
            }

            refreshLocationCache(locationMeta);

            // The empty-view text is always prepared here, but it is only shown through showEmpty.
            emptyLayout.setText(0, getResources().getString(R.string.coming_soon),
                    getResources().getString(R.string.call_business_coming_soon_message, _location.getStudioName()));

            // The branches below read these flags from _location, so they are copied before
            // building pages.
            _location.setHasClasses(locationMeta.hasClasses());
            _location.setHasAppointments(locationMeta.hasAppointments());

            // The classes fragment is added first, so it sits at index 0, matching the first tab
            // label and onPageSelected's check for position 0.
            if (!connectionError && _location.hasClasses()) {
                UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.Classes.INSTANCE);

                // Uses getStartDate's time zone, so with the flag on, the fragment follows the
                // location's zone; it also opens on that start date.
                classesFragment = ClassListFragment.newInstance(DayCellView.ColorScheme.ORANGE, getStartDate().getTimeZone(), originComponent, EventsPathIdentifier.BUSINESS_SCHEDULE_CLASSES);
                classesFragment.setLocations(new Location[]{_location});
                classesFragment.setClearFiltersButtonCallback(filterTaskCallback);
                classesFragment.setEditFilterOptionsButtonCallback(editFiltersCallback);
                classesFragment.goToDate(getStartDate());
                classesFragment.setDisplayMode(DisplayMode.LOCATIONSCHEDULE);
                categoryFragments.add(classesFragment);
                viewModel.sendServicesScheduleEvent(RoutineServicesViewModel.ServicesScheduleEvents.ServicesClassesShown.INSTANCE);

                classesFragment.setOnClassPageLoadFinishedCallback(calendar -> {
                    if (classLoadTime == 0) {
                        classLoadTime = SystemClock.elapsedRealtime() - pageLoadTime;
                    }
                });

                // allFilters is only filled here, so the dialog offers no filters when there is no
                // classes page.
                allFilters.add(qualifiedClassFilter);
                allFilters.add(bookableOnlineClassFilter);

                setVisible(filterMenuItem, !MBAuth.isGuestUser());
                setVisible(calendarMenuItem, true);

                // Elevation is 0 when a classes page exists; otherwise it is 4 dp converted to
                // pixels.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setElevation(0);
                }
            } else if (getSupportActionBar() != null) {
                // give the toolbar its own elevation when there is no classes tab
                getSupportActionBar().setElevation(ViewUtils.dpToPx(4.0f,RoutineServicesActivity.this));
            }

            if (!connectionError && _location.hasAppointments()) {
                // The appointments flow event is only logged when appointments is the first page;
                // otherwise the classes event above was already logged.
                if (categoryFragments.isEmpty()) {
                    UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.Appointments.INSTANCE);
                }

                appointmentsFragment = AppointmentCategoryListFragment.newInstance(
                        ModelTranslationKt.toLocationReference(_location),
                        originView,
                        originComponent,
                        EventsPathIdentifier.BUSINESS_SCHEDULE_APPOINTMENTS);

                appointmentsFragment.setOnItemClickedCallback(appointmentServiceAttributes ->
                        viewModel.sendServicesScheduleEvent(new RoutineServicesViewModel.ServicesScheduleEvents.ScheduleCategorySelected(appointmentServiceAttributes.getIndexOfCategory())));

                categoryFragments.add(appointmentsFragment);

                // Measured when the appointments fragment is created here, not when its data
                // loads, and only the first time.
                if (apptLoadTime == 0) {
                    apptLoadTime = SystemClock.elapsedRealtime() - pageLoadTime;
                }

                // no classes?  Send the appointments shown event
                if (!_location.hasClasses()) {
                    viewModel.sendServicesScheduleEvent(RoutineServicesViewModel.ServicesScheduleEvents.ServicesAppointmentsShown.INSTANCE);
                }
            }


            // Tabs are only added when both fragments exist, labelled in the same
            // classes-then-appointments order as categoryFragments. A single page shows without
            // tabs, and no pages shows the empty view.
            if (categoryFragments.size() > 1) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.banner_classes));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.banner_appointments));
                tabLayout.addOnTabSelectedListener(new TabSelectedListener());
                tabLayout.setVisibility(View.VISIBLE);
            } else if (categoryFragments.size() == 0) {
                showEmpty();
            }

            // Keeps the tab indicator in step with pager swipes; taps go the other way through
            // TabSelectedListener.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 0 is logged as classes and any other position as appointments.
                    UserCheckoutFlowTracking.Companion.addUserFlowEvent(
                            position == 0
                                    ? UserCheckoutFlowTracking.UserFlowEvent.Classes.INSTANCE
                                    : UserCheckoutFlowTracking.UserFlowEvent.Appointments.INSTANCE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The adapter is set after categoryFragments is filled, because it reads that list
            // directly for its items and count.
            viewPager.setAdapter(new ServicesPricingPagerAdapter(getSupportFragmentManager()));


            // Hides the overlay shown in runApi.
            loadingOverlayView.setVisibility(View.GONE);

            // Cleared so a later run starts without a connection error; runApi also resets it.
            connectionError = false;
        }
    };

    /**
     * The null check is needed because the menu may not be inflated yet when data finishes
     * loading.
     */
    private void setVisible(MenuItem menuItem, boolean visible) {
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    /**
     * Hides both toolbar items and the pager, and shows the empty view with its call button.
     */
    private void showEmpty() {
        setVisible(calendarMenuItem, false);
        setVisible(filterMenuItem, false);

        emptyLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * A tab's position equals its pager index, because tabs are only added when both pages exist,
     * in list order.
     */
    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            var isClassesTabSelected = tab.getPosition() == categoryFragments.indexOf(classesFragment);
            viewPager.setCurrentItem(tab.getPosition(), true);
            // Stored so that onResume can restore the toolbar items for the current tab.
            SharedPreferencesUtils.storeLastSelectedTab(SharedPreferencesUtils.Tab.ROUTINES_TAB, tab.getPosition());
            UserCheckoutFlowTracking.Companion.addUserFlowEvent(isClassesTabSelected ? UserCheckoutFlowTracking.UserFlowEvent.Classes.INSTANCE : UserCheckoutFlowTracking.UserFlowEvent.Appointments.INSTANCE);

            viewModel.sendServicesScheduleEvent(
                    isClassesTabSelected
                            ? RoutineServicesViewModel.ServicesScheduleEvents.ServicesClassesShown.INSTANCE
                            : RoutineServicesViewModel.ServicesScheduleEvents.ServicesAppointmentsShown.INSTANCE);
            // Guest users never see the filter item, even on the classes tab.
            setVisible(filterMenuItem, isClassesTabSelected && !MBAuth.isGuestUser());
            setVisible(calendarMenuItem, isClassesTabSelected);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Compares TabLayout's selected position with the classes index and reports
            // classes_tab or appointments_tab.
            boolean wasClassesTabSelected = tabLayout.getSelectedTabPosition() == categoryFragments.indexOf(classesFragment);

            RoutineServiceTracker.trackTabSelected(OriginView.BUSINESS_SCHEDULE, null, _location, wasClassesTabSelected ? "classes_tab" : "appointments_tab");
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Serves the fragments already built in categoryFragments;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the resumed state.
     */
    private class ServicesPricingPagerAdapter extends FragmentPagerAdapter {

        ServicesPricingPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int index) {
            return categoryFragments.get(index);
        }

        @Override
        public int getCount() {
            return categoryFragments.size();
        }

    }

    /**
     * The dialog gets the offered and applied sets; its save action goes to setCurrentFilters.
     */
    private void showFilterDialog() {
        RoutineServiceTracker.trackFilterDialogOpened(OriginView.BUSINESS_SCHEDULE, null, _location);

        FilterDialog<ClassTypeObject> dialog = new FilterDialog<>();
        dialog.setFilters(allFilters, currentFilters);
        dialog.setSaveFiltersCallback(this::setCurrentFilters);
        dialog.show(getSupportFragmentManager(), ROUTINE_SERVICES_FILTERS_DIALOG_TAG);
    }

    /**
     * Does nothing when no filters are applied. Otherwise it empties the set, blanks the badge,
     * and refreshes the classes fragment, which must exist by then.
     */
    public void clearCurrentFilters() {
        if (!currentFilters.isEmpty()) {
            currentFilters.clear();
            setFilterCount(currentFilters.size());
            classesFragment.setFilters(currentFilters, allFilters);
            classesFragment.notifyDataSetChanged();
        }
    }

    public void setCurrentFilters(Set<IFilter<ClassTypeObject>> filters) {
        // Only applies the new filters when FilterUtils.logFilterChanges returns true for the old
        // and new sets; the fragment gets the new sets before it is told to refresh.
        if (FilterUtils.logFilterChanges(currentFilters, filters)) {
            currentFilters.clear();
            currentFilters.addAll(filters);
            classesFragment.setFilters(currentFilters, allFilters);
            classesFragment.notifyDataSetChanged();
            setFilterCount(currentFilters.size());
        }
    }

    /**
     * A count of 0 shows empty text rather than "0"; for example, 2 shows "2". Nothing happens
     * before the menu is inflated.
     */
    private void setFilterCount(int count) {
        if (filterCountText != null) {
            filterCountText.setText(count == 0 ? "" : Integer.toString(count));
        }
    }

    /**
     * Sends a category-selected event with the given index, skipped when the view model is not yet
     * created.
     */
    private void subCategorySelected(Integer indexOfCategory) {
        if (viewModel != null) {
            viewModel.sendServicesScheduleEvent(new RoutineServicesViewModel.ServicesScheduleEvents.ScheduleCategorySelected(indexOfCategory));
        }
    }

}
