/*
 * Lays out up to 52 weeks of class days under a week selector, counted from the Sunday of the
 * current week in the chosen time zone, and keeps both on the same day. A day swipe moves the
 * selector onto that day's week, and a week swipe or a tapped day moves the day pager. The two
 * page listeners share the flags fromSwipe, isUserScrolling and userSelectedDate to tell where a
 * move started, so each analytics event is logged once. DayPagerAdapter builds each day page from
 * the current locations, filters and display mode; setLocations, addLocation and setDisplayMode
 * rebuild every page. Buttons on a page forward to callbacks the host registers here.
 */
package com.galrelor.connect.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.analytics.EventsPathIdentifier;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.UtilsKt;
import com.galrelor.connect.analytics.classes.ClassesTracker;
import com.galrelor.connect.analytics.classes.FilterTracker;
import com.galrelor.connect.classes.weekselector.ClassWeekViewSelectorPager;
import com.galrelor.connect.databinding.ViewListOfClassesBinding;
import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.DialogUtilsKtKt;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.dates.DayCellView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * A business's class schedule, one day per page: a week selector on top and a pager of
 * ClassListPagerFragment days below, kept in step with each other. Tapping a class opens its
 * details for result 1337 on the host activity.
 */
public class ClassListFragment extends MBFragment {

    /**
     * Chooses between the empty container and the day pager in setEmptyState; NO_CLASSES is used
     * when there are no locations.
     */
    public enum EmptyState {
        NONE,
        NO_CLASSES
    }

    private static final String KEY_COLOR_SCHEME = "KEY_COLOR_SCHEME";
    private static final String KEY_TIME_ZONE = "KEY_TIME_ZONE";
    private static final String KEY_ORIGIN_COMPONENT = "KEY_ORIGIN_COMPONENT";
    private static final String KEY_EVENTS_PATH_IDENTIFIER = "KEY_EVENTS_PATH_IDENTIFIER";
    private static final int WEEKS_TO_SHOW = 52;
    /**
     * 52 weeks give 364 day pages, numbered 0 to 363, and daysFromFirstPage clamps every date into
     * that range.
     */
    private static final int DAYS_TO_SHOW = WEEKS_TO_SHOW * 7;

    // Read by the page change listeners below.
    Calendar selectedWeek;
    /**
     * The day shown last. It may be set before the view exists, by setSelectedDate or goToDate,
     * and onViewCreated then moves the pager to it.
     */
    Calendar selectedDate;
    Calendar lastSwipedToDate;
    boolean isUserScrolling;
    boolean fromSwipe;
    boolean userSelectedDate;
    String analyticsPrefix;
    ClassWeekViewSelectorPager weekSelectorView;
    TextView currentDateText;
    DayCellView selectedDayView;
    /**
     * The week selector page of the week holding selectedDate, as last recorded. The week listener
     * compares the new page with it to tell a move off that week from a return to it.
     */
    int selectedDayViewFragmentPosition;
    final Handler uiHandle = new Handler(Looper.getMainLooper());

