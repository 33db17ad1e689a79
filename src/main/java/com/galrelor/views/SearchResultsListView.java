/*
 * Filters strings by a case-insensitive prefix and shows the matches in a list, passing the tapped
 * string to a callback. Two sources feed it: updateKeywordSearch checks the array given to
 * setList, and updateCitiesSearch merges an in-memory cursor with rows from CityDb and checks
 * their second column. Both start with initializeAdapter, which creates the adapter on its first
 * call and clears it on later ones, so each search replaces the previous matches.
 */
package com.galrelor.views;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.SearchResultsMatchListAdapter;
import com.galrelor.data.CityDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This Generic view will display the results of a search listView. It'll fill that
 * listView with the results of any Array of CharSequences
 */
public class SearchResultsListView extends RelativeLayout {
    private ListView listView;
    private SearchResultsMatchListAdapter searchResultsMatchAdapter;
    /**
     * Starts empty so a keyword search before setList matches nothing instead of failing.
     */
    private String[] keywordResults = new String[0];
    private TaskCallback<String> onItemSelectedListener;
    private CityDb mCityDb;
    /**
     * Nothing in this class adds rows to it, so in the merge it yields no matches; its two columns
     * match the index 1 read in updateCitiesSearch.
     */
    private MatrixCursor citiesCursor;


    public SearchResultsListView(Context context) {
        super(context);
        initialize(context);
    }

    public SearchResultsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SearchResultsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_results_list, this, true);
        listView = (ListView) findViewById(R.id.search_results_list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemSelectedListener != null) {
                // The value passed on is the adapter's string at the tapped position.
                onItemSelectedListener.onTaskComplete(searchResultsMatchAdapter.getItem(position));
            }
        });

        if (!isInEditMode()) {
            // This first call only creates the adapter with an empty list, because
            // initializeAdapter returns true.
            updateKeywordSearch(null);
        }
        /**
         * Setup data for cities
         */
        mCityDb = new CityDb(getContext());
        citiesCursor = new MatrixCursor(new String[]
                {
                        BaseColumns._ID,
                        "cityStateProvince"
                });
    }

    public void setOnItemSelectedListener(TaskCallback<String> onTaskComplete) {
        onItemSelectedListener = onTaskComplete;
    }

    public void setList(String keywordList[]) {
        this.keywordResults = keywordList;
    }


    /**
     * We update the local results list here.
     *
     * @param input CharSequence to use.
     */
    public void updateCitiesSearch(final CharSequence input) {
        // When this call creates the adapter it returns at once without matching; otherwise
        // initializeAdapter has already emptied the old matches.
        if (initializeAdapter()) return;
        searchResultsMatchAdapter.setStringToMatch(input);
        // String.valueOf turns a null input into the text "null", but the empty check below skips
        // matching in that case.
        String inputStringLowerCase = String.valueOf(input).toLowerCase();

        if (!TextUtils.isEmpty(input)) {

            Cursor cityDbCursor = mCityDb.getCities(input.toString());
            Cursor[] cursors = new Cursor[] {
                    citiesCursor,
                    cityDbCursor,
            };
     
            MergeCursor mergeCursor = new MergeCursor(cursors);
        
            for (mergeCursor.moveToFirst(); !mergeCursor.isAfterLast(); mergeCursor.moveToNext()) {
                // Index 1 is read as the city text from both cursors; with input "sa", "San Diego"
                // is added and "Lisbon" is not.
                final String item = mergeCursor.getString(1);
                if (item.toLowerCase().startsWith(inputStringLowerCase)) {
                    searchResultsMatchAdapter.add(item);
                }
            }
            // Only the CityDb cursor is closed here; citiesCursor is a field reused on every
            // search.
            if (cityDbCursor != null) {
                cityDbCursor.close();
            }
        }

        // Runs for empty input too, so the cleared list is redrawn as empty.
        searchResultsMatchAdapter.notifyDataSetChanged();
    }

    /**
     * We update the local results list here.
     *
     * @param input CharSequence to use.
     */
    public void updateKeywordSearch(final CharSequence input) {
        if (initializeAdapter()) return;
        searchResultsMatchAdapter.setStringToMatch(input);
        String inputStringLowerCase = String.valueOf(input).toLowerCase();

        if (!TextUtils.isEmpty(input)) {
            // Prefix match on lowercased text: with input "Yo", "yoga" and "Yoga Flow" match but
            // "Power Yoga" does not.
            final List<String> asList = Arrays.asList(keywordResults);
            for (final String item : asList) {
                if (item.toLowerCase().startsWith(inputStringLowerCase)) {
                    searchResultsMatchAdapter.add(item);
                }
            }
        }

        searchResultsMatchAdapter.notifyDataSetChanged();
    }

    /**
     * We might want to reset it, or it might not exist.
     * @return If we had to initialize it (true) or if we need to clear it (false)
     */
    public boolean initializeAdapter() {
        // Initialize the adapter
        if(searchResultsMatchAdapter == null) {
            // On first use the adapter gets an empty backing list and is bound to the ListView,
            // and true tells callers to skip matching this time.
            List<String> values = new ArrayList<>();
            searchResultsMatchAdapter = new SearchResultsMatchListAdapter(getContext(), R.layout.view_recent_location_row, android.R.id.text1, values);
            listView.setAdapter(searchResultsMatchAdapter);
            searchResultsMatchAdapter.notifyDataSetChanged();
            return true;
        }

        // Reset the adapter
        searchResultsMatchAdapter.clear();
        // false means the adapter already existed and is now empty, ready for new matches.
        return false;
    }
}
