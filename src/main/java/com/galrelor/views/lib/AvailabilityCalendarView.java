/*
 * Two paged views make up this calendar: a week-grid pager and a daily availability pager inside
 * its own container, and only one of them is visible at a time. setInitialData builds both
 * adapters on its first call and refreshes them in place on later calls, handing them the
 * callbacks set through the setters at that moment. Tapping a date in the week grid flips to the
 * daily pager on that date, and tapping the day pager's header flips back. A flag kept on the week
 * adapter blocks a new flip while one is animating. A loading overlay covers the view while data
 * for a picked date is requested, and addData pushes fetched times into both adapters.
 */
package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.CustomPagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.CalendarDayPickerDialog;

import java.util.Calendar;
import java.util.List;

public class AvailabilityCalendarView extends RelativeLayout {


    /**
     * Read only when the daily adapter is first built, so changing it does not affect an adapter
     * that already exists.
     */
    public static final int NUM_WEEKS_SHOWN_PER_PAGE = 2;

    /**
     * Passed to the week adapter through setState on every setInitialData call.
     */
    public enum ApptState {REQUEST, BOOK, DEAL, NONE}

    /**
     * Reported to onViewTabChange on each flip: DATE when the week pager is about to show, TIME
     * when the daily container is.
     */
    public enum AvailabilityViewTabState {DATE, TIME}

    /**
     * flip calls this without a null check, so it must be set before the first flip.
     */
    private TaskCallback<AvailabilityViewTabState> onViewTabChange;
    private ViewPager weekViewPager;
    private CustomPagerTabStrip weekViewPagerTabStrip;
    private ViewPager dailyAvailabilityViewPager;
    private WeekViewPagerAdapter weekViewAdapter;
    private DailyAvailabilityViewPagerAdapter dailyAvailabilityViewPagerAdapter;
    private TaskCallback<Calendar> onAvailabilitySelected;
    private TaskCallback<Calendar> onAvailabilityDateClicked;
    private View mDailyAvailabilityViewContainer;
    /**
     * Passed to both adapters, and also called directly, without a null check, when a date is
     * picked from the header dialog.
     */
    private TaskCallback<LoadAvailabilityContainerInterface> mLoadButtonClickCallback;
    private LoadingOverlayWhite mLoadingOverlay;

    public AvailabilityCalendarView(Context context) {
        super(context);
        init(context);
    }

