/*
 * Summarizes a group of visits for display, seeded from one BaseVisit with a name, the cached
 * location and its image, and a last visit date; visitCount, daysVisited and visitsInLastMonth are
 * never set here. Comparison orders summaries by recency, by total visits or by visits in the last
 * month, the last falling back to recency.
 */
package com.galrelor.domain.dataModels;

import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Location;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Class to aggregate information about sets of visits.
 */

public class AggregateVisitInfo {
    public String imageUrl;
    public String name;
    public String locationName;
    public int visitCount;
    /**
     * Indexed by Calendar.DAY_OF_WEEK values, so with SUNDAY as 1 and SATURDAY as 7 the array has
     * 8 slots and index 2, Calendar.MONDAY, marks Monday.
     */
    public boolean[] daysVisited = new boolean[Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_WEEK) + 1]; // Build all days, then ignore 0th index
    public Location location;
    public BaseVisit baseVisit;
    public Calendar lastVisitDate;
    public int visitsInLastMonth;


    public AggregateVisitInfo(BaseVisit baseVisit) {
        setInfoFromBaseVisit(baseVisit);
    }

    /**
     * The name changes only for appointment or class visits; for any other visit it keeps its
     * prior value. lastVisitDate is overwritten with this visit's start, not compared with the old
     * one.
     */
    public void setInfoFromBaseVisit(BaseVisit visit) {
        if (visit.isAppointmentType()) {
            AppointmentTypeVisit appointmentTypeVisit = (AppointmentTypeVisit)visit;
            name = appointmentTypeVisit.Name;
        }
        else if (visit.isClassType()) {
            ClassTypeVisit classTypeVisit = (ClassTypeVisit)visit;
            name= classTypeVisit.ClassName;
        }
        location= MbCacheService.get().getLocation(visit.MasterLocationID);
        // Null when the cache has no location for the visit's MasterLocationID.
        imageUrl = location == null ? null : location.getStudioImageUrl();
        locationName = visit.getCombinedSiteLocationName();
        lastVisitDate = visit.getStartCal();
        baseVisit = visit;
    }

    /**
     * Walks day values in Calendar order, moves c to each marked weekday of the current week and
     * appends its short name; with Monday and Wednesday marked this yields the two names separated
     * by one space, and an empty string when nothing is marked.
     */
    public String getDaysVisitedString() {
        FastDateFormat format = TimeUtils.SHORT_DAY_FORMAT;
        Calendar c = Calendar.getInstance();
        String daysVisitedString = "";
        for (int currentDayOfWeek = 0; currentDayOfWeek <= c.getActualMaximum(Calendar.DAY_OF_WEEK); currentDayOfWeek++) {
            if (daysVisited[currentDayOfWeek]) {
                c.set(Calendar.DAY_OF_WEEK, currentDayOfWeek);
                daysVisitedString += (" " + format.format(c));
            }
        }
        return daysVisitedString.trim();
    }

    public enum Comparison implements Comparator<AggregateVisitInfo> {
        MOST_RECENTLY_VISITED {
            @Override
            public int compare(AggregateVisitInfo lhs, AggregateVisitInfo rhs) {
                // Utils.compareNonNull on the two summaries decides first; fields are read only
                // when it returns 0.
                int result = Utils.compareNonNull(lhs, rhs);
                if (result != 0) return result;

                result = Utils.compareNonNull(lhs.lastVisitDate, rhs.lastVisitDate);
                if (result != 0) return result;
                
                // Arguments are swapped, so the later date compares as smaller and sorts first.
                return rhs.lastVisitDate.compareTo(lhs.lastVisitDate);
            }
        },
        MOST_TIMES_VISITED {
            @Override
            public int compare(AggregateVisitInfo lhs, AggregateVisitInfo rhs) {
                int result = Utils.compareNonNull(lhs, rhs);
                if (result != 0) return result;
                
                // Descending by count: lhs 5 and rhs 3 give 3 - 5 = -2, so lhs sorts first.
                return rhs.visitCount - lhs.visitCount;
            }
        },
        MOST_TIMES_LAST_MONTH {
            @Override
            public int compare(AggregateVisitInfo lhs, AggregateVisitInfo rhs) {
                int result = Utils.compareNonNull(lhs, rhs);
                if (result != 0) return result;

                // A summary with visits last month sorts ahead of one without; two such summaries
                // order by count descending, with equal counts broken by recency.
                if (lhs.visitsInLastMonth > 0 && rhs.visitsInLastMonth > 0) {
                    if (rhs.visitsInLastMonth == lhs.visitsInLastMonth) {
                        return MOST_RECENTLY_VISITED.compare(lhs, rhs);
                    }
                    else {
                        return rhs.visitsInLastMonth - lhs.visitsInLastMonth;
                    }
                }
                else if (lhs.visitsInLastMonth > 0) {
                    return -1;
                }
                else if (rhs.visitsInLastMonth > 0) {
                    return 1;
                }
                else {
                    // Neither has visits in the last month, fall back to most recently visited.
                    return MOST_RECENTLY_VISITED.compare(lhs, rhs);
                }
            }
        }
    }
}
