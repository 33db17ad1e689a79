/*
 * Shows a grid of category tiles for the list type passed in its arguments. Choosing a tile logs
 * an analytics event and passes a search category string to the registered tile callback. The
 * grid's column count, spacing and adapter are set only after the grid has been measured. The
 * search, loading and result hooks inherited from the explore parent do nothing here.
 */
package com.galrelor.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.views.recycler.decoration.GridSpacingItemDecoration;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.BrowseTileAdapter;
import com.galrelor.connect.common.utilities.ViewUtilKt;
import com.galrelor.connect.fragments.search.ExploreFragmentV2;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.domain.dataModels.ConnectSearchModel;

import kotlin.Unit;

/**
 * Fragment to allow the user to select a category.
 */
public class BrowseFragment extends ExploreFragmentV2.ExploreChildFragment {
    /**
     * Column count is the grid width divided by this width in whole columns: a 1080px grid at 3x
     * density gives 1080 / 450 = 2 columns.
     */
    private static final int MAX_COLUMN_WIDTH_DP = 150;
    private static final int COLUMN_SPACING_DP = 16;

    private RecyclerView browseGridView;

    private int listType;
    private BrowseTileAdapter browseAdapter;
    private TaskCallback<String> onTileSelectedListener;

    public static BrowseFragment newInstance(int listType) {
        BrowseFragment browseFragment = new BrowseFragment();

        Bundle args = new Bundle();
        // onActivityCreated reads this same key back.
        args.putInt("KEY_VERTICAL_ID", listType);
        browseFragment.setArguments(args);
        return browseFragment;
    }

    public BrowseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public ConnectSearchModel getLastSearchModel() {
        return null;
    }

    @Override
    public void runNewSearch(final ConnectSearchModel searchModel) {
        //in the browse we will not run full search
    }

    @Override
    public void setLoading(boolean active) {
        //we do not need to show full screen loader
    }

    @Override
    public void showResults() {
        //we do not search afterwards
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browse, container, false);
        browseGridView = rootView.findViewById(R.id.browse_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The value stays -1 when the arguments are missing or lack the key.
        listType = -1;
        Bundle extras = getArguments();

        if (extras != null && extras.containsKey("KEY_VERTICAL_ID")) {
            listType = extras.getInt("KEY_VERTICAL_ID");
        }

        browseAdapter = new BrowseTileAdapter(listType);

        browseAdapter.setOnVerticalCategoryClicked(verticalCategory -> {
            // The tile's string resource is used both as the analytics name and as the search
            // category.
            String type = getString(verticalCategory.getResourceId());

            // The rank is logged 1-based, so the first tile logs 1.
            AnalyticsUtils.logEvent("(Search) | Category Card Clicked",
                    "category_name", type,
                    "rank", verticalCategory.getPosition() + 1,
                    "category_type", listType == 2 ? "beauty" : "wellness");

            gotToSearchActivity(type);
        });

        // The grid's width is 0 until layout, so the span count is computed in this after-measure
        // callback.
        ViewUtilKt.afterMeasured(browseGridView, view -> {
            int spanCount = browseGridView.getWidth() / ViewUtils.dpToPx(MAX_COLUMN_WIDTH_DP, view.getContext());
            browseGridView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            int dpSpacing = ViewUtils.dpToPx(COLUMN_SPACING_DP, view.getContext());

            browseGridView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpSpacing, true));

            browseGridView.setAdapter(browseAdapter);

            // The Kotlin function type expects Unit as its return value.
            return Unit.INSTANCE;
        });
    }

    private void gotToSearchActivity(final String type) {
        String searchCategory = type;
        // The on-screen label is swapped for its searchable term, ignoring case; all other labels
        // pass through unchanged.
        if (searchCategory.equalsIgnoreCase(getResources().getString(R.string.spin_onscreen))) {
            searchCategory = getResources().getString(R.string.spin_searchable);
        }

        // With no listener set, the tap ends after the analytics event.
        if (onTileSelectedListener != null) {
            onTileSelectedListener.onTaskComplete(searchCategory);
        }
    }

    public void setOnTileSelectedListener(TaskCallback<String> onTileSelectedListener) {
        this.onTileSelectedListener = onTileSelectedListener;
    }

    @Override
    public void returnScrollToTop() {
        // The field is null until onCreateView has run.
        if (browseGridView != null) {
            browseGridView.smoothScrollToPosition(0);
        }
    }
}
