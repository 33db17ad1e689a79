/*
 * Shows a business's pricing as up to three pages (class categories, appointment categories and
 * contracts), with a tab strip over a pager when more than one applies. After the view model
 * delivers the Location, a catalog search for contract packages, the class category query and the
 * appointment service lookup run side by side. Each one that finishes decrements the shared
 * apiCallCount and calls loadFragmentsAndQueryData, which returns early until the count reaches
 * zero. At zero it hides the loading overlay, builds the fragment list and tabs, and records
 * screen analytics. The pager adapter reads the shared categoryFragments list, so tab positions
 * and page positions follow the same order.
 */
package com.galrelor.connect.activities.list.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping;
import com.galrelor.android.api.sales.model.pos.odata.FilterPair;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.list.services.viewmodels.PricingListViewModel;
import com.galrelor.connect.activities.list.services.viewmodels.PricingListViewModelFactory;
import com.galrelor.connect.analytics.EventsPathIdentifier;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.appointments.AppointmentCategoryListFragment;
import com.galrelor.connect.contracts.ContractsCategoryListFragment;
import com.galrelor.connect.fragments.ServiceCategoryListFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.domain.ServiceCategory;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.NoResultsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class PricingListActivity extends Hilt_PricingListActivity {
    /**
     * Intent extra key for the LocationReference; onCreate finishes the activity with an error
     * toast when it is absent.
     */
    private static final String EXTRA_LOCATION_REFERENCE = "key_bundle_locationReference";

    /**
     * Builds the only kind of launch intent onCreate accepts, one that carries the location
     * reference.
     */
    public static Intent newIntent(Context context, LocationReference locationReference) {
        return new Intent(context, PricingListActivity.class)
                .putExtra(EXTRA_LOCATION_REFERENCE, locationReference);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LoadingOverlayWhite vw_loading;
    private NoResultsView noResultsView;
    private Location _location;
    private ServicesPricingPagerAdapter pagerAdapter;
    private List<ServiceCategory> classCategories = new ArrayList<>();
    private List<Fragment> categoryFragments = new ArrayList<>();

    private ServiceCategoryListFragment classesFragment;
    private AppointmentCategoryListFragment appointmentsFragment;
    private ContractsCategoryListFragment contractsFragment;
    private boolean hasTrackedBusinessPricingViewed = false;
    /**
     * Stays null until the appointment lookup returns; it is reported with the screen-viewed
     * event.
     */
    private Integer appointmentCategoriesCount = null;
    /**
     * Set to 0 only when the catalog search finds no contract package, and otherwise left null, so
     * the analytics event can tell "none" apart from "not counted".
     */
    private Integer contractsCount = null;


    /**
     * Number of lookups still outstanding; checkLocationHasClassesAppointments sets it and
     * loadFragmentsAndQueryData decrements it.
     */
    private AtomicInteger apiCallCount;
    private PricingListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_pricing);

        // The view model gets the location repository and this activity; it loads the Location and
        // runs the class category query.
        PricingListViewModelFactory viewModelFactory = new PricingListViewModelFactory(
                ServiceLocator.getLocationRepository(),
                this,
                null
        );
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PricingListViewModel.class);

        //** apply toolbar

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        moveToolbarBelowStatusBar();
        //** end toolbar

        if (!getIntent().hasExtra(EXTRA_LOCATION_REFERENCE)) {
            ToastUtils.showServerErrorToast(SourceUtils.source(PricingListActivity.class, "onCreate"));
            finish();
            return;
        }

        tabLayout = findViewById(R.id.activity_services_pricing_tab_layout);
        viewPager = findViewById(R.id.activity_services_pricing_view_pager);
        vw_loading = findViewById(R.id.activity_services_pricing_overlay);
        noResultsView = findViewById(R.id.no_results_view);

        // The button dials the business and does nothing until setLocation has stored a location.
        noResultsView.setButtonAction(getResources().getString(R.string.call_menu_title), o -> {
            if (_location != null) {
                startActivity(MBPhoneUtils.getInternationalCallIntent(_location, ServiceLocator.getDeviceRepository().getNetworkCountryCode(false)));
            }
        });

        // The overlay stays up until every lookup started in checkLocationHasClassesAppointments
        // has been counted down.
        vw_loading.show();

        // The observer is registered before initialize so the loaded location is not missed; a
        // null location counts as a server error and closes the screen.
        viewModel.getLocation().observe(this, location -> {
            if (location != null) {
                setLocation(location);
            } else {
                ToastUtils.showServerErrorToast(SourceUtils.source(PricingListActivity.class, "getLocation"));
                finish();
            }
        });
        LocationReference locationReference = getIntent().getParcelableExtra(EXTRA_LOCATION_REFERENCE);
        viewModel.initialize(locationReference);
    }

    /**
     * Stores the location, fills in the "coming soon" text that is shown when no page applies,
     * then starts the lookups.
     */
    private void setLocation(Location location) {
        this._location = location;
        noResultsView.setText(
                0,
                getResources().getString(R.string.coming_soon),
                getResources().getString(R.string.call_business_coming_soon_message, _location.getStudioName())
        );
        checkLocationHasClassesAppointments();
    }

    private void checkLocationHasClassesAppointments() {
        vw_loading.show();
        // The number of times loadFragmentsAndQueryData must be called before it builds the pages.
        // For a non-BOOKER location it is 3: the direct call below, the class query after the
        // catalog search, and the appointment lookup. For BOOKER it is 2, because no catalog
        // search runs.
        int appointmentBooker = "BOOKER".equalsIgnoreCase(_location.getInventorySource()) ? 2 : 3;
        apiCallCount = new AtomicInteger(appointmentBooker);

        // The flags are cleared first, so each one is true only if a lookup below turns it on.
        _location.setHasClasses(false);
        _location.setHasAppointments(false);
        _location.setHasContracts(false);

        // A failed catalog lookup still runs the class query, which counts down once.
        Response.ErrorListener errorListener = error -> queryClassServiceCategories();
        // For non-BOOKER sources the direct call to loadFragmentsAndQueryData uses up the third
        // count. Class categories are queried only after the catalog search, so the contract flag
        // is already set when the class query's callback rebuilds the pages.
        if(!"BOOKER".equalsIgnoreCase(_location.getInventorySource())) {
            loadFragmentsAndQueryData();
            ODataFilters filters = new ODataFilters();
            filters.addOrSet(new FilterGrouping(ODataFilters.Operator.AND)
                    .add(new FilterPair("ItemType", ODataFilters.FilterType.EQ, String.valueOf("Package")))
                    .add(new FilterPair("HasContract", ODataFilters.FilterType.EQ, Boolean.valueOf(true)))
            );
            // The search filters on ItemType "Package" AND HasContract true, and only needs to
            // know whether any item matches.
            MBSalesApi.searchCatalogFeed(
                    _location.getSiteId(), 0, 1, filters, null,
                    catalogFeedResponse -> {
                        // An empty result leaves hasContracts false and records a contract count
                        // of zero for analytics.
                        boolean contractFound = catalogFeedResponse.getItems().length > 0;
                        if (contractFound) {
                            _location.setHasContracts(true);
                        } else {
                            contractsCount = 0;
                        }
                        queryClassServiceCategories();
                    },
                    errorListener
            );
        }
        else {
            _location.setHasClasses(false);
            queryClassServiceCategories();
        }

        // This runs for every inventory source; its callback records whether any appointment
        // services exist and the number of distinct appointment categories, then counts down once.
        ServiceLocator.getAppointmentRepository()
                .getAppointmentServices(
                        ModelTranslationKt.toLocationReference(_location),
                        services -> {
                            _location.setHasAppointments(!Utils.isEmpty(services));
                            appointmentCategoriesCount = viewModel.countUniqueAppointmentCategories(services);
                            loadFragmentsAndQueryData();
                            return Unit.INSTANCE;
                        },
                        false
                );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags later flows started from this screen with the pricing source; it is reapplied on
        // every resume.
        StaticInstance.sourceType = "Pricing"; // set pricing source
    }

    /**
     * Trace for a non-BOOKER location: the count starts at 3. The direct call takes it to 2, the
     * class query callback to 1, and the appointment callback (in either order) to 0. Only the
     * call that reaches 0 goes past the return and builds the pages.
     */
    private void loadFragmentsAndQueryData() {
        if(apiCallCount.decrementAndGet() > 0) {
            return;
        }
        vw_loading.hide();
        // Pages are added in a fixed order (classes, appointments, contracts), and the tabs below
        // are added in the same order, so a tab position indexes this list directly.
        categoryFragments.clear();

        // Class pricing shows when online-bookable class categories were found or the location is
        // flagged as having classes.
        if(shouldDisplayClassPricing()) {
            classesFragment = new ServiceCategoryListFragment();
            classesFragment.setProgramType(ProgramType.CLASS);
            classesFragment.setLocationData(_location);
            classesFragment.setOriginView(OriginView.BUSINESS_PRICING);
            classesFragment.setOriginComponent(null);
            classesFragment.setEventsPathIdentifier(EventsPathIdentifier.BUSINESS_PRICING_CLASS_CATEGORIES);
            // The class categories may have come in before the last count, when there was no fragment to hand them to.
            classesFragment.setCategoryData(classCategories.toArray(new ServiceCategory[0]), null);
            categoryFragments.add(classesFragment);
            UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.ClassesPricings.INSTANCE);
        }

        if(_location.hasAppointments()) {
            // The appointments flow event is recorded here only when appointments are the first
            // page; otherwise it is recorded when that tab is selected.
            if(categoryFragments.isEmpty()) {
                UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.AppointmentsPricings.INSTANCE);
            }
            appointmentsFragment = AppointmentCategoryListFragment.newInstance(
                    ModelTranslationKt.toLocationReference(_location),
                    OriginView.BUSINESS_PRICING, null,
                    EventsPathIdentifier.BUSINESS_PRICING_APPOINTMENT_CATEGORIES);
            categoryFragments.add(appointmentsFragment);
        }

        if(_location.hasContracts()) {
            // As with appointments, the contracts flow event is recorded up front only when
            // contracts are the first page.
            if(categoryFragments.isEmpty()) {
                UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.ContractPricings.INSTANCE);
            }
            contractsFragment = ContractsCategoryListFragment.newInstance(_location);
            contractsFragment.setOriginView(OriginView.BUSINESS_PRICING);
            contractsFragment.setOriginComponent(null);
            contractsFragment.setEventsPathIdentifier(EventsPathIdentifier.BUSINESS_PRICING_CONTRACTS);
            categoryFragments.add(contractsFragment);
        }

        // With two or more pages a tab strip is shown and the toolbar loses its elevation. With
        // one page or none, the tabs are hidden and the toolbar gets 4dp of elevation instead.
        if (categoryFragments.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // Each tab is added only when its page was added above, keeping tab indexes aligned
            // with categoryFragments.
            if (classesFragment != null) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.banner_classes));
            }
            if(_location.hasAppointments()) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.banner_appointments_abbreviated));
            }
            if(_location.hasContracts()) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.banner_contracts));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (!categoryFragments.isEmpty()) {
                        // The tab position maps straight to the page list because both were built
                        // in the same order.
                        Fragment fragment = categoryFragments.get(tab.getPosition());
                        boolean isClassFragment = fragment instanceof ServiceCategoryListFragment;
                        boolean isAppointmentFragment = fragment instanceof AppointmentCategoryListFragment;
                        boolean isContractFragment = fragment instanceof ContractsCategoryListFragment;
                        UserCheckoutFlowTracking.UserFlowEvent userFlowEvent = null;
                        if(isClassFragment) {
                            userFlowEvent = UserCheckoutFlowTracking.UserFlowEvent.ClassesPricings.INSTANCE;
                        } else if(isAppointmentFragment) {
                            userFlowEvent = UserCheckoutFlowTracking.UserFlowEvent.AppointmentsPricings.INSTANCE;
                        } else if(isContractFragment) {
                            userFlowEvent = UserCheckoutFlowTracking.UserFlowEvent.ContractPricings.INSTANCE;
                        }
                        // The selected page's type decides which flow event is recorded and which
                        // fragment is told it is now visible.
                        UserCheckoutFlowTracking.Companion.addUserFlowEvent(userFlowEvent);
                        viewModel.trackTabSelectedEvent(userFlowEvent);
                        if(isClassFragment) {
                            ((ServiceCategoryListFragment) fragment).onTabVisible();
                        } else if(isAppointmentFragment) {
                            ((AppointmentCategoryListFragment) fragment).onTabVisible();
                        } else if(isContractFragment) {
                            ((ContractsCategoryListFragment) fragment).onTabVisible();
                        }
                    }
                    viewPager.setCurrentItem(tab.getPosition(), true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            });

            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(ViewUtils.dpToPx(4f, this));
            }
        }

        // With no pages, the no-results view shows the "coming soon" text and the call button set
        // up in setLocation.
        noResultsView.setVisibility(categoryFragments.size() > 0 ? View.GONE : View.VISIBLE);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps every page alive, so switching tabs never recreates a fragment; there are at most
        // three.
        viewPager.setOffscreenPageLimit(categoryFragments.size());

        trackBusinessPricingViewedWithCounts();

        // The adapter is created only once. Later rebuilds notify it that the shared list changed,
        // instead of setting a new adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new ServicesPricingPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Posted so the pager has laid out its pages before the first visible page is told it
            // is showing. The first visible page is the only page, or whichever page sits at
            // position 0.
            viewPager.post(() -> {
                if(classesFragment != null && !categoryFragments.isEmpty() && (categoryFragments.size() == 1 || categoryFragments.get(0) instanceof ServiceCategoryListFragment)) {
                    classesFragment.onTabVisible();
                }
                if(appointmentsFragment != null && !categoryFragments.isEmpty() && (categoryFragments.size() == 1 || categoryFragments.get(0) instanceof AppointmentCategoryListFragment)) {
                    appointmentsFragment.onTabVisible();
                }
                if(contractsFragment != null && (categoryFragments.size() == 1 || categoryFragments.get(0) instanceof ContractsCategoryListFragment)) {
                    contractsFragment.onTabVisible();
                }
            });
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the screen-viewed event once per activity instance, with the appointment category
     * count, the class category count and the contracts count.
     */
    private void trackBusinessPricingViewedWithCounts() {
        if (hasTrackedBusinessPricingViewed) {
            return;
        }
        hasTrackedBusinessPricingViewed = true;
        viewModel.trackBusinessPricingScreenViewed(
                appointmentCategoriesCount,
                classCategories.size(),
                contractsCount
        );
    }

    /**
     * Reduces the class and appointment flags to one label; for example, appointments without
     * classes logs "Appointments only".
     */
    private void logAnalytics(Location location) {
        Map<String, String> eventDetails = new HashMap<>();
        eventDetails.put("Available Categories", location.hasAppointments() && location.hasClasses() ? "Both classes and appointments" :
                location.hasAppointments() ? "Appointments only" : location.hasClasses() ?
                        "Classes only" : "None");
        AnalyticsUtils.logBusinessEvent("(Service Pricing List) | User entered pricing screen",
                location, eventDetails);
    }

    /**
     * Class query failures end up here. A 404 means the business has no service categories: the
     * user gets that message, the flags are cleared and logged as "None", and the screen closes.
     * Any other error shows a generic server error and closes the screen. Neither path counts down
     * apiCallCount.
     */
    private Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                ToastUtils.show(getString(R.string.no_service_categories_message));
                _location.setHasAppointments(false);
                _location.setHasClasses(false);
                logAnalytics(_location);
                finish();
            } else {
                ToastUtils.showServerErrorToast(SourceUtils.source(PricingListActivity.class, "apiErrorListener"));
                finish();
            }
        }
    };

    /**
     * Runs after the class query succeeds. It counts down once and then hands the fresh class
     * categories to the classes fragment when it exists, because the pages may have been built
     * before these categories arrived.
     */
    private TaskCallback apiFinishCallback = new TaskCallback() {
        @Override
        public void onTaskComplete(Object data) {
            loadFragmentsAndQueryData();
            if(shouldDisplayClassPricing()) {
                if(classesFragment != null) {
                    ServiceCategory[] serviceCategories = classCategories.toArray(new ServiceCategory[0]);
                    classesFragment.setCategoryData(serviceCategories, null);
                }
            }
            logAnalytics(_location);
        }
    };

    /**
     * Every path that finishes the catalog search (success or error) ends here, and so does the
     * BOOKER path. Success counts down once through apiFinishCallback; failure goes to
     * apiErrorListener.
     */
    private void queryClassServiceCategories() {
        viewModel.queryClassServiceCategories(
                _location,
                serviceCategories -> {
                    buildCategoryLists(serviceCategories);
                    apiFinishCallback.onTaskComplete();
                    return Unit.INSTANCE;
                },
                error -> {
                    apiErrorListener.onErrorResponse(error);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * True when filtered class categories exist or the location is flagged as having classes.
     */
    private boolean shouldDisplayClassPricing() {
        return !classCategories.isEmpty() || _location.hasClasses();
    }

    /**
     * Replaces the class category list, keeping only online-bookable CLASS categories, plus
     * ENROLLMENT categories when the enrollment pricing development flag is enabled.
     */
    private void buildCategoryLists(ServiceCategory[] categs) {
        classCategories.clear();
        for (ServiceCategory category : categs) {
            boolean shouldAdd = category.getType() == ProgramType.CLASS;
            if (DevelopmentFlag.DEVELOPMENT_SHOW_ENROLLMENT_PRICING.isFeatureEnabled()) {
                shouldAdd = (category.getType() == ProgramType.CLASS || category.getType() == ProgramType.ENROLLMENT);
            }
            if (shouldAdd) {
                if (category.isBookableOnline()) {
                    classCategories.add(category);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts as back navigation.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves pages straight from categoryFragments, so the page count and order always match the
     * current list.
     */
    private class ServicesPricingPagerAdapter extends FragmentPagerAdapter {

        ServicesPricingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return categoryFragments.get(position);
        }

        @Override
        public int getCount() {
            return categoryFragments.size();
        }
    }
}
