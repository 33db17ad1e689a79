/*
 * Backs a sticky-header list of classes in which each header is one calendar day. After every add,
 * replace or update, the list is re-sorted by ClassTypeObject's own ordering. getHeaderId turns
 * each item's start date into a per-day key, and the list library starts a new header wherever
 * that key changes between neighbouring rows. When a ClassListRowView reports changed data, the
 * adapter writes the new class back through setChild and then notifies itemUpdatedCallback. A tap
 * on a row opens the class details screen. Ratings live in the shared static cache, not in the
 * adapter.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Rating;
import com.galrelor.domain.user.action.ClassBookingAction;
import com.galrelor.views.ClassListRowView;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.GroupedListHeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A simple adapter class that shows a list of classes grouped by day.
 *  classList (List)
 *    DateA
 *      child
 *      child
 *    DateB
 *      child
 *    DateC
 */
public class GroupedClassListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    
    private Context mContext;
    
    
    private DisplayMode displayMode;
    
    public TaskCallback itemUpdatedCallback;
    
    private List<ClassTypeObject> classList = new ArrayList<ClassTypeObject>();
    
    private MBStaticCache staticCache;
    
    private TaskCallback<ClassBookingAction> actionListener;
    
    private String originLocationForAnalytics;
    
    public GroupedClassListAdapter(Context context, DisplayMode mode) {
        mContext = context;
        displayMode = mode;
        staticCache = MBStaticCache.getInstance();
    }
    
    public void addList(List<ClassTypeObject> newList) {
        // The new items are appended and then re-sorted, so they end up placed by the ordering
        // rather than at the end. Duplicates are kept.
        classList.addAll(newList);
        
        sortClassList();
    }
    
    public void setList(ClassTypeObject[] classArray) {
        // Replaces the whole content with the entries of the array.
        classList.clear();
        classList.addAll(Arrays.asList(classArray));
        
        sortClassList();
    }
    
    public void sortClassList() {
        Collections.sort(classList);
    }
    
    /**
     * updateList works on the assumptions that classList is already populated.
     */
    public void updateList(List<ClassTypeObject> classList) {
        // The parameter shadows the field, so this.classList is the adapter's own list. Each
        // incoming class replaces the equal entry found by indexOf, and classes not already
        // present are dropped, not added. A null argument leaves the list unchanged.
        if (classList == null) {
            return;
        }
        
        for (ClassTypeObject classType : classList) {
            int classIndex = this.classList.indexOf(classType);
            if (classIndex >= 0) {
                this.classList.set(classIndex, classType);
            }
            
        }
        
        sortClassList();
    }
    
    public void setDisplayMode(DisplayMode newMode) {
        displayMode = newMode;
    }
    
    public void setChild(int groupPosition, ClassTypeObject classType) {
        if (classList == null || classList.size() == 0) {
            // there are no classes
            return;
        }
        
        // Replaces the item by its position in the current sorted order, then re-sorts, so the new
        // item may move to another position.
        classList.set(groupPosition, classType);
        sortClassList();
    }
    
    @Override
    public int getCount() {
        return classList == null? 0 : classList.size();
    }
    
    @Override
    public ClassTypeObject getItem(int position) {
        return classList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever sorting moves items.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassTypeObject classTypeObject = getItem(position);
        if (convertView == null) {
            // New rows take the current display mode. Reused rows are not given the mode here, so
            // setDisplayMode only reaches rows created after the call.
            convertView = new ClassListRowView(mContext, displayMode);
        }
        
        ClassListRowView row = (ClassListRowView) convertView;
        row.setClass(classTypeObject);
        // The callback, click listener and action listener are set again on every bind, so a
        // reused row acts for its current position and class.
        row.setDataChangedCallback(new TaskCallback<ClassTypeObject>(){
            
            @Override
            public void onTaskComplete(ClassTypeObject classToUpdate) {
                if (classToUpdate != null) {
                    setChild(position, classToUpdate);
                }
                // The outer callback fires even when the row reports null and nothing is written
                // back.
                if (itemUpdatedCallback != null) {
                    itemUpdatedCallback.onTaskComplete();
                }
            }
        });
        row.setOriginLocationForAnalytics(originLocationForAnalytics);
        convertView.setOnClickListener(v -> {
            // The chosen class reaches the details screen through this static field, not through
            // the intent. The extras only carry the analytics origin names.
            StaticInstance.selectedClassTypeObject = classTypeObject;
            Intent intent = new Intent(mContext, ClassTypeDetailsActivity.class);
            intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_DETAILS.getViewName());
            intent.putExtra("key_bundle_origin_component",
                    classTypeObject instanceof Enrollment ? OriginComponent.EVENT_CARD.getComponentName() : OriginComponent.CLASS_TIME_CARD.getComponentName());
            mContext.startActivity(intent);
        });
        row.setActionListener(actionListener);
        return convertView;
    }
    
    public void setItemUpdatedCallback(TaskCallback callback) {
        itemUpdatedCallback = callback;
    }
    
    public void setRatings(Rating[] ratingCollection) {
        // A null array is ignored. Ratings are stored in the shared cache, which getRating reads
        // as well.
        if (ratingCollection != null) {
            for (Rating r : ratingCollection) {
                staticCache.putRating(r);
            }
        }
    }
    
    public Rating getRating(long id) {
        return staticCache.getRating(id);
    }
    
    public void setActionListener(TaskCallback<ClassBookingAction> actionListener) {
        this.actionListener = actionListener;
    }
    
    @Override
    public View getHeaderView(int childPosition, View convertView, ViewGroup parent) {
        GroupedListHeaderView headerView;
        if (convertView == null || !(convertView instanceof GroupedListHeaderView)) {
            headerView = new GroupedListHeaderView(parent.getContext());
            convertView = headerView;
            // The expand arrows are removed only when a header is created. A reused header has
            // already had them removed.
            headerView.setExpandImage(0); // remove expand arrows
        } else {
            headerView = (GroupedListHeaderView) convertView;
        }
        
        final ClassTypeObject classTypeObject = getItem(childPosition);
        headerView.setHeaderFromCalendar(classTypeObject.getStartDate());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        Calendar dateCal = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so day boundaries follow local
        // time.
        dateCal.setTime(classList.get(position).getStartDate());

        // Year times 366 plus day of year (1 to 366) gives a distinct key for each calendar day.
        // For example, day 60 of 2024 gives 2024*366+60 = 740844, day 366 of 2024 gives 741150,
        // and day 1 of 2025 gives 741151.
        return (dateCal.get(Calendar.YEAR) * 366) + dateCal.get(Calendar.DAY_OF_YEAR);
    }
    
    public void setOriginLocationForAnalytics(String originLocationForAnalytics) {
        this.originLocationForAnalytics = originLocationForAnalytics;
    }
}
