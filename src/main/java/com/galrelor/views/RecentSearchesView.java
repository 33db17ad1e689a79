/*
 * Shows up to three recent search texts from the cache service in a list and passes the tapped
 * text to a callback the caller sets. Construction inflates the layout, wires the click handler
 * and loads the list once outside edit mode. updateList can be called again later to refresh the
 * same adapter in place.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.RecentSearch;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchesView extends RelativeLayout {

    private ArrayAdapter<String> adapter;
    private TaskCallback<String> onItemSelectedListener;
    private List<RecentSearch> recentSearches;
    private ListView listView;

    /**
     * Passed to getLastRecentSearches as the number of entries to request.
     */
    private final int MAX_ITEMS_SAVED = 3;

    public RecentSearchesView(Context context) {
        super(context);
        initialize(context);
    }

    public RecentSearchesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RecentSearchesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recent_searches, this, true);
        listView = (ListView) findViewById(R.id.recent_searches_list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemSelectedListener != null) {
                // Clicks before a listener is set are ignored; the value passed on is the search
                // text at that adapter position, not the RecentSearch object.
                onItemSelectedListener.onTaskComplete(adapter.getItem(position));
            }
        });
        if (!isInEditMode()) {
            updateList();
        }
    }

    /**
     * Update list of recent searches. Make sure you call this with recent data
     */
    public void updateList() {
        recentSearches = MbCacheService.get().getLastRecentSearches(MAX_ITEMS_SAVED);
        // On null, recentSearches becomes null and any adapter keeps the rows it showed before; on
        // the first load no adapter is created at all.
        if (recentSearches == null) return;
        List<String> data = new ArrayList<>();
        for (RecentSearch location : recentSearches) {
            data.add(location.searchText);
        }

        // The first successful load creates the adapter and attaches it; later loads swap its
        // contents so the ListView keeps the same adapter.
        if(adapter == null) {
            adapter = new ArrayAdapter<>(getContext(), R.layout.view_recent_location_row,
                    android.R.id.text1, data);
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This is required if you want to do something with a selected location
     * @param onTaskComplete Callback, required to set up before click is enabled
     */
    public void setOnItemSelectedListener(TaskCallback<String> onTaskComplete) {
        onItemSelectedListener = onTaskComplete;
    }

    /**
     * Returns the list from the last updateList call, which may be null.
     */
    public List<RecentSearch> getRecentSearchesList() {
        return recentSearches;
    }
}
