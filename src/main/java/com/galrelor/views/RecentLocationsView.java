/*
 * Lists the names of up to three recent locations from the cache service, above a button for
 * choosing the current location. A row tap reports the tapped name through onItemSelectedListener,
 * and the button reports through onMyCurrentLocationSelectedListener. Both are optional, and a tap
 * does nothing when its listener is unset. updateList reloads the names, creating the ArrayAdapter
 * on the first call and refilling it on later calls.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.RecentLocation;

import java.util.ArrayList;
import java.util.List;

public class RecentLocationsView extends RelativeLayout {

    private List<RecentLocation> recentLocations;

    /**
     * Caps how many recent locations are requested from the cache.
     */
    private final int MAX_ITEMS_SAVED = 3;

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private LinearLayout myCurrentLocationButton;

    private TaskCallback onMyCurrentLocationSelectedListener;
    private TaskCallback<String> onItemSelectedListener;

    public RecentLocationsView(Context context) {
        super(context);
        initialize(context);
    }

    public RecentLocationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RecentLocationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recent_locations, this, true);
        listView = (ListView) findViewById(R.id.recent_locations_list_view);
        // Reads adapter at tap time; rows exist only after updateList has created it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onTaskComplete(adapter.getItem(position));
            }
        });
        myCurrentLocationButton = (LinearLayout) findViewById(R.id.abstract_search_my_location_button);
        myCurrentLocationButton.setOnClickListener(view -> {
            if (onMyCurrentLocationSelectedListener != null) {
                onMyCurrentLocationSelectedListener.onTaskComplete();
            }
        });
        // Skipped in the layout editor preview, so the cache is read only at run time.
        if(!isInEditMode()) {
            updateList();
        }
    }

    /**
     * A null result from the cache leaves the current rows and adapter untouched, while an empty
     * list clears the rows. Only each location's name is shown, in cache order.
     */
    public void updateList() {
        recentLocations = MbCacheService.get().getLastRecentLocations(MAX_ITEMS_SAVED);
        if (recentLocations == null) {
            return;
        }
        final List<String> formattedLocations = new ArrayList<>();
        for (RecentLocation recentLocation : recentLocations) {
            formattedLocations.add(recentLocation.locationName);
        }
        if (adapter == null) {
            // The first list becomes the adapter's backing store, so later reloads clear and
            // refill the adapter instead of building a new one.
            adapter = new ArrayAdapter<>(getContext(), R.layout.view_recent_location_row, android.R.id.text1, formattedLocations);
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(formattedLocations);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemSelectedListener(TaskCallback<String> onItemSelected) {
        this.onItemSelectedListener = onItemSelected;
    }

    public void setOnMyCurrentLocationSelectedListener(TaskCallback onMyCurrentLocationSelected) {
        this.onMyCurrentLocationSelectedListener = onMyCurrentLocationSelected;
    }

}
