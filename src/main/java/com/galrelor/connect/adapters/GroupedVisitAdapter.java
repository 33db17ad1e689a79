package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.domain.BaseVisit;
import com.galrelor.views.GroupedListHeaderView;
import com.galrelor.views.VisitListRowView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of visits grouped by calendar day. It also tracks the furthest class and
 * appointment start dates seen, which callers can use when loading more.
 */
public class GroupedVisitAdapter extends BaseExpandableListAdapter {
    
    /**
     * Each entry here has a matching key in visitMap. getChildrenCount and getChild rely on that.
     */
    private List<Calendar> dateGroupList = new ArrayList<Calendar>(); // this list will be the groups list.
    private Map<Calendar, List<BaseVisit>> visitMap = new LinkedHashMap<Calendar, List<BaseVisit>>(); // this map will be the children list map.
    private TaskCallback<BaseVisit> addToCalendarListener;
    private Calendar lastSortedClassDate; // tracks the date of last sorted class type for sorting better when load more onScroll happen
    private Calendar lastSortedApptDate; // tracks the date of last sorted appointment type for sorting better when load more onScroll happen
    
    public GroupedVisitAdapter() {
    }

    @Override
    public int getGroupCount() {
        return dateGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever setVisits reorders the data.
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return visitMap.get(dateGroupList.get(groupPosition)).size();
    }

    @Override
    public Calendar getGroup(int groupPosition) {
        return dateGroupList.get(groupPosition);
    }

    @Override
    public BaseVisit getChild(int groupPosition, int childPosition) {
        return visitMap.get(dateGroupList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupedListHeaderView headerView;
        if (convertView instanceof GroupedListHeaderView) {
            headerView = (GroupedListHeaderView) convertView;
        } else {
            headerView = new GroupedListHeaderView(parent.getContext());
        }
        headerView.setHeaderText(TimeUtils.FULL_DAY_OF_WEEK_SHORT_MONTH_DAY.format(getGroup(groupPosition).getTime()));
        // Applied on every call, so recycled headers never show expand arrows.
        headerView.setExpandImage(0);
        return headerView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final BaseVisit visit = getChild(groupPosition, childPosition);
        
        VisitListRowView rowView;
        // Views of another type are not reused; a new row is created instead.
        if (convertView != null && convertView instanceof VisitListRowView) {
            rowView = (VisitListRowView) convertView;
        } else {
            rowView = new VisitListRowView(parent.getContext());
        }
        rowView.setVisit(visit);
        rowView.showBottomDivider(!isLastChild);

        return rowView;
    }
    
    /**
     * Sets the visitMap and dataGroupList based off the visits passed in.
     * @param isDefaultOrder true if need order from soonest to latest, otherwise, false when need order from latest to soonest
     */
    public void setVisits(BaseVisit[] visits, boolean isDefaultOrder) {
        ArrayList<BaseVisit> list = new ArrayList<>();
        if (!Utils.isEmpty(visits)) {
            Collections.addAll(list, visits);
        }
        setVisits(list, isDefaultOrder);
    }
    
    /**
     * Sets the visitMap and dataGroupList based off the visits passed in.
     * @param isDefaultOrder true if need order from soonest to latest, otherwise, false when need order from latest to soonest
     */
    public void setVisits(List<BaseVisit> visitList, boolean isDefaultOrder) {
        // Both collections are emptied before the null check. A null list therefore clears the
        // display but leaves the last sorted dates from the previous call.
        visitMap.clear();
        dateGroupList.clear();
        
        if (visitList == null) {
            return;
        }

        // reset tracking dates for sorting
        lastSortedClassDate = Calendar.getInstance();
        // Both tracking dates start at the current time. A type with no visit beyond now in the
        // sort direction keeps this value.
        lastSortedApptDate = Calendar.getInstance();
        
        for (BaseVisit visit : visitList) {
            // set the lastSorted appointment or class date depends on whether this is booking order or comparing order from last sort date
            Calendar visitStartCal = visit.getStartCal();
            // Groups are matched with Calendar.equals. getDateAsCal must therefore return equal
            // Calendars for visits on the same day; otherwise duplicate day groups appear.
            if (!dateGroupList.contains(visit.getDateAsCal())) {
                dateGroupList.add(visit.getDateAsCal());
                visitMap.put(visit.getDateAsCal(), new ArrayList<BaseVisit>());
            }
            // In default order, the tracking date moves to the latest start after it. Otherwise it
            // moves to the earliest start before it. Visits that are neither class nor appointment
            // type do not affect either date.
            if (isDefaultOrder) {
                // default order is soonest to latest
                if (visit.isClassType()) {
                    // compare last sorted date between lastSortedClassDate and visitStartCal class date
                    if (visitStartCal.after(lastSortedClassDate)) {
                        lastSortedClassDate = visitStartCal;
                    }
                } else if (visit.isAppointmentType()) {
                    // compare last sorted date between lastSortedApptDate and visitStartCal class date
                    if (visitStartCal.after(lastSortedApptDate)) {
                        lastSortedApptDate = visitStartCal;
                    }
                }
            } else {
                // latest to soonest
                if (visit.isClassType()) {
                    // compare last sorted date between lastSortedClassDate and visitStartCal class date
                    if (visitStartCal.before(lastSortedClassDate)) {
                        lastSortedClassDate = visitStartCal;
                    }
                } else if (visit.isAppointmentType()) {
                    // compare last sorted date between lastSortedApptDate and visitStartCal class date
                    if (visitStartCal.before(lastSortedApptDate)) {
                        lastSortedApptDate = visitStartCal;
                    }
                }
            }
            visitMap.get(visit.getDateAsCal()).add(visit);
        }
        
        // Visits within a day follow BaseVisit's natural order, reversed when isDefaultOrder is
        // false.
        for (Calendar day : visitMap.keySet()) {
            if (isDefaultOrder) {
                // Sort the visits by date so the soonest classes appears on top
                Collections.sort(visitMap.get(day));
            } else {
                Collections.sort(visitMap.get(day), Collections.reverseOrder());
            }
        }
        // Sort the dates in the same order
        if (isDefaultOrder) {
            // Days are ordered by their time value, in the same direction as the visits.
            Collections.sort(dateGroupList);
        } else {
            Collections.sort(dateGroupList, Collections.reverseOrder());
        }
    }
    
    /**
     * Retrieves the last sorted class date for DefaultOrder use. Returns the current time if setVisits was never called.
     */
    public Calendar getLastSortedClassDate() {
        return lastSortedClassDate == null ? Calendar.getInstance() : lastSortedClassDate;
    }

    /**
     * Retrieves the last sorted appointment date for DefaultOrder use. Returns the current time if setVisits was never called.
     */
    public Calendar getLastSortedApptDate() {
        return lastSortedApptDate == null ? Calendar.getInstance() : lastSortedApptDate;
    }

    public void setAddToCalendarListener(TaskCallback<BaseVisit> listener) {
        addToCalendarListener = listener;
    }

}