    private ViewListOfClassesBinding binding;
    private DayPagerAdapter dayPagerAdapter;
    private final RecyclerView.RecycledViewPool sharedClassListRecycledViewPool = new RecyclerView.RecycledViewPool();
    private final List<Location> locations = new ArrayList<>();
    /**
     * The filters turned on now; allFilters holds every filter offered. Both are read when a day
     * page is built and when a date pick is tracked.
     */
    private Set<IFilter<ClassTypeObject>> currentFilters = new LinkedHashSet<>();
    private Set<IFilter<ClassTypeObject>> allFilters = new LinkedHashSet<>();
    private DisplayMode displayMode = DisplayMode.NORMAL;
    /**
     * Defaults to the device zone; a zone passed to newInstance replaces it.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private DayCellView.ColorScheme colorScheme = DayCellView.ColorScheme.ORANGE;
    private OriginComponent originComponent;
    private EventsPathIdentifier eventsPathIdentifier;

    private TaskCallback<Void> clearFiltersButtonCallback;
    private TaskCallback<Void> editFilterOptionsButtonCallback;
    private TaskCallback<Calendar> onClassPageLoadFinishedCallback;
    private TaskCallback<Boolean> onWeekPagerShownChangeHandler;
    private TaskCallback<Void> refreshBusinessFavoritesCallback;

    /**
     * The arguments are read at once, so colour, zone and selectedWeek can be used before
     * onCreate. onCreate reads them again, which also covers a fragment the system recreated.
     */
    public static ClassListFragment newInstance(DayCellView.ColorScheme colorScheme, @Nullable TimeZone timeZone,
                                                @Nullable OriginComponent originComponent,
                                                @Nullable EventsPathIdentifier eventsPathIdentifier) {
        ClassListFragment fragment = new ClassListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_COLOR_SCHEME, colorScheme);
        args.putSerializable(KEY_TIME_ZONE, timeZone);
        args.putSerializable(KEY_ORIGIN_COMPONENT, originComponent);
        args.putSerializable(KEY_EVENTS_PATH_IDENTIFIER, eventsPathIdentifier);
        fragment.setArguments(args);
        fragment.readArguments();
        return fragment;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Colour and zone keep their defaults when absent, while origin and path identifier
            // may stay null.
            if (args.getSerializable(KEY_COLOR_SCHEME) != null) {
                colorScheme = (DayCellView.ColorScheme) args.getSerializable(KEY_COLOR_SCHEME);
            }
            if (args.getSerializable(KEY_TIME_ZONE) != null) {
                timeZone = (TimeZone) args.getSerializable(KEY_TIME_ZONE);
            }
            originComponent = (OriginComponent) args.getSerializable(KEY_ORIGIN_COMPONENT);
            eventsPathIdentifier = (EventsPathIdentifier) args.getSerializable(KEY_EVENTS_PATH_IDENTIFIER);
        }
        // Day pages count from the first day of the current week; the week selector starts there too.
        selectedWeek = Calendar.getInstance(timeZone);
        CalendarUtils.setToMidnight(selectedWeek);
        // Calendar numbers DAY_OF_WEEK from 1 (Sunday), so a Wednesday (4) moves back 3 days to
        // Sunday at midnight. The start is Sunday whatever the locale's first day of week.
        selectedWeek.add(Calendar.DAY_OF_WEEK, selectedWeek.getActualMinimum(Calendar.DAY_OF_WEEK) - selectedWeek.get(Calendar.DAY_OF_WEEK));
        // Left as it is on later calls, so the second call from onCreate keeps a date chosen in
        // between; the default is the current moment, not midnight.
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance(timeZone);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ViewListOfClassesBinding.inflate(inflater, container, false);
        weekSelectorView = binding.weekFragmentPager;
        currentDateText = binding.currentDate;
        weekSelectorView.initialize(colorScheme, timeZone);
        // The flag is raised before goToDate, so the day listener that the page change fires skips
        // its day-swipe logs; this tap is logged once here, with isSwipe false.
        weekSelectorView.setOnDaySelectedCallback(dayCell -> {
            userSelectedDate = true;
            trackDateSelectedEvent(dayCell.getDate(), false);
            goToDate(dayCell.getDate());
            return Unit.INSTANCE;
        });
        weekSelectorView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // The week change came from a day swipe, so the flag is consumed and the change is
                // not logged as a week swipe.
                if (fromSwipe) {
                    fromSwipe = false;
                    return;
                }
                // Picker logs are sent only when the host has set a prefix.
                if (analyticsPrefix != null) {
                    AnalyticsUtils.logEvent(analyticsPrefix + "Calendar picker swiped",
                            "Swipe type", "Week");
                }
                weekSelectorView.showMonthOnSundayInFragments();
                // This is a different week from the one that holds the selected day.
                if (selectedDayViewFragmentPosition != position) {
                    Calendar weekDay = weekSelectorView.getSelectedDate();
                    // daysFromFirstPage(weekDay) / 7 is the week index of the selected day, so
                    // this moves it by whole weeks onto the same weekday of the new page. For
                    // example, a Tuesday in week 2 becomes the Tuesday 21 days later when the
                    // selector moves to page 5.
                    weekDay.add(Calendar.DAY_OF_YEAR, 7 * (position - daysFromFirstPage(weekDay) / 7));
                    // The reference is stored so that the delayed check below can tell whether a
                    // later swipe has replaced it.
                    lastSwipedToDate = weekDay;
                    final WeekFragment currentWeek = weekSelectorView.getWeekContainingDate(weekDay);
                    // A week page that is not built yet gives null; then nothing is selected and
                    // selectedDayViewFragmentPosition stays unchanged.
                    if (currentWeek == null) {
                        return;
                    }
                    // The day is shown without finalizing. Finalizing waits 700 ms.
                    currentWeek.selectDate(weekDay, false);
                    currentDateText.setText(TimeUtils.LOCALIZED_DAY_MONTH_YEAR_FORMAT.format(weekDay.getTime()));
                    // Only finalize the selection if the user hasn't swiped to another week in the meantime
                    uiHandle.postDelayed(() -> {
                        // Compares by reference: each swipe stores a new instance, so only the
                        // latest swipe passes.
                        if (weekDay == lastSwipedToDate) {
                            currentWeek.selectDate(weekDay, true);
                        }
                    }, 700L);
                    // The new week now counts as the one holding the selected day for the next
                    // comparison.
                    selectedDayViewFragmentPosition = position;
                } else {
                    // Back on the week that holds the selected day, its selection is restored.
                    setEmptyState(EmptyState.NONE);
                    WeekFragment weekContainingDate = weekSelectorView.getWeekContainingDate(selectedDate);
                    if (weekContainingDate != null) {
                        weekContainingDate.setSelectedDate(selectedDate);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The child fragment manager ties the day pages to this fragment.
        dayPagerAdapter = new DayPagerAdapter(getChildFragmentManager());
        binding.classListViewPager.setAdapter(dayPagerAdapter);
        binding.classListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * Handles when a user scrolls one day at a time
             * We must get the currently selected date
             * determine if it is Sunday or Saturday
             * if it is Saturday or Sunday, move the week selector to the week containing that day
             */
            @Override
            public void onPageSelected(int position) {
                // Cloned so that adding the page offset leaves selectedWeek unchanged.
                Calendar day = (Calendar) selectedWeek.clone();
                // Page p is p days after the first Sunday, so page 10 is the Wednesday of the
                // second week. Calendar arithmetic keeps the time at midnight across clock
                // changes.
                day.add(Calendar.DAY_OF_YEAR, position);

                // isUserScrolling is only set by a drag, and it is cleared below, so page changes
                // made in code are not tracked as user picks.
                if (isUserScrolling) {
                    trackDateSelectedEvent(day, true);
                }

                isUserScrolling = false;

                String dateStr = DateFormatUtils.format(day, "MMM d, yyyy", day.getTimeZone(), Locale.getDefault());
                currentDateText.setText(dateStr);
                // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this matches only Sunday or
                // Saturday, the edges of a week.
                if ((day.get(Calendar.DAY_OF_WEEK) <= Calendar.SUNDAY) || (day.get(Calendar.DAY_OF_WEEK) >= Calendar.SATURDAY)) {
                    // fromSwipe tells the week pager's listener to ignore the page change that
                    // goToWeek causes.
                    fromSwipe = true;
                    goToWeek(day);
                }
                // Cleared here too, because landing on a Sunday or Saturday inside the same week
                // leaves the selector page unchanged. No week event would then consume the flag,
                // and the next real week swipe would be skipped.
                fromSwipe = false;

                // userSelectedDate is a one-shot flag: when a tap caused this change, the swipe
                // analytics are skipped and the flag is cleared.
                if (!userSelectedDate) {
                    if (analyticsPrefix != null) {
                        //track calendar day swiped
                        AnalyticsUtils.logEvent(analyticsPrefix + "Calendar picker swiped",
                                "Swipe type", "Day");
                        AnalyticsUtils.logEvent(analyticsPrefix + "Calendar day selected",
                                "Date selected", DateFormatUtils.ISO_DATE_FORMAT.format(day),
                                "Origin", "Day Swipe");
                    }
                } else {
                    userSelectedDate = false;
                }

                // Null when the selector has not built that week's page; selectedDate is still
                // updated but the selector is not.
                WeekFragment weekFragment = weekSelectorView.getWeekContainingDate(day);

                selectedDate = day;

                if (weekFragment != null) {
                    // Converts DAY_OF_WEEK (1..7) to a 0-based index, with Sunday at 0.
                    selectedDayView = weekFragment.getSelectedDateAtIndex((day.get(Calendar.DAY_OF_WEEK) - 1));
                    // Read after goToWeek, so it is the page just moved to.
                    selectedDayViewFragmentPosition = weekSelectorView.getCurrentItem();
                    weekFragment.selectDate(day);
                    weekSelectorView.setOnAnotherDaySelected(day);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isUserScrolling = true;
                }
            }
        });
        // The spinner is dismissed at once; then the host callback runs and every page is rebuilt.
        binding.classlistEmptySwipeRefreshLayout.setOnRefreshListener(() -> {
            binding.classlistEmptySwipeRefreshLayout.setRefreshing(false);
            refreshWithBusinesses();
        });
        // Applies a locations list set before the view existed, since setEmptyState did nothing
        // then.
        setEmptyState(locations.isEmpty() ? EmptyState.NO_CLASSES : EmptyState.NONE);
        // The week pager is always shown in full here, never condensed.
        if (onWeekPagerShownChangeHandler != null) onWeekPagerShownChangeHandler.onTaskComplete(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies selectedDate, including one stored before the view existed.
        goToDate(selectedDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending 700 ms selection callbacks, so none touch week pages after the view is
        // gone.
        uiHandle.removeCallbacksAndMessages(null);
        // goToDate and setEmptyState check for a null binding to tell that no view exists.
        binding = null;
    }

    /** The day pages share one pool so that rows of neighbouring days reuse each other's views. */
    public RecyclerView.RecycledViewPool getSharedClassListRecycledViewPool() {
        return sharedClassListRecycledViewPool;
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    /**
     * Only stores the date; the next goToDate or the creation of the view shows it.
     */
    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    /** Shows the day of the given date; dates before the first page go to the first page. */
    public void goToDate(Calendar date) {
        if (date == null) {
            return;
        }
        // Stored before the binding check, so a call made before the view exists is applied by
        // onViewCreated.
        selectedDate = date;
        if (binding == null) {
            return;
        }
        int position = daysFromFirstPage(date);
        if (binding.classListViewPager.getCurrentItem() == position) {
            // No page change fires, so the header and week selector are brought in line here.
            currentDateText.setText(DateFormatUtils.format(date, "MMM d, yyyy", date.getTimeZone(), Locale.getDefault()));
            goToWeek(date);
            weekSelectorView.setOnAnotherDaySelected(date);
        }
        // Jumps without animation. When the page changes, the day listener updates the header and
        // the week selector.
        binding.classListViewPager.setCurrentItem(position, false);
    }

    void goToWeek(Calendar day) {
        if (weekSelectorView == null) {
            return;
        }
        // A day index divided by 7 is its week page, so day 10 lands on page 1. The move is
        // animated.
        weekSelectorView.setCurrentItem(daysFromFirstPage(day) / 7, true);
    }

    /**
     * Counts whole days from selectedWeek to the date's midnight. The extra 12 hours absorb days
     * of 23 or 25 hours: three days across a spring clock change measure 71 hours, which toDays
     * would cut to 2, while 83 hours gives 3. Earlier dates go to 0 and later ones to 363.
     */
    private int daysFromFirstPage(Calendar date) {
        Calendar day = (Calendar) date.clone();
        CalendarUtils.setToMidnight(day);
        long days = TimeUnit.MILLISECONDS.toDays(day.getTimeInMillis() - selectedWeek.getTimeInMillis()
                + TimeUnit.HOURS.toMillis(12));
        return (int) Math.max(0, Math.min(DAYS_TO_SHOW - 1, days));
    }

    /**
     * Logs the picked day as the span from its midnight to the next one. It also sends every
     * offered filter, marked active or not, and the first location, or null when there is none.
     */
    void trackDateSelectedEvent(Calendar day, boolean isSwipe) {
        Calendar start = (Calendar) day.clone();
        CalendarUtils.setToMidnight(start);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 1);
        List<FilterTracker> filters = new ArrayList<>();
        for (IFilter<ClassTypeObject> filter : allFilters) {
            filters.add(FilterTracker.invoke(filter.getTrackingName(), currentFilters.contains(filter)));
        }
        ClassesTracker.trackClassesDateChangeEvent(UtilsKt.getOriginViewFromDisplayMode(displayMode), originComponent,
                locations.isEmpty() ? null : locations.get(0), filters, start.getTime(), end.getTime(), isSwipe);
    }

    /**
     * Does nothing before the view exists; onCreateView sets the state from locations at that
     * point.
     */
    void setEmptyState(EmptyState emptyState) {
        if (binding == null) {
            return;
        }
        boolean empty = emptyState != EmptyState.NONE;
        binding.emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.classListViewPager.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces every location. An empty array shows the empty state and leaves the pager with no
     * pages.
     */
    public void setLocations(Location[] locations) {
        this.locations.clear();
        this.locations.addAll(Arrays.asList(locations));
        setEmptyState(this.locations.isEmpty() ? EmptyState.NO_CLASSES : EmptyState.NONE);
        notifyDataSetChanged();
    }

    /**
     * Any added location ends the empty state.
     */
    public void addLocation(Location location) {
        locations.add(location);
        setEmptyState(EmptyState.NONE);
        notifyDataSetChanged();
    }

    /**
     * Also sets the origin view that tracking and class details report.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    /**
     * Null sets become empty ones. No page is rebuilt here, so built pages keep their filters
     * until the next notifyDataSetChanged or refresh(true).
     */
    public void setFilters(Set<IFilter<ClassTypeObject>> currentFilters, Set<IFilter<ClassTypeObject>> allFilters) {
        this.currentFilters = currentFilters != null ? currentFilters : new LinkedHashSet<>();
        this.allFilters = allFilters != null ? allFilters : new LinkedHashSet<>();
    }

    /**
     * These callbacks are looked up when a page's button fires, so they may be set after the pages
     * are built.
     */
    public void setClearFiltersButtonCallback(TaskCallback<Void> callback) {
        this.clearFiltersButtonCallback = callback;
    }

    public void setEditFilterOptionsButtonCallback(TaskCallback<Void> callback) {
        this.editFilterOptionsButtonCallback = callback;
    }

    /**
     * Receives the start of the day whose page finished loading.
     */
    public void setOnClassPageLoadFinishedCallback(TaskCallback<Calendar> callback) {
        this.onClassPageLoadFinishedCallback = callback;
    }

    /**
     * Called only from onCreateView, with false, so it must be set before the view is created to
     * be heard.
     */
    public void setOnWeekPagerShownChangeHandler(TaskCallback<Boolean> handler) {
        this.onWeekPagerShownChangeHandler = handler;
    }

    /** Called on a pull to refresh, before the pages reload, so the host can fetch its businesses again. */
    public void setRefreshBusinessFavoritesCallback(TaskCallback<Void> callback) {
        this.refreshBusinessFavoritesCallback = callback;
    }

    /**
     * The host callback runs before the rebuild. Both pull-to-refresh paths, the empty layout and
     * a day page, come here.
     */
    private void refreshWithBusinesses() {
        if (refreshBusinessFavoritesCallback != null) refreshBusinessFavoritesCallback.onTaskComplete();
        refresh(true);
    }

    /**
     * With no prefix, the picker swipe and day-selected logs are skipped; trackDateSelectedEvent
     * still runs.
     */
    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }

    /** Rebuilds the day pages, which load their classes again. */
    public void notifyDataSetChanged() {
        // The adapter exists only once the view is created, so earlier calls do nothing;
        // onCreateView builds the pages from the current state anyway.
        if (dayPagerAdapter != null) {
            dayPagerAdapter.notifyDataSetChanged();
        }
    }

    public void refresh(boolean reload) {
        // With reload false, only the week selector refreshes and the day pages stay as they are.
        if (reload) {
            notifyDataSetChanged();
        }
        if (weekSelectorView != null) {
            weekSelectorView.refresh();
        }
    }

    private void openClassDetails(ClassTypeObject classTypeObject) {
        // Ignored when the fragment is detached or is given no class.
        if (getActivity() == null || classTypeObject == null) {
            return;
        }
        // The class is handed over in a static field, not in the intent. The intent carries the
        // type ordinal, ENROLLMENT for an Enrollment and CLASS otherwise, plus the origin names.
        StaticInstance.selectedClassTypeObject = classTypeObject;
        OriginView originView = UtilsKt.getOriginViewFromDisplayMode(displayMode);
        Intent intent = new Intent(getActivity(), ClassTypeDetailsActivity.class)
                .putExtra("type", (classTypeObject instanceof Enrollment
                        ? ClassTypeDetailsActivity.Type.ENROLLMENT : ClassTypeDetailsActivity.Type.CLASS).ordinal())
                .putExtra("key_bundle_origin_component", OriginComponent.CLASS_TIME_CARD.getComponentName());
        if (originView != null) {
            intent.putExtra("key_bundle_origin_view", originView.getViewName());
        }
        getActivity().startActivityForResult(intent, 1337);
    }

    /**
     * Holds the 364 day pages. As a state pager adapter it keeps saved state for pages off screen,
     * and only the visible page is resumed.
     */
    private class DayPagerAdapter extends FragmentStatePagerAdapter {

        DayPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page p covers one whole day, from midnight of selectedWeek plus p days to 1 ms
            // before the next midnight; page 0 runs from Sunday 00:00 to 23:59:59.999.
            Calendar start = (Calendar) selectedWeek.clone();
            start.add(Calendar.DAY_OF_YEAR, position);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_YEAR, 1);
            end.add(Calendar.MILLISECOND, -1);
            // Only the tracking names of the offered filters go to the page, while the active
            // filters go in serializable form.
            HashSet<String> trackingNames = new HashSet<>();
            for (IFilter<ClassTypeObject> filter : allFilters) {
                trackingNames.add(filter.getTrackingName());
            }
            // The page gets its own copy of locations, so a later change reaches it only through a
            // rebuild.
            ClassListPagerFragment page = ClassListPagerFragment.newInstance(new ArrayList<>(locations), start, end,
                    displayMode, ClassListPagerFragment.toSerializableFilters(currentFilters), trackingNames,
                    originComponent, eventsPathIdentifier);
            page.setClearFiltersButtonCallback(result -> {
                if (clearFiltersButtonCallback != null) clearFiltersButtonCallback.onTaskComplete();
            });
            page.setEditFiltersButtonCallback(result -> {
                if (editFilterOptionsButtonCallback != null) editFilterOptionsButtonCallback.onTaskComplete();
            });
            page.setRefreshCallback(result -> refreshWithBusinesses());
            // After a quick booking, every page and the week selector refresh.
            page.setOnQuickbookCompletedCallback(result -> refresh(true));
            page.setOnItemClickListener(ClassListFragment.this::openClassDetails);
            // The bookability dialog opens in this fragment's child fragment manager.
            page.setOnActionButtonClickedCallback(action -> DialogUtilsKtKt.launchBookabilityBlockedInformation(getChildFragmentManager(), action.getClassObject(), getContext()));
            // Reports the start of this page's day, as captured when the page was built.
            page.setOnLoadCompletedCallback(result -> {
                if (onClassPageLoadFinishedCallback != null) onClassPageLoadFinishedCallback.onTaskComplete(start);
            });
            return page;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, which
            // is how new locations, filters and display mode reach them.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Without locations the pager has no pages, which matches the empty state.
            return locations.isEmpty() ? 0 : DAYS_TO_SHOW;
        }
    }
}