    public AvailabilityCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvailabilityCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflates with this as parent and attaches the result, so findViewById below finds the
     * inflated children; the overlay starts hidden.
     */
    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.availability_calendar, this, true);

        mDailyAvailabilityViewContainer = findViewById(R.id.daily_availability_calendar_container);

        mLoadingOverlay = (LoadingOverlayWhite) findViewById(R.id.calendar_loading_overlay);
        mLoadingOverlay.setLoadingMessageText(getResources().
                getString(R.string.calendar_loading_availability));
        mLoadingOverlay.hide();

        weekViewPager = (ViewPager) findViewById(R.id.pager);
        weekViewPagerTabStrip = (CustomPagerTabStrip) findViewById(R.id.pager_tab_strip);

        dailyAvailabilityViewPager = (ViewPager) findViewById(R.id.day_view_pager);
        CustomPagerTabStrip dayViewPagerTabStrip = (CustomPagerTabStrip) findViewById(R.id.day_view_pager_tab_strip);

        // The header of the daily pager flips back to the week grid.
        dayViewPagerTabStrip.setHeaderClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
            }
        });
    }

    /**
     * The first call builds both adapters; later calls reuse them, replace their data, and reset
     * both pagers to page 0. Call this before flip, flipToMatchDate or addData, because those use
     * the adapters without null checks.
     */
    public void setInitialData(final FragmentManager fm, Calendar now, Calendar maxDate, List<Calendar> availableDateList, ApptState type) {
        if (this.dailyAvailabilityViewPagerAdapter == null) {
            this.dailyAvailabilityViewPagerAdapter = new DailyAvailabilityViewPagerAdapter(fm,
                    NUM_WEEKS_SHOWN_PER_PAGE,
                    now,
                    maxDate,
                    availableDateList,
                    TimeUtils.DAY_MONTH_SHORT_DATE_FORMAT);
            // This callback is handed over only when the adapter is first built, so setting
            // onAvailabilitySelected after the first call does not reach the adapter.
            this.dailyAvailabilityViewPagerAdapter.setOnAvailabilityClickListener(onAvailabilitySelected);
            this.dailyAvailabilityViewPagerAdapter.setLoadButtonClickedCallback(this.mLoadButtonClickCallback);
            this.dailyAvailabilityViewPager.setAdapter(dailyAvailabilityViewPagerAdapter);
        } else {
            this.dailyAvailabilityViewPagerAdapter.instantiatePager(now,
                    maxDate,
                    availableDateList);
            // The load callback is handed over again on every call, so a callback replaced later
            // still reaches the existing adapter.
            this.dailyAvailabilityViewPagerAdapter.setLoadButtonClickedCallback(this.mLoadButtonClickCallback);
            this.dailyAvailabilityViewPagerAdapter.notifyDataSetChanged();
            dailyAvailabilityViewPager.setCurrentItem(0);
        }

        if (this.weekViewAdapter == null) {
            this.weekViewAdapter = new WeekViewPagerAdapter(fm, now, maxDate, availableDateList);
            this.weekViewAdapter.setState(type);
            this.weekViewAdapter.setLoadButtonClickCallback(this.mLoadButtonClickCallback);
            // The field is initialised before the constructors run, so this is non-null here.
            this.weekViewAdapter.setAvailabilityClickedCallback(mAvailabilityClickedCallback);
            this.weekViewPager.setAdapter(weekViewAdapter);

        } else {
            this.weekViewAdapter.setState(type);
            this.weekViewAdapter.setInitialData(now, maxDate, availableDateList);
            this.weekViewAdapter.setLoadButtonClickCallback(this.mLoadButtonClickCallback);
            this.weekViewAdapter.notifyDataSetChanged();
            this.weekViewPager.setCurrentItem(0);

        }

        // Set again on every call so the listener captures the FragmentManager from the latest
        // call.
        this.weekViewPagerTabStrip.setHeaderClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CalendarDayPickerDialog calendarDayPickerDialog = new CalendarDayPickerDialog();
                calendarDayPickerDialog.show(fm, "TwoWeekSelector");
                final int currentItem = weekViewPager.getCurrentItem();
                // The picker opens on the start date of the week page that is currently shown.
                calendarDayPickerDialog.setInfo(weekViewAdapter.getStartDateOfPosition(currentItem));
                calendarDayPickerDialog.setDateSelectedListener(new TaskCallback<Calendar>() {
                    @Override
                    public void onTaskComplete(final Calendar result) {
                        // Shows the overlay, moves to the page holding the picked date, then asks
                        // the owner to load from that date. The overlay is hidden only when the
                        // owner reports showLoadButton(false).
                        if (weekViewAdapter != null) {
                            mLoadingOverlay.show();
                            weekViewPager.setCurrentItem(weekViewAdapter.getPositionWithCalendar(result));
                            mLoadButtonClickCallback.onTaskComplete(new LoadAvailabilityContainerInterface() {
                                @Override
                                public void showLoadButton(boolean show) {
                                    if (!show) {
                                        mLoadingOverlay.hide();
                                    }
                                }

                                @Override
                                public Calendar getStartDate() {
                                    return result;
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Before flipping, moves the pager that is about to appear to the date shown by the one that
     * is leaving. From the daily view the week pager goes to the page containing the current day;
     * from the week view the daily pager goes to that week's start date.
     */
    public void flipToMatchDate() {
        if (weekViewPager.getVisibility() == GONE) {
            Calendar cal = dailyAvailabilityViewPagerAdapter.getCalendarForPosition(dailyAvailabilityViewPager.getCurrentItem());
            int position = weekViewAdapter.getPositionWithCalendar(cal);
            weekViewPager.setCurrentItem(position);
        } else {
            Calendar cal = weekViewAdapter.getStartDateOfPosition(weekViewPager.getCurrentItem());
            int position = dailyAvailabilityViewPagerAdapter.getPosition(cal);
            dailyAvailabilityViewPager.setCurrentItem(position);
        }
        flip();
    }

    /**
     * Does nothing while a flip is animating: the flag is set when the animation starts and
     * cleared when it ends. The direction depends on which view is visible now, checked twice with
     * no change in between.
     */
    public void flip() {
        if (!this.weekViewAdapter.isFlipInProgress()) {
            Animation a;
            if (weekViewPager.getVisibility() == GONE) {
                // Show the week view pager.
                a = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
                onViewTabChange.onTaskComplete(AvailabilityViewTabState.DATE);
            } else {
                a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
                onViewTabChange.onTaskComplete(AvailabilityViewTabState.TIME);
            }
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    AvailabilityCalendarView.this.weekViewAdapter.setFlipInProgress(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AvailabilityCalendarView.this.weekViewAdapter.setFlipInProgress(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Visibility is swapped before startAnimation, so the animation runs on the view that
            // has just become visible.
            if (weekViewPager.getVisibility() == GONE) {
                mDailyAvailabilityViewContainer.setVisibility(GONE);
                weekViewPager.setVisibility(VISIBLE);
                weekViewPager.startAnimation(a);
            } else {
                weekViewPager.setVisibility(GONE);
                mDailyAvailabilityViewContainer.setVisibility(VISIBLE);
                mDailyAvailabilityViewContainer.startAnimation(a);
            }
        }
    }

    public void setLoadButtonClickCallback(TaskCallback<LoadAvailabilityContainerInterface> loadAvailabilityContainerInterfaceTaskCallback) {
        this.mLoadButtonClickCallback = loadAvailabilityContainerInterfaceTaskCallback;
    }

    public void setOnAvailabilitySelected(TaskCallback<Calendar> onAvailabilitySelected) {
        this.onAvailabilitySelected = onAvailabilitySelected;
    }

    public void setOnViewTabChange(TaskCallback<AvailabilityViewTabState> onViewTabChange) {
        this.onViewTabChange = onViewTabChange;
    }

    /**
     * Finds the week page containing the given date, stores the data on that page, and gives the
     * same list to the daily adapter. The load callback is handed over again so the week adapter
     * holds the current one.
     */
    public void addData(Calendar calendar, List<Calendar> data) {
        int position = this.weekViewAdapter.getPositionWithCalendar(calendar);
        weekViewAdapter.setData(position, data);
        this.weekViewAdapter.setLoadButtonClickCallback(this.mLoadButtonClickCallback);
        weekViewAdapter.notifyDataSetChanged();
        dailyAvailabilityViewPagerAdapter.addAvailability(calendar, data);
        dailyAvailabilityViewPagerAdapter.notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        if (loading) {
            mLoadingOverlay.show();
        } else {
            mLoadingOverlay.hide();
        }
    }

    /**
     * The null check is on the pager, but visibility is read from the daily container.
     */
    public boolean dayViewShown() {
        return dailyAvailabilityViewPager != null && mDailyAvailabilityViewContainer.getVisibility() == VISIBLE;
    }

    /**
     * Used for taps on dates in the week grid. It flips unless a flip is already animating, then
     * selects the day's page in the daily pager even during a flip. Last, it notifies the optional
     * listener.
     */
    private TaskCallback<Calendar> mAvailabilityClickedCallback = new TaskCallback<Calendar>() {
        @Override
        public void onTaskComplete(final Calendar calendar) {
            if (!AvailabilityCalendarView.this.weekViewAdapter.isFlipInProgress()) {
                flip();
            }
            dailyAvailabilityViewPager.setCurrentItem(dailyAvailabilityViewPagerAdapter.getPosition(calendar));
            if (AvailabilityCalendarView.this.onAvailabilityDateClicked != null) {
                AvailabilityCalendarView.this.onAvailabilityDateClicked.onTaskComplete(calendar);
            }
        }
    };

    public void setOnAvailabilityDateClicked(TaskCallback<Calendar> onAvailabilityDateClicked) {
        this.onAvailabilityDateClicked = onAvailabilityDateClicked;
    }

}
