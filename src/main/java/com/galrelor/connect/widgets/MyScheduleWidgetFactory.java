/*
 * Supplies rows for a schedule collection widget from the shared StaticInstance.widgetVisits.
 * After each load the visits are sorted, and a null entry is inserted before each run of visits on
 * a new day. getViewAt renders a null as a date header read from the visit after it, and renders
 * any other entry as a visit row with a tap intent for the matching details screen. The
 * constructor and onDataSetChanged rebuild the list the same way.
 */
package com.galrelor.connect.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.galrelor.ConnectApp;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.AppointmentDetailsActivity;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MyScheduleWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context ctxt = null;
    /**
     * After ordering, each entry is either a null day marker or a visit, and every null is
     * directly followed by a visit.
     */
    private List<BaseVisit> visits = new ArrayList<>();

    MyScheduleWidgetFactory(Context ctxt, Intent intent) {
        this.ctxt = ctxt;
        visits.addAll(StaticInstance.widgetVisits);
        orderListWithDateHeaders();
    }

    /**
     * Sorts in BaseVisit's natural order, then emits a null whenever DAY_OF_YEAR differs from the
     * previous visit's. For example, visits on days 40, 40 and 41 become [null, v1, v2, null, v3].
     * Only the day of year is compared, not the year.
     */
    private void orderListWithDateHeaders() {
        List<BaseVisit> sortedVisits = new ArrayList<>();

        Collections.sort(visits);

        Calendar previousDate = null;
        for (BaseVisit visit : visits) {
            Calendar visitDate = visit.getStartCal();
            if (previousDate == null || visitDate.get(Calendar.DAY_OF_YEAR) != previousDate.get(Calendar.DAY_OF_YEAR))
                sortedVisits.add(null);
            sortedVisits.add(visit);

            previousDate = visitDate;
        }

        visits = sortedVisits;
    }

    @Override
    public void onCreate() {
        // no-op
    }

    @Override
    public void onDestroy() {
        // no-op
    }

    @Override
    public int getCount() {
        return visits != null ? visits.size() : 0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews;

        if (position >= getCount()) {
            return getLoadingView();
        }

        BaseVisit visit = visits.get(position);
        // Reading position + 1 stays in range because a null is never the last entry.
        if (visit == null) {
            remoteViews = new RemoteViews(ctxt.getPackageName(), R.layout.widget_header_layout);

            Calendar today = Calendar.getInstance();
            Calendar visitCal = visits.get(position + 1).getStartCal();
            String header = TimeUtils.DAY_FORMAT.format(visitCal);

            // Override to Today for today dates.
            boolean isToday = today.get(Calendar.DAY_OF_YEAR) == visitCal.get(Calendar.DAY_OF_YEAR) && today.get(Calendar.YEAR) == visitCal.get(Calendar.YEAR);
            header = isToday ? ConnectApp.getInstance().getString(R.string.today_text) : header;
            // The header combines the day label, or the today string, with the full
            // month-date-year, joined by a comma.
            remoteViews.setTextViewText(android.R.id.text1,
                    String.format("%s, %s", header, TimeUtils.FULL_MONTH_DATE_YEAR_FORMAT.format(visitCal)));
        }
        else {
            Intent intent;
            // Appointment visits get an intent built from their booking reference JSON; any other
            // visit opens ClassTypeDetailsActivity.
            if (visit.isAppointmentType()) intent = AppointmentDetailsActivity.newInstance(ctxt, visit.BookingRefJson);
            else {
                intent = new Intent(ctxt, ClassTypeDetailsActivity.class);
            }

            // Only position 1, the first visit under the first header, uses the full layout with
            // location and staff. In [null, v1, v2, null, v3], v1 is full while v2 and v3 use the
            // short layout.
            boolean hasBusinessName = position == 1;
            if (hasBusinessName) {
                remoteViews = new RemoteViews(ctxt.getPackageName(), R.layout.widget_schedule_item);
                remoteViews.setTextViewText(R.id.widget_details_business_name, ctxt.getString(R.string.location_text, visit.getLocationName()));
                String staffName = visit.determineStaffName();
                if (TextUtils.isEmpty(staffName)) remoteViews.setViewVisibility(R.id.widget_details_instructor_name, View.GONE);
                else remoteViews.setTextViewText(R.id.widget_details_instructor_name, ctxt.getString(R.string.with_staff_phrase, staffName));
            }
            else {
                remoteViews = new RemoteViews(ctxt.getPackageName(),R.layout.widget_schedule_item_short);
            }

            remoteViews.setTextViewText(R.id.widget_details_class_name, visit.getVisitName());

            // Equal start and end calendars are shown as a to-be-determined time instead of a
            // clock time.
            if (visit.getStartCal().equals(visit.getEndCal())) {
                remoteViews.setTextViewText(R.id.widget_schedule_time_text_view, ConnectApp.getInstance().getString(R.string.to_be_determined_short));
            }
            else {
                remoteViews.setTextViewText(R.id.widget_schedule_time_text_view, TimeUtils.getTimeFormat(ctxt).format(visit.getStartCal()));
            }

            // Class visits show waitlisted or booked, and appointments show requested or booked.
            // Other subclasses leave the status view as the layout defines it.
            if (visit instanceof ClassTypeVisit) {
                ClassTypeVisit classVisit = (ClassTypeVisit) visit;
                remoteViews.setTextViewText(R.id.widget_booking_status, ctxt.getString(classVisit.isWaitlisted() ? R.string.waitlisted_text : R.string.booked_text));
            }
            else if (visit instanceof AppointmentTypeVisit) {
                AppointmentTypeVisit appointmentVisit = (AppointmentTypeVisit) visit;
                remoteViews.setTextViewText(R.id.widget_booking_status, ctxt.getString(appointmentVisit.isRequested() ? R.string.requested : R.string.booked_text));
            }


            intent.putExtra("from_widget", true);
            intent.putExtra("extra_type", visit.getVisitTypeId());
            intent.putExtra("location_master_id", visit.getMasterLocationId());

            // The full visit goes to the details screen as JSON, serialized through
            // GsonInstrumentation because the instanceof test always holds.
            Gson gson = new Gson();
            String json =  !(gson instanceof Gson)
                    ? gson.toJson(visit) : GsonInstrumentation.toJson(gson ,visit);
            intent.putExtra("visit_json", json);

            remoteViews.setOnClickFillInIntent(R.id.widget_row_item, intent);
        }

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types: the header layout plus the full and short visit layouts.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which can shift between refreshes, so they are not stable.
        return false;
    }

    @Override
    public void onDataSetChanged() {
        // Clears and recopies the shared visits, then rebuilds the markers, so nulls from the
        // previous ordering do not survive.
        visits.clear();
        visits.addAll(StaticInstance.widgetVisits);
        orderListWithDateHeaders();
    }
}
