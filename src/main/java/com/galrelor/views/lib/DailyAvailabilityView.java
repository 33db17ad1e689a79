/*
 * Shows one day's bookable times, split into morning, afternoon and evening buckets, or a button
 * to load them when they have not been fetched yet. setAvailability groups the raw times by hour
 * into a map and pushes the three buckets to an AvailabilityListAdapter. setAvailabilityLoaded and
 * initialize then decide which of the three child areas is visible. The load button forwards
 * clicks to whichever listener is current, and setLoading shows a disabled loading state until
 * showHideViewHelper resets it. initialize should follow construction, because the adapter is only
 * created there.
 */
package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class DailyAvailabilityView extends RelativeLayout {

    private TextView loadButtonText;
    private RelativeLayout loadButtonView;
    private RecyclerView listViewAvailability;
    private RelativeLayout noAvailabilityContainer;

    private Calendar mThisDay;
    /**
     * Maps each bucket key to that bucket's times. Only buckets with at least one time have a key,
     * so a missing bucket reads as null.
     */
    private Map<Integer, List<Calendar>> thisDaysAvailability;
    private AvailabilityListAdapter adapter;
    private View.OnClickListener mLoadClickListener;
    private boolean isAvailabilityLoaded;
    /**
     * Button text as inflated from the layout, kept so the not-loaded state can restore it after
     * setLoading has replaced it.
     */
    private CharSequence loadButtonDefaultText;

    /**
     * Bucket keys for thisDaysAvailability; the hour bounds of each bucket are set in
     * setAvailability.
     */
    private static final int MORNING = 0;
    private static final int AFTERNOON = 1;
    private static final int EVENING = 2;

    public DailyAvailabilityView(Context context) {
        this(context, null);
    }

    public DailyAvailabilityView(Context context, AttributeSet attrs) {
        // Passes a default style attribute of 0.
        this(context, attrs, 0);
    }

    public DailyAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view itself (attachToRoot true), so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.available_appointment_times_view, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadButtonView               = (RelativeLayout) findViewById(R.id.load_availability_button);
        listViewAvailability         = (RecyclerView) findViewById(R.id.available_appointment_times_list_view);
        noAvailabilityContainer      = (RelativeLayout) findViewById(R.id.no_daily_availability_container);
        loadButtonText               = (TextView) findViewById(R.id.load_availability_text);
        loadButtonDefaultText        = loadButtonText.getText();
    }

    /**
     * Sets the day, the times and the loaded flag, and wires the load button. On the first call
     * only, it creates the list adapter with the given item listener; later calls keep that first
     * adapter and its listener. The adapter is created after setAvailability, whose updateAdapter
     * returns early while adapter is null, so updateAdapter is called again once the adapter
     * exists.
     */
    public void initialize(Calendar day,
                           List<Calendar> thisDaysAvailability,
                           boolean availabilityLoaded,
                           TaskCallback<Calendar> listener) {
        setDay(day);
        setAvailability(thisDaysAvailability);
        setAvailabilityLoaded(availabilityLoaded);
        setLoadButtonClickListener(mLoadClickListener);

        // Reads mLoadClickListener at click time rather than when wired, so a listener set later
        // through setLoadButtonClickListener still receives the click.
        loadButtonView.setOnClickListener(view -> {
            if (mLoadClickListener != null) {
                mLoadClickListener.onClick(view);
            }
        });

        if (adapter == null) {
            adapter = new AvailabilityListAdapter();
            adapter.setOnItemClickListener(listener);
            listViewAvailability.setAdapter(adapter);
            updateAdapter();
        }

        showHideViewHelper();
    }

    /**
     * Disables the button and swaps in the loading text; the not-loaded branch of
     * showHideViewHelper undoes both.
     */
    public void setLoading() {
        if (loadButtonView != null) {
            loadButtonView.setEnabled(false);
            loadButtonText.setText(getContext().getString(R.string.loading_availability));
            loadButtonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses one of three states. Not loaded shows only the enabled load button; loaded with no
     * times shows only the no-availability container; loaded with at least one time shows only the
     * list. Does nothing while any of the view references is null.
     */
    private void showHideViewHelper() {
        if (loadButtonView != null && noAvailabilityContainer != null && listViewAvailability != null) {
            if (isAvailabilityLoaded) {
                loadButtonView.setVisibility(View.GONE);
                // size counts non-empty buckets, so zero means the day has no times at all.
                if (thisDaysAvailability == null || thisDaysAvailability.size() == 0) {
                    listViewAvailability.setVisibility(View.GONE);
                    noAvailabilityContainer.setVisibility(View.VISIBLE);
                } else {
                    listViewAvailability.setVisibility(View.VISIBLE);
                    noAvailabilityContainer.setVisibility(View.GONE);
                }
            } else {
                loadButtonView.setEnabled(true);
                loadButtonText.setText(loadButtonDefaultText);
                loadButtonView.setVisibility(View.VISIBLE);
                listViewAvailability.setVisibility(View.GONE);
                noAvailabilityContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadButtonClickListener(final OnClickListener listener) {
        mLoadClickListener = listener;
    }

    public void setDay(Calendar day) {
        mThisDay = day;
    }

    /**
     * Groups times by HOUR_OF_DAY: hours 0 to 10 go to MORNING, 11 to 15 to AFTERNOON and 16 to 23
     * to EVENING, so 10:59 is morning, 11:00 is afternoon and 16:00 is evening. Order within each
     * bucket follows the input list. The result is pushed to the adapter if the adapter already
     * exists.
     */
    public void setAvailability(List<Calendar> availability) {
        thisDaysAvailability = CollectionsKt.groupBy(availability, calendar -> {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 11) {
                return MORNING;
            } else if (hour < 16) {
                return AFTERNOON;
            } else {
                return EVENING;
            }
        });
        updateAdapter();
    }

    public Calendar getDay() {
        return mThisDay;
    }

    public void setListPosition(int position) {
        if (listViewAvailability != null) {
            listViewAvailability.scrollToPosition(position);
        }
    }

    public void setAvailabilityLoaded(boolean availabilityLoaded) {
        isAvailabilityLoaded = availabilityLoaded;
        showHideViewHelper();
    }

    /**
     * Skipped until initialize creates the adapter; an absent bucket is passed to setData as null.
     */
    private void updateAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.setData(thisDaysAvailability.get(MORNING), thisDaysAvailability.get(AFTERNOON), thisDaysAvailability.get(EVENING));
    }

}
