/*
 * Binds the fragment_routine_visits layout, rooted at a RelativeLayout, to a ListView, an
 * empty-state container with its icon and message, and a LoadingOverlayWhite view. The inflate
 * overloads produce the view tree and pass it to bind. bind looks each child up by id in
 * declaration order and constructs the binding only after all five are found. Otherwise it throws
 * a NullPointerException that names the missing id. Nothing here fills the list or switches
 * between the list, the empty state and the overlay; callers do that through the public fields.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class FragmentRoutineVisitsBinding implements ViewBinding {
    /**
     * Private and typed as RelativeLayout so that getRoot returns the concrete root class.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ListView fragmentRoutineVisitList;

    /**
     * Also a RelativeLayout, but found by id as a child, so it is a separate view from rootView.
     */
    @NonNull public final RelativeLayout routineVisitListEmptyContainer;

    @NonNull public final ImageView routineVisitListEmptyIcon;

    @NonNull public final TextView routineVisitListEmptyMessage;

    @NonNull public final LoadingOverlayWhite routineVisitListLoadingOverlay;

    /**
     * Private, so every instance comes from bind with all six views already checked for null.
     */
    private FragmentRoutineVisitsBinding(@NonNull RelativeLayout rootView,
            @NonNull ListView fragmentRoutineVisitList,
            @NonNull RelativeLayout routineVisitListEmptyContainer,
            @NonNull ImageView routineVisitListEmptyIcon,
            @NonNull TextView routineVisitListEmptyMessage,
            @NonNull LoadingOverlayWhite routineVisitListLoadingOverlay) {
        this.rootView = rootView;
        this.fragmentRoutineVisitList = fragmentRoutineVisitList;
        this.routineVisitListEmptyContainer = routineVisitListEmptyContainer;
        this.routineVisitListEmptyIcon = routineVisitListEmptyIcon;
        this.routineVisitListEmptyMessage = routineVisitListEmptyMessage;
        this.routineVisitListLoadingOverlay = routineVisitListLoadingOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoutineVisitsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRoutineVisitsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so its layout params apply without attaching.
        // When attachToParent is true the root is added explicitly, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_routine_visits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoutineVisitsBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a failed one, it identifies the view that was
        // searched for.
        int id;
        // A break from any lookup skips the return and reaches the throw. The first missing id
        // ends binding, and later ids are never checked.
        missingId: {
            id = R.id.fragment_routine_visit_list;
            // The assignment fixes the generic type, so a view with this id that is not a ListView
            // throws ClassCastException rather than returning null.
            ListView fragmentRoutineVisitList = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRoutineVisitList == null) {
                break missingId;
            }

            id = R.id.routine_visit_list_empty_container;
            RelativeLayout routineVisitListEmptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (routineVisitListEmptyContainer == null) {
                break missingId;
            }

            id = R.id.routine_visit_list_empty_icon;
            ImageView routineVisitListEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (routineVisitListEmptyIcon == null) {
                break missingId;
            }

            id = R.id.routine_visit_list_empty_message;
            TextView routineVisitListEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (routineVisitListEmptyMessage == null) {
                break missingId;
            }

            id = R.id.routine_visit_list_loading_overlay;
            // Checked last, so its id appears in the exception only when the list and all three
            // empty-state views exist.
            LoadingOverlayWhite routineVisitListLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (routineVisitListLoadingOverlay == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's top element is not a RelativeLayout.
            return new FragmentRoutineVisitsBinding((RelativeLayout) rootView,
                    fragmentRoutineVisitList, routineVisitListEmptyContainer, routineVisitListEmptyIcon,
                    routineVisitListEmptyMessage, routineVisitListLoadingOverlay);
        }
        // getResourceName expands the numeric id into its full name, so a missing icon gives a
        // message ending in ":id/routine_visit_list_empty_icon" after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
