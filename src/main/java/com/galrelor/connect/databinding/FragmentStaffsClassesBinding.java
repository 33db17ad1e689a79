/*
 * Gives typed access to the views of the fragment_staffs_classes layout: a white loading overlay,
 * a RecyclerView of classes, a status bar scrim view, and an included toolbar bound through
 * ToolbarElevatedBinding. inflate builds the tree from the layout and passes it to bind. bind
 * finds the four children by id in order and throws with the first missing id's name. The nested
 * toolbar binding is built only after the toolbar view itself is found.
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
import com.galrelor.views.LoadingOverlayWhite;

public final class FragmentStaffsClassesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LoadingOverlayWhite progressIndicator;

    @NonNull
    public final RecyclerView staffClassesList;

    @NonNull
    public final View statusBarScrim;

    @NonNull
    public final ToolbarElevatedBinding toolbar;

    private FragmentStaffsClassesBinding(@NonNull LinearLayout rootView,
            @NonNull LoadingOverlayWhite progressIndicator,
            @NonNull RecyclerView staffClassesList, @NonNull View statusBarScrim,
            @NonNull ToolbarElevatedBinding toolbar) {
        this.rootView = rootView;
        this.progressIndicator = progressIndicator;
        this.staffClassesList = staffClassesList;
        this.statusBarScrim = statusBarScrim;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStaffsClassesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStaffsClassesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always false so the layout root is returned; parent only supplies layout params.
        // Attaching is done below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_staffs_classes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStaffsClassesBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view not found. If
        // status_bar_scrim is absent, for example, id is R.id.status_bar_scrim when the block
        // exits.
        missingId: {
            id = R.id.progress_indicator;
            LoadingOverlayWhite progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.staff_classes_list;
            RecyclerView staffClassesList = ViewBindings.findChildViewById(rootView, id);
            if (staffClassesList == null) {
                break missingId;
            }

            id = R.id.status_bar_scrim;
            View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
            if (statusBarScrim == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is bound last, after the three plain views. Nothing here catches
            // exceptions, so any failure in that bind goes straight to the caller.
            ToolbarElevatedBinding binding_toolbar = ToolbarElevatedBinding.bind(toolbar);

            // Reached only after all four lookups succeed; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new FragmentStaffsClassesBinding((LinearLayout) rootView, progressIndicator,
                    staffClassesList, statusBarScrim, binding_toolbar);
        }
        // getResourceName gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
