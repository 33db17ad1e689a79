/*
 * Shows class and enrollment items in a list with sticky headers. It also has an empty-state
 * panel, a full-screen loader and an optional see-more footer that can show its own spinner.
 * Callers replace data with setItems or append it with addItems. Both calls create the
 * GroupedClassListAdapter on first use, and onAttachedToWindow can create it too, so the action
 * listener, analytics origin and display mode are kept in fields and copied to the adapter
 * whenever it is created. Each data call reinstalls the item click handler. That handler logs the
 * analytics event, runs the extra listeners and opens a confirmation or details screen, handing
 * the item over through StaticInstance.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity;
import com.galrelor.connect.adapters.GroupedClassListAdapter;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.ListInterface;
import com.galrelor.domain.Rating;
import com.galrelor.domain.user.action.ClassBookingAction;
import com.galrelor.framework.abvariant.ABHelperUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ObjectListView extends RelativeLayout {
    /**
     * Only ever set to 0 in this class; addItems copies it into firstExpanded.
     */
    private int currentNumberListItems = 0;
    private int firstExpanded = 0;
    /**
     * The host activity, used to inflate layouts, build the adapter and start screens; every
     * constructor casts the Context, so any context that is not a FragmentActivity throws
     * ClassCastException.
     */
    private FragmentActivity mContext;
    /**
     * Sent as the "from_offer" extra when a favorite class opens its details screen.
     */
    private boolean fromIntroOfferIntoIntent;

    /**
     * When true, createHashMap drops items whose end date is already past.
     */
    private boolean hidePastClasses = true;
    /**
     * Only stored and read back here; changing it asks an existing adapter to redraw.
     */
    private boolean isFiltered = false;
    /**
     * Starts true, so the see-more footer is neither added nor shown until showSeeMore(true) is
     * called.
     */
    private boolean hideSeeMoreButton = true;
    protected RelativeLayout progressLoaderLayout;
    protected StickyListHeadersListView list;
    protected GroupedClassListAdapter listAdapter;
    /**
     * Read from the XML attribute in the constructors and given to the adapter when it is created;
     * setDisplayMode changes it later.
     */
    private DisplayMode displayMode = DisplayMode.NORMAL;

    // Empty List Views.
    protected View noItemsLayout;
    protected TextView noItemsText;

    /**
     * Created in initViewsFromContext but only attached to the list by addFooterView() while
     * hideSeeMoreButton is false.
     */
    private SeeMoreButtonView mSeeMoreView;
    /**
     * Run on every tap that resolves to an item, before the navigation decision, each receiving
     * the tapped row view.
     */
    private List<View.OnClickListener> additionalItemClickListeners = new ArrayList<>();
    /**
     * Until setLogItemTap is called, taps are logged with a null event name and null arguments.
     */
    private String _eventName;
    private String[] _args;

    /**
     * -1 means no height was requested, which initViewsFromContext turns into a height of 0.
     */
    private int listDividerHeight = -1;
    private Drawable listDivider;
    /**
     * Cached so an adapter created later still receives it.
     */
    private TaskCallback<ClassBookingAction> actionClickListener;
    private String originLocationForAnalytics;

    public ObjectListView(Context context) {
        super(context);
        mContext = (FragmentActivity) context;
        initViewsFromContext();
    }

    public ObjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (FragmentActivity) context;
        initFromAttributes(context, attrs);
        initViewsFromContext();
    }

    public ObjectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (FragmentActivity) context;
        initFromAttributes(context, attrs);
        initViewsFromContext();
    }

    /**
     * Reads the display mode as an index into DisplayMode.values(); a missing attribute reads as 0
     * and picks the first mode, and an out-of-range value such as -1 keeps the NORMAL default.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ObjectListView);
        final int displayModeInt = styledAttributes.getInt(0, 0);
        if (displayModeInt >= 0 && displayModeInt < DisplayMode.values().length) {
            displayMode = DisplayMode.values()[displayModeInt];
        }
        // If you used >= 1 attributes they have to be recycled
        styledAttributes.recycle();
    }

    /**
     * Called from every constructor, so the list, loader, empty-state views and see-more button
     * exist before any public setter runs.
     */
    public void initViewsFromContext() {
        // @formatter:off
        LayoutInflater.from(mContext).inflate(R.layout.view_object_list, this, true);
        // @formatter:on

        list = (StickyListHeadersListView) findViewById(R.id.object_list);
        if (listDivider != null) {
            list.setDivider(listDivider);
        }
        // With no requested height (-1) the divider height is forced to 0, so dividers are hidden
        // by default.
        list.setDividerHeight(listDividerHeight == -1 ? 0 : listDividerHeight);

        progressLoaderLayout = (RelativeLayout) findViewById(R.id.object_list_progress_bar_container);

        mSeeMoreView = new SeeMoreButtonView(mContext);

        // Empty list handling.
        noItemsLayout = findViewById(R.id.object_list_empty_container);
        noItemsText = (TextView) findViewById(R.id.no_items_error_message);

    }

    @Override
    protected void onAttachedToWindow() {
        // The adapter is created once, either here or by the first setItems/addItems, whichever
        // comes first. The null check keeps a re-attach from replacing it and dropping its data.
        if (listAdapter == null) {
            listAdapter = new GroupedClassListAdapter(mContext, displayMode);
            listAdapter.setActionListener(actionClickListener);
            listAdapter.setOriginLocationForAnalytics(originLocationForAnalytics);
            addFooterView();
            list.setAdapter(listAdapter);
        }
        super.onAttachedToWindow();
    }

    /**
     * When isEmpty is true, hides the loader, see-more button and list and shows msg; when false
     * it only hides the empty panel and leaves the list's visibility unchanged.
     */
    public void setEmpty(String msg, boolean isEmpty) {
        if (isEmpty) {
            progressLoaderLayout.setVisibility(View.GONE);
            mSeeMoreView.setVisibility(View.GONE);
            noItemsLayout.setVisibility(View.VISIBLE);
            noItemsText.setText(msg);
            list.setVisibility(View.GONE);
        } else {
            noItemsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input, or a missing list, returns at once with no view changes, so a loader
     * that was showing stays visible.
     */
    public void addItems(ClassTypeObject[] objs) {
        if (list == null || objs == null || objs.length <= 0) {
            return;
        }

        addData(objs);
        firstExpanded = currentNumberListItems;
        // The click handler is reinstalled on each data call; it reads listAdapter at tap time, so
        // it sees the current data.
        setOnClick();
        list.setVisibility(View.VISIBLE);

        // Turn off no data layout
        noItemsLayout.setVisibility(View.GONE);

        mSeeMoreView.setVisibility(hideSeeMoreButton ? View.GONE : View.VISIBLE);
        progressLoaderLayout.setVisibility(View.GONE);
    }

    /**
     * Null or an empty array shows the empty panel with whatever message it already had, and the
     * adapter keeps its previous data.
     */
    public void setItems(ClassTypeObject[] objs) {
        // empty list handling
        if (objs == null || objs.length == 0) {
            list.setVisibility(View.GONE);

            mSeeMoreView.setVisibility(View.GONE);

            progressLoaderLayout.setVisibility(View.GONE);

            noItemsLayout.setVisibility(View.VISIBLE);
        } else {
            setData(objs);
            // A full replace resets both counters to the top of the list.
            currentNumberListItems = 0;
            firstExpanded = 0;
            setOnClick();
            list.setVisibility(View.VISIBLE);

            // Turn off no data layout
            noItemsLayout.setVisibility(View.GONE);

            mSeeMoreView.setVisibility(hideSeeMoreButton ? View.GONE : View.VISIBLE);
            progressLoaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires an existing adapter (after attach or a setItems/addItems call) and a non-null
     * array, since both are dereferenced directly; no visibility is changed.
     */
    public void updateItems(ClassTypeObject[] objs) {
        listAdapter.updateList(Arrays.asList(objs));
    }

    /**
     * Applies the divider at once when the list exists; otherwise stores it for
     * initViewsFromContext.
     */
    public void setDivider(Drawable divider, int height) {
        if (list != null) {
            list.setDivider(divider);
            list.setDividerHeight(height);
        } else {
            listDivider = divider;
            listDividerHeight = height;
        }
    }

    /**
     * On first use the adapter gets the cached listener and origin plus the data, and the footer
     * is added before setAdapter; later calls replace the adapter's list and notify it.
     */
    private void setData(ClassTypeObject[] data) {
        if (listAdapter == null) {
            listAdapter = new GroupedClassListAdapter(mContext, displayMode);
            listAdapter.setActionListener(actionClickListener);
            listAdapter.setOriginLocationForAnalytics(originLocationForAnalytics);
            listAdapter.setList(data);
            addFooterView();
            list.setAdapter(listAdapter);
        } else {
            listAdapter.setList(data);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same creation path as setData; once the adapter exists, the items are appended with addList
     * instead of replacing the list.
     */
    private void addData(ClassTypeObject[] data) {
        if (listAdapter == null) {
            listAdapter = new GroupedClassListAdapter(mContext, displayMode);
            listAdapter.setActionListener(actionClickListener);
            listAdapter.setOriginLocationForAnalytics(originLocationForAnalytics);
            listAdapter.setList(data);
            addFooterView();
            list.setAdapter(listAdapter);
        } else {
            listAdapter.addList(Arrays.asList(data));
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the adapter, so it needs the adapter to exist.
     */
    public boolean isEmpty() {
        return listAdapter.isEmpty();
    }

    public boolean isFiltered() {
        return this.isFiltered;
    }

    public void setFiltered(boolean toggle) {
        this.isFiltered = toggle;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One details intent is built per call and captured by the listener, so every tap reuses the
     * same intent object until the next data call.
     */
    private void setOnClick() {

        final Intent ctdIntent = new Intent(mContext, ClassTypeDetailsActivity.class);
        ctdIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The type is sent as the enum ordinal, so the receiving screen reads it by position.
        ctdIntent.putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal());

        list.setOnItemClickListener((parent, view, position, id) -> {

            // Logged before the item lookup, so taps that resolve to no item are still counted.
            AnalyticsUtils.logEvent(_eventName, (Object[]) _args);

            // Get the item that was clicked
            GroupedClassListAdapter adapter = listAdapter;
            // List positions include header rows, so the header count is subtracted; with one
            // header, tapping position 3 reads adapter item 2.
            ClassTypeObject obj = adapter != null ? adapter.getItem(position - list.getHeaderViewsCount()) : null;
            if (obj == null) {
                // list may be empty
                return;
            }

            for (OnClickListener listener : additionalItemClickListeners) {
                listener.onClick(view);
            }

            // Upcoming classes that are booked, signed into or waitlisted open the full-screen
            // confirmation. This happens only when the A/B helper enables it and the account is
            // not a family account type; every other case goes to the details paths below.
            if ((obj.isBooked() || obj.isSignedIn() || obj.onTheWaitlist()) && !obj.hasClassPassed() && ABHelperUtils.showConfirmationScreenForBookedClassesV2() && !FamilyAccountsUtilsKt.isFamilyAccountType()) {

                // Enrollments are tagged as event cards for analytics and all other items as
                // class-time cards.
                OriginComponent origin = obj instanceof Enrollment ? OriginComponent.EVENT_CARD :
                        OriginComponent.CLASS_TIME_CARD;

                StaticInstance.selectedClassTypeObject = obj;
                Intent intent = FullScreenConfirmationScreenActivity.newCTOIntent(mContext, obj, null, null, null, obj.getLocation(), false, 0L, null, null);
                intent.putExtra("KEY_BUNDLE_IS_UPCOMING", true);
                intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_DETAILS.getViewName());
                intent.putExtra("key_bundle_origin_component", origin.getComponentName());
                mContext.startActivity(intent);
            } else {
                // Only FavoriteClass and Enrollment items navigate from here; other types stop
                // after logging and the extra listeners.
                if (obj instanceof FavoriteClass) {
                    // A staff id of -1 ends the tap without navigating.
                    if (obj.getStaff() != null && obj.getStaff().getId() == -1) {
                        return;
                    }
                    this.mContext.setProgressBarIndeterminate(true);
                    StaticInstance.selectedClassTypeObject = obj;
                    ctdIntent.putExtra("from_offer", fromIntroOfferIntoIntent);
                    // Started for a result with request code 1337, so the host activity's
                    // onActivityResult receives the outcome.
                    mContext.startActivityForResult(ctdIntent, 1337);
                } else if (obj instanceof Enrollment) {
                    StaticInstance.selectedClassTypeObject = obj;
                    // Enrollments use a fresh intent with none of the type or from_offer extras.
                    Intent intent = new Intent(this.mContext, ClassTypeDetailsActivity.class);
                    mContext.startActivityForResult(intent, 1337);
                }
            }
        });
    }

    /**
     * Needs the adapter to exist; the callback is passed through unchanged.
     */
    public void setItemUpdatedCallback(TaskCallback callback) {
        listAdapter.setItemUpdatedCallback(callback);
    }

    @SuppressWarnings("Convert2streamapi")
    public HashMap<Calendar, List<Object>> createHashMap(Object[] obs) {
        HashMap<Calendar, List<Object>> clhm = new HashMap<>();
        Calendar cal;
        Date today = new Date();

        for (Object obj : obs) {
            if (hidePastClasses && today.after(((ListInterface) obj).getEndDate())) {
                // Skip adding past classes due to the hide past classes flag.
                continue;
            }
            cal = Calendar.getInstance();
            cal.setTime(((ListInterface) obj).getStartDate());
            CalendarUtils.setToMidnight(cal);
            if (!clhm.containsKey(cal)) {
                clhm.put(cal, new ArrayList<>());
            }
            clhm.get(cal).add(obj);
        }
        return clhm;
    }

    /**
     * Ignored until the adapter exists; ratings are not cached the way the action listener and
     * origin are.
     */
    public void setRatings(Rating[] ratings) {
        if (listAdapter != null) {
            listAdapter.setRatings(ratings);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the see-more footer at most once and only while it is not hidden; the check counts any
     * footer, so a view added through addFooterView(View) also blocks it.
     */
    private void addFooterView() {
        if (list.getFooterViewsCount() < 1 && !hideSeeMoreButton) {
            list.addFooterView(mSeeMoreView);
        }
    }

    public void setHidePastClasses(boolean toggle) {
        this.hidePastClasses = toggle;
    }

    /**
     * Once any footer exists, the see-more footer will no longer be added.
     */
    public void addFooterView(View view) {
        list.addFooterView(view);
    }

    public void addHeaderView(View vRow) {
        list.addHeaderView(vRow);
    }

    public void addHeaderView(final View vRow, final Object data, final boolean isSelectable) {
        list.addHeaderView(vRow, data, isSelectable);
    }

    /**
     * Returns the first visible position with headers counted; setPosition takes the same kind of
     * value, so the two can save and restore scroll.
     */
    public int getPosition() {
        return list.getFirstVisiblePosition();
    }

    public void setPosition(int position) {
        list.setSelection(position);
    }

    /**
     * Wraps the listener so a null one leaves the button clickable but doing nothing.
     */
    public void setSeeMoreOnClickListener(final View.OnClickListener _listener) {
        OnClickListener mListener = view -> {
            if (_listener != null) {
                _listener.onClick(view);
            }
        };
        mSeeMoreView.setOnClickListener(mListener);
    }

    public void showSeeMore(boolean mShowState) {
        // Showing adds the footer if it is not already there; otherwise this call only changes
        // the button's visibility.
        hideSeeMoreButton = !mShowState;
        if (mShowState) {
            addFooterView();
        }
        mSeeMoreView.setVisibility(mShowState ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the full loader panel; false leaves the panel as it is and shows the spinner on
     * the see-more button instead.
     */
    public void startLoading(boolean mShowState) {

        // If the list already has items then the loading spinner will be
        // on the see more button.
        if (mShowState) {
            progressLoaderLayout.setVisibility(View.VISIBLE);
        } else {
            mSeeMoreView.showProgress(true);
        }
    }

    /**
     * Clears both spinners, whichever one was started.
     */
    public void stopLoading() {
        progressLoaderLayout.setVisibility(View.GONE);
        mSeeMoreView.showProgress(false);
    }

    /**
     * Reflects only the full loader panel; a spinner on the see-more button reads as not loading.
     */
    public boolean isLoading() {
        return (progressLoaderLayout.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Stored for an adapter created later and forwarded at once if one exists.
     */
    public void setDisplayMode(final DisplayMode displayMode) {
        this.displayMode = displayMode;
        if (listAdapter != null) {
            listAdapter.setDisplayMode(this.displayMode);
        }
    }

    /**
     * Listeners accumulate; nothing in this class removes them.
     */
    public void addItemClickListener(OnClickListener onClickListener) {
        additionalItemClickListeners.add(onClickListener);
    }

    /**
     * This is stored and handed over when the adapter is created, or at once if it already exists.
     */
    public void addItemActionClickListener(TaskCallback<ClassBookingAction> actionCallback) {
        actionClickListener = actionCallback;
        if (listAdapter != null) {
            listAdapter.setActionListener(actionCallback);
        }
    }

    public void setFromIntroOffer(boolean from_intro_offer) {
        this.fromIntroOfferIntoIntent = from_intro_offer;
    }


    /**
     * The arguments are passed to AnalyticsUtils.logEvent as an Object array on each tap.
     */
    public void setLogItemTap(String eventName, String... args) {
        _eventName = eventName;
        _args = args;
    }

    /**
     * Cached for an adapter created later and forwarded at once if one exists.
     */
    public void setOriginLocationForAnalytics(String originLocationForAnalytics) {
        this.originLocationForAnalytics = originLocationForAnalytics;
        if (listAdapter != null) {
            listAdapter.setOriginLocationForAnalytics(originLocationForAnalytics);
        }
    }
}
