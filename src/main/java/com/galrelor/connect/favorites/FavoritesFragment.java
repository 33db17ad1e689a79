/*
 * Hosts a three-page ViewPager of favorite businesses, classes and staff, with a toolbar whose
 * calendar, filter and done buttons act on those pages. onCreateView binds the views and registers
 * the two class filters. onActivityCreated then builds the child fragments, the FavoritesViewModel
 * and all listeners, so the view fields must already be set when it runs. Favorite business
 * locations reach the classes page from the view model's LiveData, or from MBStaticCache when its
 * favoritesChanged flag is set, and the flag is cleared after each hand-off. currentFilters is the
 * shared filter state: the filter dialog and the classes page's clear button change it, and each
 * change is pushed to the classes page and shown in the count label.
 */
package com.galrelor.connect.favorites;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter;
import com.galrelor.connect.adapters.filters.FilterUtils;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.adapters.filters.QualifiedClassFilter;
import com.galrelor.connect.analytics.EventsPathIdentifier;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.favorites.FavoritesEventTrackerKt;
import com.galrelor.connect.common.utilities.ViewUtilKt;
import com.galrelor.connect.favorites.business.FavoriteBusinessesFragment;
import com.galrelor.connect.favorites.staff.FavoriteStaffFragment;
import com.galrelor.connect.favorites.viewmodels.FavoriteViewModelFactory;
import com.galrelor.connect.favorites.viewmodels.FavoritesViewModel;
import com.galrelor.connect.fragments.ClassListFragment;
import com.galrelor.connect.fragments.RoutineVisitFragment;
import com.galrelor.connect.fragments.custom.MainFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DeviceUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.dates.DayCellView;
import com.galrelor.views.dialog.CalendarDayPickerDialog;
import com.galrelor.views.dialog.FilterDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;

public class FavoritesFragment extends MainFragment implements FavoriteBusinessesFragment.FavoriteBusinessesFragmentContract {

    /**
     * Prepended to each analytics event name logged here and handed to the classes page for its
     * own events.
     */
    public static final String FAVORITES_ANALYTICS_PREFIX = "(Favorites) | ";

    private View calendarButton;
    private View filterButton;
    private View doneButton;
    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Indexed by pager position for analytics, so its order must match the order fragments are
     * added in onActivityCreated.
     */
    public static final String[] TAB_LIST = new String[]{"Businesses", "Classes", "Staff"};
    /**
     * Filters the user has chosen; a LinkedHashSet keeps insertion order and drops duplicates.
     */
    private Set<IFilter<ClassTypeObject>> currentFilters = new LinkedHashSet<>();
    /**
     * Static, so every FavoritesFragment instance shares these filter objects.
     */
    private static final QualifiedClassFilter qualifiedClassFilter = new QualifiedClassFilter();
    private static final BookableOnlineClassFilter bookableOnlineClassFilter = new BookableOnlineClassFilter();
    /**
     * Every filter the dialog offers; filled in onCreateView.
     */
    private Set<IFilter<ClassTypeObject>> allFilters = new LinkedHashSet<>();
    public static final String FAVORITE_CLASS_FILTERS_DIALOG_TAG = "FAVORITE_CLASS_FILTER_DIALOG";

    private TextView filterCountText;

    private ClassListFragment mFavoriteClassesFragment;
    private FavoriteBusinessesFragment mFavoriteBusinessesFragment;

    private FavoriteStaffFragment favoriteStaffFragment;

    /**
     * Set once the classes timing is logged and never reset here, so only the first class-page
     * load of this instance is reported.
     */
    private boolean hasLoggedClassTiming;

    /**
     * elapsedRealtime at the last onResume; it stays 0 until then, which suppresses the timing
     * log.
     */
    private long pageLoadTime;

    private FavoritesViewModel viewModel;

    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private OriginView originView;
    private OriginComponent originComponent;

