/*
 * Holds typed references to the views of the fragment_service_category_list layout. These are a
 * ListView, a white loading overlay, and an empty-state group made of a layout, a message and a
 * button. Callers get an instance from inflate, which builds the tree from the layout and passes
 * it to bind, or from bind on a tree they already have. bind finds the five children by id in a
 * fixed order and builds the object only when all are present; at the first absent one it throws
 * with that id's name. The references are final and set once.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class FragmentServiceCategoryListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout activityScEmptyLayout;

    @NonNull
    public final TextView activityScEmptyLayoutButton;

    @NonNull
    public final TextView activityScEmptyMessage;

    @NonNull
    public final ListView fragmentServiceCategoryListview;

    @NonNull
    public final LoadingOverlayWhite fragmentServiceCategoryLoadingOverlay;

    /**
     * Private, so every instance comes from bind with all five views already found and non-null.
     */
    private FragmentServiceCategoryListBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout activityScEmptyLayout,
            @NonNull TextView activityScEmptyLayoutButton, @NonNull TextView activityScEmptyMessage,
            @NonNull ListView fragmentServiceCategoryListview,
            @NonNull LoadingOverlayWhite fragmentServiceCategoryLoadingOverlay) {
        this.rootView = rootView;
        this.activityScEmptyLayout = activityScEmptyLayout;
        this.activityScEmptyLayoutButton = activityScEmptyLayoutButton;
        this.activityScEmptyMessage = activityScEmptyMessage;
        this.fragmentServiceCategoryListview = fragmentServiceCategoryListview;
        this.fragmentServiceCategoryLoadingOverlay = fragmentServiceCategoryLoadingOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentServiceCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServiceCategoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so it returns the layout root; parent only supplies layout
        // params. The root is added to parent below only when attachToParent is true, and that
        // path needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_service_category_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServiceCategoryListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order of the fields, each setting id first, so a break reports the
        // earliest missing view. For example, with the empty layout present but
        // activity_sc_empty_layout_button absent, the block exits with id equal to
        // R.id.activity_sc_empty_layout_button. The three later views are not searched.
        missingId: {
            id = R.id.activity_sc_empty_layout;
            RelativeLayout activityScEmptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (activityScEmptyLayout == null) {
                break missingId;
            }

            id = R.id.activity_sc_empty_layout_button;
            TextView activityScEmptyLayoutButton = ViewBindings.findChildViewById(rootView, id);
            if (activityScEmptyLayoutButton == null) {
                break missingId;
            }

            id = R.id.activity_sc_empty_message;
            TextView activityScEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (activityScEmptyMessage == null) {
                break missingId;
            }

            id = R.id.fragment_service_category_listview;
            ListView fragmentServiceCategoryListview = ViewBindings.findChildViewById(rootView, id);
            if (fragmentServiceCategoryListview == null) {
                break missingId;
            }

            id = R.id.fragment_service_category_loading_overlay;
            // The result is assigned to the declared LoadingOverlayWhite type; if the view with
            // this id has another type, a ClassCastException is thrown.
            LoadingOverlayWhite fragmentServiceCategoryLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (fragmentServiceCategoryLoadingOverlay == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new FragmentServiceCategoryListBinding((RelativeLayout) rootView,
                    activityScEmptyLayout, activityScEmptyLayoutButton, activityScEmptyMessage,
                    fragmentServiceCategoryListview, fragmentServiceCategoryLoadingOverlay);
        }
        // getResourceName gives the id's package:type/entry name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
