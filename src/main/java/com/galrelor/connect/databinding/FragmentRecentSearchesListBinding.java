/*
 * Binds the fragment_recent_searches_list layout, whose LinearLayout root holds a RecyclerView, a
 * status-bar scrim view and an included toolbar. bind checks for each of them by id in that order.
 * For the toolbar, it hands the found view to GradientToolbarBinding.bind, so that layout's own
 * views are reached through a nested binding. The root is exposed twice: privately as rootView for
 * getRoot and publicly as the root field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentRecentSearchesListBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final RecyclerView recentsList;

    /**
     * The same instance as rootView, cast once in bind rather than looked up by id.
     */
    @NonNull public final LinearLayout root;

    @NonNull public final View statusBarScrim;

    /**
     * A nested binding, not a view; the toolbar view itself is the root that
     * GradientToolbarBinding.bind was given.
     */
    @NonNull public final GradientToolbarBinding toolbar;

    private FragmentRecentSearchesListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recentsList, @NonNull LinearLayout root,
            @NonNull View statusBarScrim, @NonNull GradientToolbarBinding toolbar) {
        this.rootView = rootView;
        this.recentsList = recentsList;
        this.root = root;
        this.statusBarScrim = statusBarScrim;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentSearchesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecentSearchesListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so its layout params apply, and the root is then
        // added by hand only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recent_searches_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecentSearchesListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recents_list;
            RecyclerView recentsList = ViewBindings.findChildViewById(rootView, id);
            if (recentsList == null) {
                break missingId;
            }

            // The cast runs before the scrim and toolbar checks. A root that is not a LinearLayout
            // therefore fails with ClassCastException even if a later child is also missing.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.status_bar_scrim;
            View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
            if (statusBarScrim == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Found as a plain View and only then wrapped by GradientToolbarBinding.bind, which
            // treats it as the root of the included layout.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            GradientToolbarBinding toolbar = GradientToolbarBinding.bind(toolbarView);

            return new FragmentRecentSearchesListBinding((LinearLayout) rootView, recentsList, root,
                    statusBarScrim, toolbar);
        }
        // Reached only by a break. id still holds the failed lookup, for example R.id.toolbar when
        // the included toolbar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