    /**
     * Index of the classes page within fragments and TAB_LIST.
     */
    public static final int FAVORITE_CLASSES_PAGE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_favorites, container, false);

        tabLayout = rootView.findViewById(R.id.favorites_pager_tabindicator);

        mViewPager = rootView.findViewById(R.id.favorites_viewpager);
        // Keeps every other page alive: with 3 tabs the limit is 2, so no page is destroyed when
        // moving between the outer tabs.
        mViewPager.setOffscreenPageLimit(TAB_LIST.length - 1);

        ViewStub stub = rootView.findViewById(R.id.favorites_filter);
        // Replaces the stub with its layout so the filter controls looked up below exist.
        stub.inflate();

        calendarButton = rootView.findViewById(R.id.calendar_filter);

        doneButton = rootView.findViewById(R.id.action_bar_done);

        filterButton = rootView.findViewById(R.id.favorites_filter);
        filterButton.setContentDescription(getString(R.string.filter_ada_description));

        ((ImageView)filterButton.findViewById(R.id.filter_icon)).setColorFilter(ContextCompat.getColor(inflater.getContext(), R.color.black));
        filterCountText = filterButton.findViewById(R.id.filter_count_text);

        // Both filters are static single objects, so a repeated onCreateView re-adds the same
        // instances and the set keeps one of each.
        allFilters.add(qualifiedClassFilter);
        allFilters.add(bookableOnlineClassFilter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fragments = new ArrayList<>();

        mFavoriteBusinessesFragment = new FavoriteBusinessesFragment();
        mFavoriteBusinessesFragment.setContract(this);

        favoriteStaffFragment = new FavoriteStaffFragment();
        // The staff page requests reorder mode through this callback; returning Unit.INSTANCE
        // satisfies the Kotlin function type.
        favoriteStaffFragment.setReorderFavoritesCallback(() -> {
            reorderModeEnabled(true);
            return Unit.INSTANCE;
        });

        FavoriteViewModelFactory favoriteViewModelFactory = new FavoriteViewModelFactory(ServiceLocator.getFavoriteLocationRepository(),this, null);
        // Scoped to this fragment through ViewModelProvider, so the same view model comes back
        // while the fragment lives.
        viewModel = new ViewModelProvider(this, favoriteViewModelFactory).get(FavoritesViewModel.class);
        // Observing needs getViewLifecycleOwner, which exists only after onCreateView has returned
        // a view.
        subscribeViewModels();

        calendarButton.setOnClickListener((View view) -> {
            FavoritesEventTrackerKt.trackFavoritesCalendarClick();
            // Show the calendar picker dialog
            calendarButton.setEnabled(false);
            final CalendarDayPickerDialog dialog = new CalendarDayPickerDialog();
            // Opens the picker on the day the classes page currently shows.
            dialog.manualSelect(mFavoriteClassesFragment.getSelectedDate());

            dialog.setDateSelectedListener((Calendar date) -> {
                // The date is stored first and then the classes page scrolls to it.
                mFavoriteClassesFragment.setSelectedDate(date);
                mFavoriteClassesFragment.goToDate(date);
                AnalyticsUtils.logEvent(FAVORITES_ANALYTICS_PREFIX + "Calendar day selected", "Date selected", DateFormatUtils.ISO_DATE_FORMAT.format(date), "Origin", "Calendar picker");
            });

            AnalyticsUtils.logEvent(FAVORITES_ANALYTICS_PREFIX + "Calendar icon tapped");
            dialog.show(getChildFragmentManager(), "CalendarDayPicker");
            // 2 * 1000 ms re-enables the button two seconds after the tap, whether or not a date
            // was chosen.
            calendarButton.postDelayed(() -> calendarButton.setEnabled(true), 2 * 1000);
        });

        filterButton.setOnClickListener((View view) -> {
            FavoritesEventTrackerKt.trackFavoritesFilterClick();
            showFilterDialog();
        });

        doneButton.setOnClickListener(v -> reorderModeEnabled(false));

        // Created after the listeners above, which only use it when they fire, so it is set by
        // then.
        mFavoriteClassesFragment = ClassListFragment.newInstance(DayCellView.ColorScheme.ORANGE, null, null, EventsPathIdentifier.FAVORITE_CLASSES);

        mFavoriteClassesFragment.setDisplayMode(DisplayMode.FAVORITE);
        mFavoriteClassesFragment.setAnalyticsPrefix(FAVORITES_ANALYTICS_PREFIX);
        // The calendar shows only when the week pager reports condensed and the classes page is
        // current; null or false hides it on any page.
        mFavoriteClassesFragment.setOnWeekPagerShownChangeHandler(condensed -> {
            if (condensed != null && condensed) {
                if (mViewPager != null && mViewPager.getCurrentItem() == FAVORITE_CLASSES_PAGE) {
                    calendarButton.setVisibility(View.VISIBLE);
                }
            } else {
                calendarButton.setVisibility(View.GONE);
            }
        });

        mFavoriteClassesFragment.setOnClassPageLoadFinishedCallback(date -> {
            // Logs once per fragment instance, and only after onResume has set pageLoadTime.
            if (pageLoadTime != 0 && !hasLoggedClassTiming) {
                // Elapsed milliseconds from the last onResume to this page-load callback.
                long classesScreenTiming = SystemClock.elapsedRealtime() - pageLoadTime;
                Location[] favoriteBusinesses = MBStaticCache.getInstance().getFavoriteBusinesses();

                AnalyticsUtils.logTimingEvent("Favorites", "Screen load (waiting on API)", "Classes", classesScreenTiming);

                // For example, 1200 ms over 3 favorite businesses logs 400; with none, null skips
                // the average event.
                Long averageClassLoadTime = getAverageLoadTimePerFavoriteBusiness(classesScreenTiming, favoriteBusinesses);

                if (averageClassLoadTime != null) {
                    AnalyticsUtils.logTimingEvent("Favorites", "Screen load (waiting on API)", "Classes (Average per favorite business)", averageClassLoadTime);
                }

                hasLoggedClassTiming = true;
            }
        });

        mFavoriteClassesFragment.setEditFilterOptionsButtonCallback(v -> showFilterDialog());
        mFavoriteClassesFragment.setClearFiltersButtonCallback(v -> clearCurrentFilters());

        // This order fixes the page indexes: 0 businesses, 1 classes (FAVORITE_CLASSES_PAGE), 2
        // staff.
        fragments.add(mFavoriteBusinessesFragment);
        fragments.add(mFavoriteClassesFragment);
        fragments.add(favoriteStaffFragment);

        // Shared by both pages, so a refresh on either refetches businesses with true passed to
        // the view model.
        TaskCallback<Void> onBusinessRefresh = (result) -> {
            viewModel.fetchFavoriteBusinesses(true);
        };

        mFavoriteBusinessesFragment.setOnRefreshCallback(onBusinessRefresh);

        mFavoriteClassesFragment.setRefreshBusinessFavoritesCallback(onBusinessRefresh);

        // Create the adapter that will return a fragment for each of the primary sections of the app.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);
        // observer for when the view is changed
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tab sync, menu setup and analytics are skipped until the TabLayout has tabs, but
                // reorder mode is still turned off below.
                if (tabLayout != null && tabLayout.getTabCount() > 0) {
                    // Sync the page selection with the tab indicator
                    TabLayout.Tab tab = tabLayout.getTabAt(position);

                    if (tab != null)
                        tab.select();

                    configureMenuBarItems(position);

                    // When switching to the classes tab, update the locations used by the class fragment
                    // if favorite businesses were added/removed
                    if (position == FAVORITE_CLASSES_PAGE && (MBStaticCache.getInstance().favoritesChanged())) {
                        // Locations are pushed only when the cache flag is set, and the flag is
                        // cleared so the next visit does not reload.
                        mFavoriteClassesFragment.setLocations(MBStaticCache.getInstance().getFavoriteBusinesses());
                        MBStaticCache.getInstance().setFavoritesChanged(false);
                    }

                    // Indexes TAB_LIST by pager position, so the pager must not have more pages
                    // than TAB_LIST has entries.
                    AnalyticsUtils.logEvent(FAVORITES_ANALYTICS_PREFIX + TAB_LIST[position] + " tab tapped", "Tab", TAB_LIST[position]);
                }
                // Any page change ends reorder mode.
                FavoritesFragment.this.reorderModeEnabled(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Bolds the selected tab; onTabUnselected returns the previous one to normal
                // weight.
                ViewUtilKt.setStyleForTab(tab, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                trackTabClicked();
                ViewUtilKt.setStyleForTab(tab, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are built from the adapter's page titles after the listeners above are in place.
        tabLayout.setupWithViewPager(mViewPager);

        // The requested starting tab is applied only on first creation, not when restoring saved
        // state.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // A missing selectedTab key yields 0, the businesses page.
                int selectedTab = arguments.getInt("selectedTab");
                if (selectedTab != mViewPager.getCurrentItem())
                    mViewPager.setCurrentItem(selectedTab);
            }
        }
        // Initial load; the observer set up in subscribeViewModels forwards the result.
        viewModel.fetchFavoriteBusinesses(true);
    }

    /**
     * Must run after onActivityCreated, since the side effects use the business and staff
     * fragments without null checks.
     */
    public void initializeTrackingData(OriginView originView, OriginComponent originComponent) {
        this.originView = originView;
        this.originComponent = originComponent;
        trackingDataInitializationSideEffects();
    }

    private void trackingDataInitializationSideEffects() {
        mFavoriteBusinessesFragment.initializeTracking(originView, originComponent, EventsPathIdentifier.FAVORITE_BUSINESSES);
        favoriteStaffFragment.initializeTrackingData(originView, originComponent, EventsPathIdentifier.FAVORITE_STAFF);
    }

    private void trackTabClicked() {
        String favoritesTabSelected;
        // Maps the tab index to the event value; any other index, including -1 when no tab is
        // selected, logs nothing.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                favoritesTabSelected = "businesses_tab";
                break;
            case 1:
                favoritesTabSelected = "classes_tab";
                break;
            case 2:
                favoritesTabSelected = "staff_tab";
                break;
            default:
                return;
        }
        FavoritesEventTrackerKt.trackFavoritesTabSelected(favoritesTabSelected);
    }

    private void subscribeViewModels() {
        // Non-null locations go to the classes page and refresh the toolbar; null shows the empty
        // business layout, with a flag for whether a data connection exists.
        viewModel.getFavoriteBusinesses().observe(getViewLifecycleOwner(), (locations) -> {
            if (locations != null) {
                mFavoriteClassesFragment.setLocations(locations);
                mFavoriteBusinessesFragment.setRefresh(false);
                configureMenuBarItems(getTab());
            } else {
                mFavoriteBusinessesFragment.showEmptyLayout(true, DeviceUtils.dataConnectionAvailable(getActivity()));
                mFavoriteBusinessesFragment.setRefresh(false);
            }
        });
    }

    // 1 = Classes
    // 0 = Businesses
    // 2 = Staff
    private void configureMenuBarItems(int position) {
        // If we're on the class page and there are favoritebusinesses then show the calendar
        if (position == FAVORITE_CLASSES_PAGE) {
            if (calendarButton != null) {
                // Counts favorites from the static cache rather than from the observed list.
                int favBusinesses = MBStaticCache.getInstance().getFavoriteBusinesses().length;

                if (favBusinesses > 0) {
                    calendarButton.setVisibility(View.VISIBLE);
                    // Guest user can't filter
                    filterButton.setVisibility(MBAuth.isGuestUser() ? View.GONE : View.VISIBLE);
                    // Re-syncs the count label with the current filters whenever the classes
                    // toolbar is shown.
                    setFilterCount(currentFilters.size());
                } else {
                    calendarButton.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                }
            }
            // Reorder mode is always turned off on the classes page.
            reorderModeEnabled(false);
        } else if (calendarButton != null) {
            calendarButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
        }
    }

    public void clearCurrentFilters() {
        // Does nothing when already empty, so the list is not refreshed needlessly.
        if (!currentFilters.isEmpty()) {
            currentFilters.clear();
            setFilterCount(currentFilters.size());
            mFavoriteClassesFragment.setFilters(currentFilters, allFilters);
            mFavoriteClassesFragment.notifyDataSetChanged();
        }
    }

    public void setCurrentFilters(Set<IFilter<ClassTypeObject>> filters) {
        // The update happens only when logFilterChanges returns true.
        if (FilterUtils.logFilterChanges(currentFilters, filters)) {
            // Copies the dialog's set into currentFilters instead of adopting the caller's set.
            currentFilters.clear();
            currentFilters.addAll(filters);
            mFavoriteClassesFragment.setFilters(currentFilters, allFilters);
            mFavoriteClassesFragment.notifyDataSetChanged();
            setFilterCount(currentFilters.size());
        }
    }

    private void setFilterCount(int count) {
        if (filterCountText != null) {
            // Zero clears the label; for example, 2 filters shows "(2)".
            filterCountText.setText(count == 0 ? "" : String.format(Locale.getDefault(), "(%d)", count));
        }
    }

    private void showFilterDialog() {
        FilterDialog<ClassTypeObject> filterDialog = new FilterDialog<>();
        // The dialog gets all filters plus the current ones, and saving routes back through
        // setCurrentFilters.
        filterDialog.setFilters(allFilters, currentFilters);
        filterDialog.setSaveFiltersCallback(this::setCurrentFilters);
        // Shown on the activity's fragment manager, so getActivity must be non-null here.
        filterDialog.show(getActivity().getSupportFragmentManager(), FAVORITE_CLASS_FILTERS_DIALOG_TAG);
    }


    public void setTab(int tab)
    {
        mViewPager.setCurrentItem(tab);
    }

    public int getTab() { return mViewPager.getCurrentItem(); }

    public boolean isFiltered() {
        return !currentFilters.isEmpty();
    }

    @Override
    public void onPause() {
        // Hides both toolbar buttons while paused; onResume restores them through
        // configureMenuBarItems.
        filterButton.setVisibility(View.GONE);
        calendarButton.setVisibility(View.GONE);

        if (mFavoriteClassesFragment != null) {
            // The child fragments' onPause and onResume are also called directly from here.
            mFavoriteClassesFragment.onPause();
        }

        if (mFavoriteBusinessesFragment != null) {
            mFavoriteBusinessesFragment.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start time for the class-page timing log.
        pageLoadTime = SystemClock.elapsedRealtime();

        // In case the user has changed some pending info, be sure to change here.
        if (MBStaticCache.getInstance().favoritesChanged()) {

            pageLoadTime = SystemClock.elapsedRealtime();

            // Reloads when the cache reports that favorites changed while this screen was away.
            pullFavoritesFromStaticCache();
        }

        // Runs on every resume to undo the hiding done in onPause.
        configureMenuBarItems(getTab());

        mFavoriteBusinessesFragment.onResume();
    }

    public void pullFavoritesFromStaticCache() {
        if (mFavoriteBusinessesFragment != null) {
            // Guest users, a detached fragment or no connection show the empty layout without
            // fetching.
            if (MBAuth.isGuestUser() || getActivity() == null || !DeviceUtils.dataConnectionAvailable(getActivity())) {
                mFavoriteBusinessesFragment.showEmptyLayout(true,false);
            } else {
                // Passes false here, while first load and refresh pass true.
                viewModel.fetchFavoriteBusinesses(false);
            }
        }

        if (mFavoriteClassesFragment != null) {
            // The classes page takes its locations from the cache and reloads them.
            mFavoriteClassesFragment.setLocations(MBStaticCache.getInstance().getFavoriteBusinesses());
            mFavoriteClassesFragment.notifyDataSetChanged();
            mFavoriteClassesFragment.refresh(true);
        }

        // Cleared after both pages are updated, so switching tabs does not reload again.
        MBStaticCache.getInstance().setFavoritesChanged(false);
    }

    public void refresh() {
        mFavoriteClassesFragment.refresh(true);
    }

    @Nullable
    static Long getAverageLoadTimePerFavoriteBusiness(long classesScreenTiming, Location[] favoriteBusinesses) {
        // A null array counts as zero favorites.
        int numberOfFavoriteBusinesses = favoriteBusinesses != null ? favoriteBusinesses.length : 0;

        // Integer division truncates: 1000 ms over 3 businesses gives 333; zero businesses returns
        // null instead of dividing by zero.
        return numberOfFavoriteBusinesses > 0 ? classesScreenTiming / numberOfFavoriteBusinesses : null;
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to RESUMED, while
            // the others stay STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in onActivityCreated rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is chosen by fragment type; an unknown type falls back to the tab string,
            // a space and the index.
            if (getItem(position) instanceof FavoriteBusinessesFragment)  {
                return getString(R.string.businesses_page_title);
            } else if (getItem(position) instanceof RoutineVisitFragment) {
                return getString(R.string.favorite_routines_title );
            } else if (getItem(position) instanceof ClassListFragment) {
                return getString(R.string.classes_page_title);
            } else if (getItem(position) instanceof FavoriteStaffFragment) {
                return getString(R.string.staff_page_title);
            }
            return getString(R.string.tab) + " " + position;
        }
    }

    @Override
    public void applyTopOffset(int offset, View contentView) {
        View toolbar = contentView.findViewById(R.id.toolbar);
        // Pushes the toolbar down by offset pixels of top padding and keeps the other paddings.
        toolbar.setPadding(toolbar.getPaddingLeft(), offset, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    @Override
    public void reorderModeEnabled(boolean enabled) {
        // The done button is visible only while reordering, and clicking it turns reorder mode
        // off.
        doneButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (mFavoriteBusinessesFragment != null) {
            mFavoriteBusinessesFragment.setReorderMode(enabled);
        }
        if (favoriteStaffFragment  != null) {
            favoriteStaffFragment.setReorderModeEnabled(enabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1337 shows the confirmation dialog, built from the selected class and
        // the result code.
        if (requestCode == 1337) {
            DialogUtils.showClassOrEventConfirmationDialog(getActivity(), StaticInstance.selectedClassTypeObject, null, null, null, null, resultCode, false, 0L, null, null);
        }
        // Cleared after every result, whatever the request code, so a stale class is not reused.
        StaticInstance.selectedClassTypeObject = null;
    }
}
