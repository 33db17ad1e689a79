/*
 * Builds and binds the rows of an explore-classes RecyclerView from a flat list of row items.
 * setClasses rebuilds that list with an optional no-results row followed by one row per class,
 * then marks booked classes from the cached upcoming visits. getItemViewType maps each position to
 * a row type, and onCreateViewHolder and onBindViewHolder build and fill the matching view, with
 * one extra slot past the list used for a loader or a blank gap. The collapse header, time-range
 * picker and no-results rows share adapter fields such as headerCollapsed, timeRange and
 * noResultsState. The setters change the list without notifying the RecyclerView, except
 * setInfiniteLoading and the header tap.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.TimeRangePicker;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.time.DatesKt;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.views.ClassListRowView;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.NoSearchResultsView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public class ExploreClassesRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Minimum height of the trailing blank gap, in dp; onCreateViewHolder converts it to pixels
     * for the current display.
     */
    private final static int MINIMUM_GAP_HEIGHT_DP = 128;
    /**
     * Either 0 or 1. Each instance holds its own value, set by its setClasses.
     */
    private int BOTTOM_GAP = 1;
    /**
     * Flat list of rows in display order. It stays null until setClasses runs, so the count and
     * bind methods must not be called before that.
     */
    private List<DealListItem> recyclerList;
    private List<Date> dateHeaders;
    /**
     * Maps a class instance id to the status id applied to matching class rows; rebuilt on each
     * refreshBookedClassInstances call.
     */
    private LongSparseArray<Integer> bookedClassInstances;
    /**
     * When true, the first slot past the list shows the loader instead of the blank gap.
     */
    private boolean isInfiniteLoading;
    private LatLng originPoint;
    private FragmentManager parentFragmentManager;
    private NoSearchResultsView.ListenerContract noResultsContract;
    private NoSearchResultsView.State noResultsState;
    /**
     * True while the time picker row is out of the list. It also flips the header arrow and
     * changes the position reported on class clicks.
     */
    private boolean headerCollapsed;
    private CharSequence timePickerHeaderText;
    /**
     * Last range picked or passed to setTimeRange. A new picker starts from its first calendar,
     * and a bound picker is given the whole pair once the second calendar is set.
     */
    private Pair<? extends Calendar, ? extends Calendar> timeRange;
    private Function2<ClassTypeObject, Integer, Unit> onItemClickListener;
    private Response.Listener<ClassTypeObject> onDataChangedListener;
    private Function2<Boolean, Pair<? extends Calendar, ? extends Calendar>, Unit> onTimeRangeChangedListener;
    private String homeCarouselContext;

    public ExploreClassesRecyclerAdapter(FragmentManager parentFragmentManager) {
        this.parentFragmentManager = parentFragmentManager;
        // recyclerList is still null at this point, so this call returns at once; booked states
        // are first applied by setClasses.
        refreshBookedClassInstances();
    }

    @Override
    public int getItemViewType(int position) {
        // The slot at index size exists only when BOTTOM_GAP is 1. It shows the loader while
        // infinite loading is on and the gap otherwise. Example: three rows plus a gap give four
        // slots, and position 3 becomes the loader.
        if (isInfiniteLoading && position == recyclerList.size()) {
            return DealListItem.TYPE_LOADER;
        } else if (position < recyclerList.size()){
            return recyclerList.get(position).getType();
        }
        return DealListItem.TYPE_BOTTOM_GAP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case DealListItem.TYPE_HEADER: {
                TextView textView = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lastminute_header_rows, parent, false);
                return new SimpleViewHolder(textView);
            }
            case DealListItem.TYPE_DEAL_SPOTS_LEFT:
            case DealListItem.TYPE_DEAL_NO_SPOTS:
                return new SimpleViewHolder(new ClassListRowView(parent.getContext(), DisplayMode.SEARCH));
            case DealListItem.TYPE_LOADER: {
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_infinite_loader_footer, parent, false);
                return new SimpleViewHolder(footer);
            }
            case DealListItem.TYPE_TIME_PICKER: {
                TimeRangePicker timePicker = new TimeRangePicker(parent.getContext());
                timePicker.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.white));
                // The picker's allowed range in minutes comes from the saved search preferences;
                // the call with true supplies the minimum.
                int minMinuteRange = SharedPreferencesUtils.getSearchTimeRange(true);
                int maxMinuteRange = SharedPreferencesUtils.getSearchTimeRange(false);
                timePicker.setTimeRangeInMinutes(minMinuteRange, maxMinuteRange);
                timePicker.setRangeSelectedListener((isFinal, calendarCalendarPair) -> null);
                // Each range change is forwarded, with its final flag, to the outside listener and
                // stored in timeRange, so rebinds and newly created pickers keep it.
                timePicker.setRangeSelectedListener((isFinal, calendarCalendarPair) -> {
                    if (onTimeRangeChangedListener != null) {
                        onTimeRangeChangedListener.invoke(isFinal, calendarCalendarPair);
                    }
                    timeRange = calendarCalendarPair;
                    return Unit.INSTANCE;
                });
                timePicker.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                // The picker reports new header text here. It is stored for the header row, and
                // the notify for item 0 is posted to the view's queue so it runs after this
                // callback returns rather than inside it.
                timePicker.setOnUpdateHeaderListener(s -> {
                    timePickerHeaderText = s;
                    if (!Utils.isEmpty(recyclerList)) {
                        // Refresh the first row with the new header text
                        timePicker.post(() -> notifyItemChanged(0));
                    }
                    return Unit.INSTANCE;
                });
                // A new picker starts at the stored range start, or at the current time when no
                // start is stored.
                if (timeRange != null && timeRange.getFirst() != null) {
                    timePicker.initialize(timeRange.getFirst());
                } else {
                    timePicker.initialize(Calendar.getInstance());
                }
                return new SimpleViewHolder(timePicker);
            }
            case DealListItem.TYPE_NO_RESULTS_LOADER: {
                return new SimpleViewHolder(getNoResultViewType(parent.getContext(), NoSearchResultsView.NoResultViewType.NO_RESULT_LOADER));
            }
            case DealListItem.TYPE_RANGE_PICKER_HEADER: {
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_time_range_picker_header, parent, false);
                // Tapping the header toggles collapse, which adds or removes the picker row, so
                // the whole data set is reported as changed.
                header.setOnClickListener(v -> {
                    setHeaderCollapsed(!headerCollapsed);
                    notifyDataSetChanged();
                });
                return new CollapseHeaderViewHolder(header);
            }
            case DealListItem.TYPE_NO_RESULTS_FULL_SCREEN: {
                return new SimpleViewHolder(getNoResultViewType(parent.getContext(), NoSearchResultsView.NoResultViewType.NO_RESULT_FULL_SCREEN));
            }
            // This branch is also the fallback for any unknown type, so an unexpected type yields
            // a blank space rather than failing.
            case DealListItem.TYPE_BOTTOM_GAP:
            default: {
                // Blank space at the end of the list
                MBLog.d("BOTTOM", "BlanckSpace " + viewType);
                Space space = new Space(parent.getContext());
                int minimumHeightInPixel = ViewUtils.dpToPx(MINIMUM_GAP_HEIGHT_DP, parent.getContext());
                space.setMinimumHeight(minimumHeightInPixel);
                return new SimpleViewHolder(space);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Slots past the list are the loader or the gap, which carry no data to bind.
        if (position >= recyclerList.size()) {
            return;
        }

        DealListItem item = recyclerList.get(position);

        if (item.getType() == DealListItem.TYPE_HEADER) {
            TextView textView = (TextView) holder.itemView;
            HeaderItem headerItem = (HeaderItem) item;
            long timeOffset = TimeUtils.getTimeZoneOffsetMillis(headerItem.date, TimeZone.getDefault());
            // Only the time of day is shown, with spaces removed and the text lowercased; a
            // formatted time such as 9:30 AM becomes 9:30am.
            textView.setText(DateUtils.formatDateTime(holder.itemView.getContext(), timeOffset, DateUtils.FORMAT_SHOW_TIME).replaceAll(" ", "").toLowerCase());
        } else if (item.getType() == DealListItem.TYPE_RANGE_PICKER_HEADER) {
            CollapseHeaderViewHolder collapseHeaderViewHolder = (CollapseHeaderViewHolder) holder;
            // The arrow points down while the header is collapsed and up while it is expanded;
            // only the end drawable is set.
            collapseHeaderViewHolder.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, headerCollapsed ? R.drawable.ic_navigatedown : R.drawable.ic_navigateup, 0);
            collapseHeaderViewHolder.headerText.setText(timePickerHeaderText);
        } else if (item.getType() == DealListItem.TYPE_TIME_PICKER) {
            TimeRangePicker timeRangePicker = (TimeRangePicker) holder.itemView;
            // The pair is passed on only once it has an end, so a range holding only a start is
            // not pushed into the picker.
            if(timeRange != null && timeRange.getSecond() != null) {
                timeRangePicker.setTimeRange(timeRange);
            }
        } else if (item.getType() == DealListItem.TYPE_DEAL_SPOTS_LEFT || item.getType() == DealListItem.TYPE_DEAL_NO_SPOTS) {
            ClassItem classItem = (ClassItem) item;
            ClassTypeObject classTypeObject = classItem.classTypeObject;

            ClassListRowView row = (ClassListRowView) holder.itemView;
            row.adjustForTimezoneOffset(true);
            row.setOriginLocationForAnalytics("Explore");
            row.setHomeCarouselContext(homeCarouselContext);
            row.setClass(classTypeObject);

            row.setOnClickListener(v -> {
                if (onItemClickListener != null ) {
                    // While the header is expanded, the reported position is one less than the
                    // adapter position: position 3 reports 2 when expanded and 3 when collapsed.
                    // The position is the one from this bind.
                    int classPosition = !headerCollapsed ? position - 1 : position;
                    onItemClickListener.invoke(classTypeObject, classPosition);
                }
            });

            // When the row reports an updated class, its times are shifted to device time first
            // and then the class is passed to the outside listener.
            row.setDataChangedCallback(updatedClass -> {
                adjustClassTimeFromBookingCallback(updatedClass);
                if (onDataChangedListener != null) {
                    onDataChangedListener.onResponse(updatedClass);
                }
            });
        } else if (item.getType() == DealListItem.TYPE_NO_RESULTS_LOADER || item.getType() == DealListItem.TYPE_NO_RESULTS_FULL_SCREEN) {
            if (item.getType() == DealListItem.TYPE_NO_RESULTS_LOADER) {
                // The loader-style row has its height recomputed on every bind, because the height
                // depends on the current state.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getHeightForNoResultLoader()));
            }

            ((NoSearchResultsView) holder.itemView).setContract(noResultsContract);
            ((NoSearchResultsView) holder.itemView).setState(noResultsState);
        }
    }

    /**
     * Shifts a class's start and end by the difference between the device zone and the class's own
     * zone. It does nothing unless the class, its location and its time zone id are all present;
     * start and end dates must then be non-null.
     */
    private void adjustClassTimeFromBookingCallback(ClassTypeObject classTypeObject){
        if(classTypeObject != null && classTypeObject.getLocation() != null && classTypeObject.getLocation().getTimezoneId() != null){
            TimeZone timeZoneClass = TimeZone.getTimeZone(classTypeObject.getLocation().getTimezoneId());
            TimeZone deviceTimeZone = TimeZone.getDefault();
            long startTime = classTypeObject.getStartDate().getTime();
            long endTime = classTypeObject.getEndDate().getTime();
            // The offset difference is taken at the start time and applied to both ends. Example:
            // a device at UTC-5 and a class at UTC-8 give -18000000 - (-28800000) = 10800000 ms,
            // moving both times three hours later.
            long offsetDifference = deviceTimeZone.getOffset(startTime) - timeZoneClass.getOffset(startTime);

            classTypeObject.setStartDate(new Date(startTime + offsetDifference));
            classTypeObject.setEndDate(new Date(endTime + offsetDifference));
        }
    }

    @Override
    public int getItemCount() {
        // Every list row plus BOTTOM_GAP extra slots; setClasses sets BOTTOM_GAP to 0 or 1.
        return recyclerList.size() + BOTTOM_GAP ;
    }

    /**
     * Recomputes booking marks on the class rows in two passes: it first collects upcoming class
     * visits from the static cache, then updates each class row's status from them.
     */
    public void refreshBookedClassInstances() {
        if (recyclerList == null) {
            return;
        }
        // Build booked classes list
        bookedClassInstances = new LongSparseArray<>();

        // Null visits are dropped. Each class visit maps its ClassInstanceId to 13 when its
        // WaitlistID is positive and to 2 otherwise, and a later visit with the same id overwrites
        // an earlier one.
        CollectionsKt.forEach(CollectionsKt.filterNotNull(MBStaticCache.getInstance().getUpcomingVisits()), baseVisit -> {
            if (baseVisit instanceof ClassTypeVisit) {
                bookedClassInstances.put(((ClassTypeVisit) baseVisit).ClassInstanceId, (((ClassTypeVisit) baseVisit).WaitlistID > 0) ? 13 : 2);
            }
            return Unit.INSTANCE;
        });

        // Update status for booked classes
        for (DealListItem item : recyclerList) {
            if (!(item instanceof ClassItem)) {
                continue;
            }

            ClassTypeObject classTypeObject = ((ClassItem) item).classTypeObject;

            // A class already booked or waitlisted gets a fresh status with id 1, replacing any
            // earlier status.
            if (classTypeObject != null && (classTypeObject.isBooked() || classTypeObject.onTheWaitlist())) {
                classTypeObject.setStatus(new BookabilityStatus(1, null));
            }
            // A match in the cache then sets the status id, overriding the 1 set above. Example: a
            // booked class whose visit has WaitlistID 5 ends with status id 13.
            if (classTypeObject != null && bookedClassInstances.get(classTypeObject.getId()) != null) {
                if (classTypeObject.getStatus() == null) {
                    classTypeObject.setStatus(new BookabilityStatus());
                }

                classTypeObject.getStatus().setId(bookedClassInstances.get(classTypeObject.getId()));
            }
        }
    }

    /**
     * Replaces the class object in every row whose class id equals the given one. A null argument
     * is ignored, and no row is notified.
     */
    public void updateClassInstance(ClassTypeObject classTypeObject) {
        if (classTypeObject == null) {
            return;
        }
        for (DealListItem item : recyclerList) {
            if (!(item instanceof ClassItem)) {
                continue;
            }

            ClassItem classItem = (ClassItem) item;
            ClassTypeObject originalClassTypeObject = classItem.classTypeObject;

            if (originalClassTypeObject != null && originalClassTypeObject.getId() == classTypeObject.getId()) {
                classItem.classTypeObject = classTypeObject;
            }
        }
    }

    /**
     * Rebuilds the row list from scratch and clears the date headers. The picker row is not added
     * here.
     */
    public void setClasses(List<ClassTypeObject> classes, LatLng originPoint) {
        recyclerList = new ArrayList<>();
        dateHeaders = null;

        this.originPoint = originPoint;

        // The gap is dropped only for the full-screen no-results row, whose view fills the parent
        // height.
        BOTTOM_GAP = 1;
        if (noResultsState != null) {
            if (noResultsState.getNoResultViewType() == NoSearchResultsView.NoResultViewType.NO_RESULT_FULL_SCREEN) {
                BOTTOM_GAP = 0;
            }
            // The no-results row goes first, ahead of any classes.
            recyclerList.add(new NoResultsItem(noResultsState.getNoResultViewType()));
        }

        if (!Utils.isEmpty(classes)) {
            for (ClassTypeObject classItem : classes) {
                recyclerList.add(new ClassItem(classItem));
            }
            // Booking marks are refreshed only when there are classes to mark.
            refreshBookedClassInstances();
        }
    }

    public int getGroupCount() {
        return (dateHeaders == null) ? 0 : dateHeaders.size();
    }

    public void setInfiniteLoading(boolean infiniteLoading) {
        if (this.isInfiniteLoading != infiniteLoading) {
            this.isInfiniteLoading = infiniteLoading;
            // Only a real change notifies, and only the last slot, which is where the loader or
            // gap appears.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(Function2<ClassTypeObject, Integer, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDataChangedListener(Response.Listener<ClassTypeObject> onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public void setOnTimeRangeChangedListener(Function2<Boolean, Pair<? extends Calendar, ? extends Calendar>, Unit> onTimeRangeChangedListener) {
        this.onTimeRangeChangedListener = onTimeRangeChangedListener;
    }

    public void setNoResultsContract(NoSearchResultsView.ListenerContract noResultsContract) {
        this.noResultsContract = noResultsContract;
    }

    /**
     * The last item, and then the first, is checked for a no-results entry. At most one entry is
     * added or removed per call.
     */
    public void setNoResultsState(NoSearchResultsView.State noResultsState) {
        this.noResultsState = noResultsState;

        // On an empty list, a non-null state adds its row and a null state leaves the list empty.
        if (recyclerList.size() == 0) {
            if (noResultsState != null) {
                recyclerList.add(new NoResultsItem(noResultsState.getNoResultViewType()));
            }
            return;
        }

        // Example: with rows [no-results, class A] and a null state, the last row is a class, so
        // the first row is removed instead.
        boolean isLastItemNoResults = recyclerList.get(recyclerList.size() - 1) instanceof NoResultsItem;
        if (isLastItemNoResults && noResultsState == null) {
            recyclerList.remove(recyclerList.size() - 1);
        } else if (noResultsState == null && recyclerList.get(0) instanceof NoResultsItem) {
            recyclerList.remove(0);
        } else if (!isLastItemNoResults && noResultsState != null) {
            recyclerList.add(new NoResultsItem(noResultsState.getNoResultViewType()));
        }
    }

    public NoSearchResultsView.State getNoResultsState() {
        return noResultsState;
    }

    public void setHeaderCollapsed(boolean headerCollapsed) {
        this.headerCollapsed = headerCollapsed;

        if (Utils.isEmpty(recyclerList)) {
            return;
        }

        boolean timePickerFound = false;
        // The loop breaks right after removing the picker row, so the for-each never continues
        // over the modified list.
        for (DealListItem item : recyclerList) {
            if (item instanceof TimePickerItem) {
                timePickerFound = true;

                if (headerCollapsed) {
                    recyclerList.remove(item);
                }
                break;
            }
        }

        if (!headerCollapsed && !timePickerFound) {
            // Expanding re-inserts the picker as the second row; the list is known to be non-empty
            // here, so index 1 is valid.
            recyclerList.add(1, new TimePickerItem());
        }
    }

    public boolean isHeaderCollapsed() {
        return headerCollapsed;
    }

    public void setTimeRange(Pair<? extends Calendar, ? extends Calendar> timeRange) {
        this.timeRange = timeRange;
    }

    public void setTimePickerHeaderText(CharSequence timePickerHeaderText) {
        this.timePickerHeaderText = timePickerHeaderText;
    }

    public View getNoResultViewType(Context context, NoSearchResultsView.NoResultViewType noResultType) {
        // Builds a no-results view with the current contract. The loader kind takes its height
        // from the state, and the full-screen kind fills the parent.
        NoSearchResultsView view = new NoSearchResultsView(context);
        view.setContract(noResultsContract);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                (noResultType == NoSearchResultsView.NoResultViewType.NO_RESULT_LOADER) ? getHeightForNoResultLoader() : RecyclerView.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * Wraps content when the nearby-results text is visible and fills the parent otherwise;
     * noResultsState must be non-null.
     */
    private int getHeightForNoResultLoader() {
        if (noResultsState.getNearByResultTextVisible()) {
            return RecyclerView.LayoutParams.WRAP_CONTENT;
        } else {
            return RecyclerView.LayoutParams.MATCH_PARENT;
        }
    }

    public void setHomeCarouselContext(String homeCarouselContext) {
        this.homeCarouselContext = homeCarouselContext;
    }

    /**
     * Base of every row kind. getType returns one of the TYPE constants, which also serve as the
     * RecyclerView view types.
     */
    abstract static class DealListItem {
        static final int TYPE_HEADER = 0;
        static final int TYPE_DEAL_SPOTS_LEFT = 1;
        static final int TYPE_DEAL_NO_SPOTS = 2;
        static final int TYPE_LOADER = 3;
        static final int TYPE_BOTTOM_GAP = 4;
        static final int TYPE_TIME_PICKER = 5;
        static final int TYPE_NO_RESULTS_LOADER = 6;
        static final int TYPE_RANGE_PICKER_HEADER = 7;
        static final int TYPE_NO_RESULTS_FULL_SCREEN = 8;

        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
        }

        public abstract int getType();
    }

    /**
     * A separate holder lets binding reach the header's text view to set its arrow and text.
     */
    class CollapseHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        CollapseHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.collapse_header_text);
        }
    }

    /**
     * Row for a time header; the given date is turned into a Calendar once, at construction.
     */
    class HeaderItem extends DealListItem {
        Calendar date;

        HeaderItem(Date date) {
            super();
            this.date = DatesKt.toCalendar(date);
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Row for one class; updateClassInstance replaces its object in place.
     */
    class ClassItem extends DealListItem {
        ClassTypeObject classTypeObject;

        ClassItem(ClassTypeObject classTypeObject) {
            super();
            this.classTypeObject = classTypeObject;
        }

        @Override
        public int getType() {
            // Dynamic pricing openings of 0, 1 or 2 give the spots-left type, while 3 or more, or
            // a negative count, give the no-spots type. A null class counts as spots left, and
            // both types use the same row view.
            if (classTypeObject != null) {
                if (classTypeObject.getDynamicPricingOpenings() > 2 || classTypeObject.getDynamicPricingOpenings() < 0) {
                    return TYPE_DEAL_NO_SPOTS;
                }
            }
            return TYPE_DEAL_SPOTS_LEFT;
        }
    }

    /**
     * Picker row, which setHeaderCollapsed inserts and removes.
     */
    class TimePickerItem extends DealListItem {
        @Override
        public int getType() {
            return TYPE_TIME_PICKER;
        }
    }

    class TimePickerHeader extends DealListItem {
        @Override
        public int getType() {
            return TYPE_RANGE_PICKER_HEADER;
        }
    }

    /**
     * No-results row whose view type is fixed at construction: full-screen for that kind, and the
     * loader type for any other kind.
     */
    class NoResultsItem extends DealListItem {

        private final NoSearchResultsView.NoResultViewType noResultViewType;

        public NoResultsItem(NoSearchResultsView.NoResultViewType noResultViewType) {
            this.noResultViewType = noResultViewType;
        }

        @Override
        public int getType() {
            if (noResultViewType == NoSearchResultsView.NoResultViewType.NO_RESULT_FULL_SCREEN) {
                return TYPE_NO_RESULTS_FULL_SCREEN;
            }
            return TYPE_NO_RESULTS_LOADER;
        }
    }
}
