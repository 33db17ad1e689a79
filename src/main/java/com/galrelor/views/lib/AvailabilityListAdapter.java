/*
 * A RecyclerView adapter that lists times in three columns: morning, afternoon and evening. Row i
 * shows the i-th element of each list. The row count is the length of the longest list, and cells
 * past the end of a shorter list are hidden. Each holder keeps the Calendars bound to its cells,
 * so click listeners attached once at creation report whatever time is currently bound. The time
 * format is created lazily from the first parent's context.
 */
package com.galrelor.views.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class AvailabilityListAdapter extends RecyclerView.Adapter<AvailabilityListAdapter.ViewHolder> {

    private List<Calendar> morningData, afternoonData, eveningData;
    private TaskCallback<Calendar> onItemClickListener;
    private FastDateFormat format;

    /**
     * Keeps the given lists themselves rather than copies and redraws every row; any list may be
     * null.
     */
    public void setData(List<Calendar> morningData, List<Calendar> afternoonData, List<Calendar> eveningData){
        this.morningData = morningData;
        this.afternoonData = afternoonData;
        this.eveningData = eveningData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(TaskCallback<Calendar> onItemClickListener){
        this.onItemClickListener= onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_appointment_times_row, parent, false);
        final ViewHolder holder= new ViewHolder(view);
        // Listeners are attached only once per holder and read the holder's fields at click time,
        // so a recycled holder reports its current binding. Clicks on an empty cell are ignored.
        holder.morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!= null){
                    if(holder.morningAvailability != null){
                        onItemClickListener.onTaskComplete(holder.morningAvailability);
                    }
                }
            }
        });
        holder.afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!= null){
                    if(holder.afternoonAvailability != null){
                        onItemClickListener.onTaskComplete(holder.afternoonAvailability);
                    }
                }
            }
        });
        holder.evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!= null){
                    if(holder.eveningAvailability != null){
                        onItemClickListener.onTaskComplete(holder.eveningAvailability);
                    }
                }
            }
        });
        // Created on the first onCreateViewHolder, which always runs before any bind, so
        // onBindViewHolder can use it.
        if(format == null){
            format = TimeUtils.getTimeFormat(parent.getContext());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with 3 morning, 1 afternoon and 0 evening times there are 3 rows, and rows 1
        // and 2 show only the morning column.
        holder.morningAvailability = getOrNull(morningData, position);
        if(holder.morningAvailability == null){
            // INVISIBLE rather than GONE keeps the column's width, so the other columns stay
            // aligned.
            holder.morning.setVisibility(View.INVISIBLE);
        }else {
            holder.morning.setVisibility(View.VISIBLE);
            holder.morning.setText(format.format(holder.morningAvailability));
        }

        holder.afternoonAvailability = getOrNull(afternoonData, position);
        if(holder.afternoonAvailability  == null){
            holder.afternoon.setVisibility(View.INVISIBLE);
        }else {
            holder.afternoon.setVisibility(View.VISIBLE);
            holder.afternoon.setText(format.format(holder.afternoonAvailability));
        }

        holder.eveningAvailability = getOrNull(eveningData, position);
        if(holder.eveningAvailability == null){
            holder.evening.setVisibility(View.INVISIBLE);
        }else {
            holder.evening.setVisibility(View.VISIBLE);
            holder.evening.setText(format.format(holder.eveningAvailability));
        }
    }

    @Override
    public int getItemCount() {
        // A list for which Utils.isEmpty holds counts as 0 rows.
        final int morningCount= Utils.isEmpty(morningData) ? 0 : morningData.size();
        final int afternoonCount =  Utils.isEmpty(afternoonData) ? 0 : afternoonData.size();
        final int eveningCount = Utils.isEmpty(eveningData) ? 0: eveningData.size();
        return Math.max(Math.max(morningCount,afternoonCount),eveningCount);
    }

    /**
     * Returns null for a null list or a position past its end; this is what hides short columns in
     * onBindViewHolder.
     */
    private Calendar getOrNull(List<Calendar> calendarList, int position){
        if(calendarList != null && calendarList.size() > position){
            return calendarList.get(position);
        }else{
            return null;
        }
    }


    /**
     * Caches the three cell views and the Calendar currently bound to each, which the click
     * listeners read.
     */
    static class  ViewHolder extends RecyclerView.ViewHolder{
        TextView morning, afternoon, evening;
        Calendar morningAvailability, afternoonAvailability, eveningAvailability;

        ViewHolder(View view){
            super(view);
            morning = (TextView) itemView.findViewById(R.id.morning_availability);
            afternoon = (TextView)  itemView.findViewById(R.id.afternoon_availability);
            evening = (TextView)  itemView.findViewById(R.id.evening_availability);
        }
    }
}
