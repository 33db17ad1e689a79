/*
 * Binds the fragment_recycler_with_empty_state layout, a FrameLayout that holds two
 * SwipeRefreshLayouts, an empty-results view, a progress bar and a RecyclerView. Inflation goes
 * through bind, which fetches the five children by id in a fixed order. If any child is absent,
 * bind throws and names the first one it could not find. Nothing in this class sets visibility or
 * refresh state; it only hands the views to the caller.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NoResultsView;

public final class FragmentRecyclerWithEmptyStateBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final NoResultsView emptyContainer;

    /**
     * Distinct from swipeRefreshLayout. Both fields have the same type, so a layout that swapped
     * the two ids would still bind without any error.
     */
    @NonNull public final SwipeRefreshLayout emptySwipeRefreshLayout;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final RecyclerView recyclerView;

    /**
     * Looked up last, so it is named in the exception only when the other four children were all
     * found.
     */
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;

    private FragmentRecyclerWithEmptyStateBinding(@NonNull FrameLayout rootView,
            @NonNull NoResultsView emptyContainer,
            @NonNull SwipeRefreshLayout emptySwipeRefreshLayout, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.emptySwipeRefreshLayout = emptySwipeRefreshLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecyclerWithEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the returned root has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecyclerWithEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given with attach false so the inflater can build matching layout params.
        // The explicit addView then attaches the root, and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recycler_with_empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecyclerWithEmptyStateBinding bind(@NonNull View rootView) {
        int id;
        // Any break out of this block lands on the exception below, and the return inside is
        // reached only when all five lookups succeed.
        missingId: {
            id = R.id.empty_container;
            // The generic lookup casts to NoResultsView. A view with this id but a different class
            // throws ClassCastException instead of returning null.
            NoResultsView emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.empty_swipe_refresh_layout;
            SwipeRefreshLayout emptySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptySwipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new FragmentRecyclerWithEmptyStateBinding((FrameLayout) rootView, emptyContainer,
                    emptySwipeRefreshLayout, progressBar, recyclerView, swipeRefreshLayout);
        }
        // Converts the failed id to its full resource name, giving for example "Missing required
        // view with ID: " followed by the package and ":id/progress_bar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
