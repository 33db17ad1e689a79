/*
 * Gathers typed references to the views of the fragment_search_results layout: the results
 * recycler, its swipe-to-refresh wrapper, a loading overlay with progress bar, a return button, a
 * shadow view and an included no-results block. inflate builds the tree from the layout and hands
 * it to bind; bind can also be called directly on an existing tree. bind checks the children in a
 * fixed order and throws on the first one that is absent. The no-results block is wrapped in its
 * own SearchNoResultsContainerBinding, so its inner views are reached through that object rather
 * than through fields here.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentSearchResultsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SearchNoResultsContainerBinding noBusinessContainer;

    @NonNull
    public final SwipeRefreshLayout recyclerRefreshLayout;

    /**
     * This is the same object as the root returned by getRoot; bind fills it from rootView itself,
     * not from a child lookup.
     */
    @NonNull
    public final ConstraintLayout relativeLayout;

    @NonNull
    public final TextView returnToTilesButton;

    @NonNull
    public final FrameLayout searchLoadingOverlay;

    @NonNull
    public final ProgressBar searchProgressIndicator;

    @NonNull
    public final RecyclerView searchResultsRecycler;

    @NonNull
    public final View tileElevationShadow;

    private FragmentSearchResultsBinding(@NonNull ConstraintLayout rootView,
            @NonNull SearchNoResultsContainerBinding noBusinessContainer,
            @NonNull SwipeRefreshLayout recyclerRefreshLayout,
            @NonNull ConstraintLayout relativeLayout, @NonNull TextView returnToTilesButton,
            @NonNull FrameLayout searchLoadingOverlay,
            @NonNull ProgressBar searchProgressIndicator,
            @NonNull RecyclerView searchResultsRecycler, @NonNull View tileElevationShadow) {
        this.rootView = rootView;
        this.noBusinessContainer = noBusinessContainer;
        this.recyclerRefreshLayout = recyclerRefreshLayout;
        this.relativeLayout = relativeLayout;
        this.returnToTilesButton = returnToTilesButton;
        this.searchLoadingOverlay = searchLoadingOverlay;
        this.searchProgressIndicator = searchProgressIndicator;
        this.searchResultsRecycler = searchResultsRecycler;
        this.tileElevationShadow = tileElevationShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the inflater returns the layout root; parent only supplies layout
        // params. The root is attached below only when asked, and that path needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchResultsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so on a break it names the missing view. If
        // recycler_refresh_layout is absent, for example, id is R.id.recycler_refresh_layout when
        // the block exits.
        missingId: {
            id = R.id.no_business_container;
            View noBusinessContainer = ViewBindings.findChildViewById(rootView, id);
            if (noBusinessContainer == null) {
                break missingId;
            }
            // The found container is wrapped in its own binding before the next lookup. Nothing
            // here catches exceptions, so anything that bind throws leaves this method unchanged
            // and is not reported through the missingId path.
            SearchNoResultsContainerBinding binding_noBusinessContainer = SearchNoResultsContainerBinding.bind(noBusinessContainer);

            id = R.id.recycler_refresh_layout;
            SwipeRefreshLayout recyclerRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (recyclerRefreshLayout == null) {
                break missingId;
            }

            // Taken from the root with a cast instead of a search, so id is not updated here and a
            // break cannot point at this view. The cast fails with ClassCastException if the root
            // is not a ConstraintLayout.
            ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

            id = R.id.return_to_tiles_button;
            TextView returnToTilesButton = ViewBindings.findChildViewById(rootView, id);
            if (returnToTilesButton == null) {
                break missingId;
            }

            id = R.id.search_loading_overlay;
            FrameLayout searchLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (searchLoadingOverlay == null) {
                break missingId;
            }

            id = R.id.search_progress_indicator;
            ProgressBar searchProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (searchProgressIndicator == null) {
                break missingId;
            }

            id = R.id.search_results_recycler;
            RecyclerView searchResultsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsRecycler == null) {
                break missingId;
            }

            id = R.id.tile_elevation_shadow;
            View tileElevationShadow = ViewBindings.findChildViewById(rootView, id);
            if (tileElevationShadow == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed. Root and relativeLayout are passed as
            // the same object.
            return new FragmentSearchResultsBinding((ConstraintLayout) rootView,
                    binding_noBusinessContainer, recyclerRefreshLayout, relativeLayout,
                    returnToTilesButton, searchLoadingOverlay, searchProgressIndicator,
                    searchResultsRecycler, tileElevationShadow);
        }
        // The numeric id is turned into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
