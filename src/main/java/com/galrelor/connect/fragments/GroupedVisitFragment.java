/*
 * Shows a user's class and appointment visits in an expandable, grouped list with pull-to-refresh,
 * an infinite-scroll footer, an empty-state view and add-to-calendar actions. Callers push data in
 * through setVisits and addFilterVisits. Scroll-end and pull-to-refresh are only reported back
 * through callbacks, so the fragment never fetches anything itself. Values set before the view
 * exists are kept in fields and replayed by onActivityCreated through setVisitUI. addFilterVisits
 * trims each appended page so classes and appointments cover the same date range, and it records
 * how many of each type it dropped.
 */
package com.galrelor.connect.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.adapters.GroupedVisitAdapter;
import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.navigation.NavigationViewModel;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.views.NoResultsView;
import com.galrelor.views.VerifyAccountView;
import com.galrelor.views.custom.InfiniteScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupedVisitFragment extends MBFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int VISIT_BUFFER_AMOUNT = 5;

    private ExpandableListView listView;
    private VerifyAccountView vw_verifyAccount;
    private NoResultsView vw_emptyContainer;

    private GroupedVisitAdapter listAdapter;
    private SwipeRefreshLayout swipeEmptyRefreshLayout;
    private SwipeRefreshLayout swipeListRefreshLayout;
    private InfiniteScrollListener infiniteScrollListener;
    private View infiniteLoadingView;
    /**
     * Fired when the scroll listener asks for more items and infiniteLoading is true; the owner is
     * expected to load the next page.
     */
    private TaskCallback scrollEndReached;
    /**
     * Fired by either swipe layout's refresh gesture through onRefresh.
     */
    private TaskCallback<Void> refreshScheduleCallback;

    /**
     * Cached so that visits set before the view exists can be shown later; addFilterVisits appends
     * to this list in place.
     */
    private List<BaseVisit> _visits = new ArrayList<>();
    private boolean _ascendingOrder = true;
    private boolean infiniteLoading = true;
    /**
     * Starts true so the refresh spinner shows until a caller reports loading has finished (guests
     * excepted, see onActivityCreated).
     */
    private boolean _loading = true;

    /**
     * Counts of visits dropped by the most recent addFilterVisits call only, since that call
     * resets both to zero.
     */
    private int classesSkipped;
    private int apptsSkipped;
    /**
     * Set through setClassCap and setApptCap. While both are true, addFilterVisits keeps every
     * visit; while either is false, it trims to a shared date bound.
     */
    private boolean lessThanMaxClasses;
    private boolean lessThanMaxAppts;
    /**
     * The empty-state settings below are remembered so setVisitUI can reapply them once the empty
     * view has been inflated.
     */
    private TaskCallback buttonClickListener;
    private int buttonRes;
    private int image;
    private int header;
    private int body;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and wires the views here; list data, the footer and the loading state are
        // bound in onActivityCreated.
        View view = inflater.inflate(R.layout.activity_visit_list, container, false);

        NavigationViewModel navigationViewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);

        listView = view.findViewById(R.id.visit_list_listview);

        // The page and totalItemsCount arguments are ignored; the only effect is to forward the
        // signal when infinite loading is on.
        infiniteScrollListener = new InfiniteScrollListener(VISIT_BUFFER_AMOUNT) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (infiniteLoading && scrollEndReached != null) {
                    scrollEndReached.onTaskComplete();
                }
            }
        };
        vw_emptyContainer = view.findViewById(R.id.visit_empty_container);
        // The label and action depend on guest state at creation time: guests are sent to login,
        // while signed-in users inside MainActivity are routed to the explore screen by class
        // name. setVisitUI later calls setEmptyButton, which replaces this action whenever
        // buttonRes is non-zero.
        vw_emptyContainer.setButtonAction(MBAuth.isGuestUser() ? getString(R.string.action_sign_in_short) : getResources().getString(R.string.no_favorites_explore_button_text), v -> {
            if (MBAuth.isGuestUser()) {
                AccountWorkflow.launchLoginIntent(requireContext(), null, "My schedule");
            } else if (getActivity() instanceof MainActivity) {
                navigationViewModel.createFragmentNavigationRequest("com.galrelor.connect.fragments.ExploreFragment", null, null, null);
            }
        });
        vw_verifyAccount = view.findViewById(R.id.visit_list_verify_account_view);
        vw_verifyAccount.setVerifyDescriptionText(getString(R.string.verify_account_content));

        // One refresh layout wraps the empty state and the other wraps the list. setVisitUI shows
        // exactly one of them, and both route to onRefresh.
        swipeEmptyRefreshLayout = view.findViewById(R.id.visit_list_empty_swipe_refresh_layout);
        swipeEmptyRefreshLayout.setColorSchemeResources(R.color.progress_bar_color);
        swipeEmptyRefreshLayout.setOnRefreshListener(this);

        swipeListRefreshLayout = view.findViewById(R.id.visit_list_swipe_refresh_layout);
        swipeListRefreshLayout.setColorSchemeResources(R.color.progress_bar_color);
        swipeListRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    public void setRefreshScheduleCallback(TaskCallback<Void> refreshScheduleCallback) {
        this.refreshScheduleCallback = refreshScheduleCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays state that setters may have stored before the view existed. The footer must
        // exist before setVisitUI runs so the loader's visibility applies.
        setInfiniteScrollLoading(infiniteLoading);
        setVisitUI(_visits, _ascendingOrder);
        setLoading(!MBAuth.isGuestUser() && _loading);

        // Tapping a child opens the visit and logs an analytics event; returning true marks the
        // click as consumed.
        listView.setOnChildClickListener((parent, v, groupClicked, childClicked, id) -> {
            BaseVisit visit = listAdapter.getChild(groupClicked, childClicked);

            IntentUtils.launchVisitIntent(getActivity(), visit, false, "", null, null);
            AnalyticsUtils.logVisitEvent("(My schedule) | List item tapped", visit);
            return true;
        });

        // Consuming group clicks stops taps from collapsing groups, so the ones opened by
        // expandGroups stay open.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        listView.setOnScrollListener(infiniteScrollListener);

        refreshVerifyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The calendar listener is attached in onStart and cleared in onStop, so add-to-calendar
        // taps are handled only while the fragment is started. The null check is needed because
        // the adapter is created lazily in setVisitUI.
        if (listAdapter != null) {
            listAdapter.setAddToCalendarListener(addToCalendarListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshVerifyView();

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (listAdapter != null) {
            listAdapter.setAddToCalendarListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 65 matches the request made in addToCalendarListener. Only the first result,
        // READ_CALENDAR, is checked. The pending visit is cleared before adding so a repeated
        // callback cannot add it twice.
        if (requestCode == 65 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && addToCalendarAfterPermissionRequest != null) {
            BaseVisit visit = addToCalendarAfterPermissionRequest;
            addToCalendarAfterPermissionRequest = null;

            addToCalendar(visit);
        }
    }

    /**
     * Only ever hides the verify view, for guests or verified users; it never makes it visible
     * again.
     */
    public void refreshVerifyView() {
        if (MBAuth.isGuestUser()
                || vw_verifyAccount != null && MBAuth.getUser() != null && MBAuth.getUser().isVerified()) {
            vw_verifyAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Expands groups from startPosition to the end. addFilterVisits passes the previous group
     * count so only newly added groups are expanded, and a start past the end does nothing.
     */
    private void expandGroups(int startPosition) {
        if (listAdapter == null) {
            return;
        }

        if (startPosition >= listAdapter.getGroupCount()) {
            return;
        }

        for (int i = startPosition; i < listAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * The UI is updated only while attached to an activity; otherwise onActivityCreated shows the
     * stored list.
     */
    public void setVisits(List<BaseVisit> visits, boolean ascendingOrder) {
        _visits = visits;
        _ascendingOrder = ascendingOrder;

        if (getActivity() != null) {
            setVisitUI(visits, ascendingOrder);
        }
    }

    /**
     * Reapplies the empty-state resources, then shows the empty layout for guests or an empty/null
     * list, and the list layout otherwise. Guests always see the empty state, even when visits are
     * present. The scroll listener's count is reset for the new list. The adapter is created on
     * first use and reattached if the list view holds a different one. Finally the list scrolls to
     * the top and every group is expanded.
     */
    private void setVisitUI(List<BaseVisit> visits, boolean ascendingOrder) {
        if (vw_emptyContainer != null) {
            setEmptyRes(image, header, body);
            setEmptyButton(buttonRes, buttonClickListener);

            if (MBAuth.isGuestUser() || visits == null || visits.size() == 0) {
                vw_emptyContainer.setVisibility(View.VISIBLE);
                swipeEmptyRefreshLayout.setVisibility(View.VISIBLE);
                swipeListRefreshLayout.setVisibility(View.GONE);
            } else {
                vw_emptyContainer.setVisibility(View.GONE);
                swipeEmptyRefreshLayout.setVisibility(View.GONE);
                swipeListRefreshLayout.setVisibility(View.VISIBLE);
            }
        }

        setInfiniteScrollLoading(infiniteLoading);
        infiniteScrollListener.resetItemCount();

        if (listAdapter == null) {
            listAdapter = new GroupedVisitAdapter();
            listAdapter.setAddToCalendarListener(addToCalendarListener);
            listAdapter.setVisits(visits, ascendingOrder);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setVisits(visits, ascendingOrder);
            listAdapter.notifyDataSetChanged();
            if (listView.getExpandableListAdapter() != listAdapter) {
                listView.setAdapter(listAdapter);
            }
        }

        listView.setSelectionAfterHeaderView();
        expandGroups(0);
    }

    /**
     * Stored so onActivityCreated can reapply it. Both layouts are updated because either one may
     * be the visible one.
     */
    public void setLoading(boolean loading) {
        _loading = loading;

        if (swipeEmptyRefreshLayout != null) {
            swipeEmptyRefreshLayout.setRefreshing(loading);
        }

        if (swipeListRefreshLayout != null) {
            swipeListRefreshLayout.setRefreshing(loading);
        }
    }

    /**
     * Appends a page of visits, trimming it when either cap flag is false. When trimming, it first
     * finds the latest class start and the latest appointment start (or the earliest of each when
     * descending). Both start from the current time, so only visits beyond now move them. The
     * bound is the nearer of the two dates, and visits past it are skipped.
     */
    public void addFilterVisits(List<BaseVisit> visits) {
        if (visits == null) {
            return;
        }

        if (_visits == null) {
            _visits = new ArrayList<>();
        }

        Calendar lastClassDate = Calendar.getInstance();
        Calendar lastApptDate = Calendar.getInstance();

        // Neither-class-nor-appointment visits do not affect either date.
        if (!lessThanMaxClasses || !lessThanMaxAppts) {
            for (BaseVisit visit : visits) {
                Calendar visitStartCal = visit.getStartCal();

                if (_ascendingOrder) {
                    if (visit.isClassType()) {
                        if (visitStartCal.after(lastClassDate)) {
                            lastClassDate = visitStartCal;
                        }
                    } else if (visit.isAppointmentType()) {
                        if (visitStartCal.after(lastApptDate)) {
                            lastApptDate = visitStartCal;
                        }
                    }
                } else {
                    if (visit.isClassType()) {
                        if (visitStartCal.before(lastClassDate)) {
                            lastClassDate = visitStartCal;
                        }
                    } else if (visit.isAppointmentType()) {
                        if (visitStartCal.before(lastApptDate)) {
                            lastApptDate = visitStartCal;
                        }
                    }
                }
            }
        }

        // Ascending picks the earlier of the two dates and descending picks the later. For
        // example, with classes reaching day 10 and appointments reaching day 5, ascending gives a
        // bound of day 5.
        Calendar maxStartCal = (_ascendingOrder ? lastApptDate.after(lastClassDate) : lastApptDate.before(lastClassDate)) ? lastClassDate : lastApptDate;

        // When the type whose flag is false already reaches past the bound of the type whose flag
        // is true, both flags become true and nothing is trimmed. This holds for later calls too,
        // until setClassCap and setApptCap reset it. For example, ascending with the class flag
        // false, the appointment flag true, classes at day 10 and appointments at day 5, the
        // second clause matches.
        if (_ascendingOrder) {
            if ((!lessThanMaxAppts && lessThanMaxClasses && lastApptDate.after(lastClassDate)) ||
                (!lessThanMaxClasses && lessThanMaxAppts && lastClassDate.after(lastApptDate))) {
                lessThanMaxAppts = true;
                lessThanMaxClasses = true;
            }
        } else {
            if ((!lessThanMaxAppts && lessThanMaxClasses && lastApptDate.before(lastClassDate)) ||
                (!lessThanMaxClasses && lessThanMaxAppts && lastClassDate.before(lastApptDate))) {
                lessThanMaxAppts = true;
                lessThanMaxClasses = true;
            }
        }

        // Reset on every call so classesSkipped() and apptsSkipped() describe only this batch.
        apptsSkipped = 0;
        classesSkipped = 0;

        // Visits exactly at the bound are kept because after and before are strict. Visits of
        // neither type are always kept.
        for (BaseVisit visit : visits) {
            Calendar visitStartCal = visit.getStartCal();

            if (!lessThanMaxClasses || !lessThanMaxAppts) {
                if (visit.isClassType()) {
                    if (_ascendingOrder && visitStartCal.after(maxStartCal)) {
                        classesSkipped++;
                        continue;
                    } else if (!_ascendingOrder && visitStartCal.before(maxStartCal)) {
                        classesSkipped++;
                        continue;
                    }
                } else if (visit.isAppointmentType()) {
                    if (_ascendingOrder && visitStartCal.after(maxStartCal)) {
                        apptsSkipped++;
                        continue;
                    } else if (!_ascendingOrder && visitStartCal.before(maxStartCal)) {
                        apptsSkipped++;
                        continue;
                    }
                }
            }

            _visits.add(visit);
        }

        // With groups already shown, the adapter is updated in place and only the new groups are
        // expanded. Otherwise setVisits does a full bind, which also creates the adapter if it is
        // missing.
        int groupCount = listAdapter != null ? listAdapter.getGroupCount() : 0;
        if (groupCount > 0) {
            listAdapter.setVisits(_visits, _ascendingOrder);
            listAdapter.notifyDataSetChanged();
            expandGroups(groupCount);
        } else {
            setVisits(_visits, _ascendingOrder);
        }
    }

    public void setEmptyRes(int image, int header, int body) {
        this.image = image;
        this.header = header;
        this.body = body;

        if (vw_emptyContainer != null) {
            vw_emptyContainer.setText(image, header, body);
        }
    }

    /**
     * The button is shown only when a listener is given. A zero buttonRes leaves the label and
     * action that were set in onCreateView.
     */
    public void setEmptyButton(int buttonRes, TaskCallback buttonClickListener) {
        this.buttonRes = buttonRes;
        this.buttonClickListener = buttonClickListener;

        if (vw_emptyContainer != null) {
            vw_emptyContainer.setButtonVisibility(buttonClickListener != null);
            if (buttonRes != 0) {
                vw_emptyContainer.setButtonAction(getResources().getString(buttonRes), buttonClickListener);
            }
        }
    }

    /**
     * The flag is stored even without an activity, and the footer is added at most once before its
     * visibility is toggled.
     */
    public void setInfiniteScrollLoading(boolean infiniteLoading) {
        this.infiniteLoading = infiniteLoading;

        addFooterLoadingView();

        if (infiniteLoadingView != null) {
            infiniteLoadingView.setVisibility(infiniteLoading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The footer count guard stops repeated calls from stacking loaders. An activity is required
     * for the inflater.
     */
    private void addFooterLoadingView() {
        if (getActivity() == null || listView.getFooterViewsCount() != 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        infiniteLoadingView = inflater.inflate(R.layout.view_infinite_loader_footer, null);

        listView.addFooterView(infiniteLoadingView);
    }

    public void setScrollEndReachedCallback(TaskCallback scrollEndReached) {
        this.scrollEndReached = scrollEndReached;
    }

    /**
     * Returns the start of the last child in the last group, or null when the list is empty.
     */
    public Calendar getLastStartDateInList() {
        if (listAdapter == null || listAdapter.getGroupCount() == 0) {
            return null;
        }

        int lastGroupPosition = listAdapter.getGroupCount() - 1;
        int lastChildPosition = listAdapter.getChildrenCount(lastGroupPosition) - 1;

        return listAdapter.getChild(lastGroupPosition, lastChildPosition).getStartCal();
    }

    /**
     * Falls back to the current time, the same seed addFilterVisits starts from; otherwise the
     * adapter chooses the date.
     */
    public Calendar getLastClassStartDateInList() {
        if (listAdapter == null || listAdapter.getGroupCount() == 0) {
            return Calendar.getInstance();
        }

        return listAdapter.getLastSortedClassDate();
    }

    public Calendar getLastApptStartDateInList() {
        if (listAdapter == null || listAdapter.getGroupCount() == 0) {
            return Calendar.getInstance();
        }

        return listAdapter.getLastSortedApptDate();
    }

    public void notifyDatasetChanged() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These must be set before addFilterVisits for the flags to affect trimming, and that call may
     * turn both to true.
     */
    public void setClassCap(boolean lessThanClassCap) {
        lessThanMaxClasses = lessThanClassCap;
    }

    public void setApptCap(boolean lessThanApptCap) {
        lessThanMaxAppts = lessThanApptCap;
    }

    /**
     * Returns false before an adapter exists, even if the counter is non-zero.
     */
    public boolean classesSkipped() {
        return (listAdapter != null) && (classesSkipped > 0);
    }

    public boolean apptsSkipped() {
        return (listAdapter != null) && (apptsSkipped > 0);
    }

    /**
     * The order is set first because the trimming direction in addFilterVisits depends on it.
     */
    public void addFilterVisits(List<BaseVisit> visits, boolean ascendingOrder) {
        _ascendingOrder = ascendingOrder;
        addFilterVisits(visits);
    }

    /**
     * Empties the cached list in place and hands the adapter a null array. It does not notify the
     * adapter or switch to the empty layout.
     */
    public void clearVisits() {
        if (_visits != null) {
            _visits.clear();
        }

        if (listAdapter != null) {
            listAdapter.setVisits((BaseVisit[]) null, _ascendingOrder);
        }
    }

    @Override
    public void onRefresh() {
        if (refreshScheduleCallback != null) {
            refreshScheduleCallback.onTaskComplete();
        }
    }

    /**
     * Checks only READ_CALENDAR but requests both read and write. The visit is parked in a field
     * so onRequestPermissionsResult can finish adding it after the grant.
     */
    private TaskCallback<BaseVisit> addToCalendarListener = new TaskCallback<BaseVisit>() {
        @Override
        public void onTaskComplete(BaseVisit visit) {
            if (visit != null) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    addToCalendarAfterPermissionRequest = visit;
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 65);
                } else {
                    addToCalendar(visit);
                }
            }
        }
    };

    /**
     * Static, so one pending visit is shared by every instance of this fragment.
     */
    private static BaseVisit addToCalendarAfterPermissionRequest;

    /**
     * Visits of neither type are ignored.
     */
    private void addToCalendar(BaseVisit visit) {
        if (visit.isClassType()) {
            CalendarUtils.addClassVisitToCalendar(getContext(), (ClassTypeVisit) visit, null);
        } else if (visit.isAppointmentType()) {
            CalendarUtils.addAppointmentVisitToCalendar(getContext(), (AppointmentTypeVisit) visit, null);
        }
    }
}
