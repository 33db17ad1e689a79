/*
 * Wraps an inflated booking panel whose root is a ConstraintLayout and exposes six required child
 * views: book and cancel text buttons, a progress bar, a status message, a livestream join
 * container and a livestream info text. Callers either use inflate, which builds the layout and
 * hands the new root to bind, or call bind directly on a view that already exists. bind looks up
 * each child by ID in a fixed order and throws a NullPointerException naming the first ID it
 * cannot find. A binding that is returned therefore has every public field set, and the final
 * fields keep those references for the binding's whole life.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.custom.RoundedCornerLinearLayout;

public final class ContainerClassTypeDetailsBookBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView classEventTypeBookButton;

    @NonNull
    public final TextView classEventTypeCancelButton;

    @NonNull
    public final ProgressBar classTypeDetailsLoading;

    @NonNull
    public final TextView classTypeStatusMessage;

    @NonNull
    public final RoundedCornerLinearLayout joinLivestreamButton;

    @NonNull
    public final TextView tvLivestreamInfo;

    private ContainerClassTypeDetailsBookBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView classEventTypeBookButton,
            @NonNull TextView classEventTypeCancelButton,
            @NonNull ProgressBar classTypeDetailsLoading,
            @NonNull TextView classTypeStatusMessage,
            @NonNull RoundedCornerLinearLayout joinLivestreamButton,
            @NonNull TextView tvLivestreamInfo) {
        this.rootView = rootView;
        this.classEventTypeBookButton = classEventTypeBookButton;
        this.classEventTypeCancelButton = classEventTypeCancelButton;
        this.classTypeDetailsLoading = classTypeDetailsLoading;
        this.classTypeStatusMessage = classTypeStatusMessage;
        this.joinLivestreamButton = joinLivestreamButton;
        this.tvLivestreamInfo = tvLivestreamInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerClassTypeDetailsBookBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout parameters from a container and is not added to
        // any view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerClassTypeDetailsBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root rather than
        // parent, which is the view bind expects. parent only supplies layout parameters, and
        // attaching happens explicitly below, so attachToParent true with a null parent fails with
        // a NullPointerException at addView.
        View root = inflater.inflate(R.layout.container_class_type_details_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerClassTypeDetailsBookBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. id always
        // holds the ID of the lookup that just failed, and reaching the return means all six
        // lookups succeeded.
        missingId: {
            id = R.id.class_event_type_book_button;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when nothing carries the ID.
            TextView classEventTypeBookButton = ViewBindings.findChildViewById(rootView, id);
            if (classEventTypeBookButton == null) {
                break missingId;
            }

            id = R.id.class_event_type_cancel_button;
            TextView classEventTypeCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (classEventTypeCancelButton == null) {
                break missingId;
            }

            id = R.id.class_type_details_loading;
            ProgressBar classTypeDetailsLoading = ViewBindings.findChildViewById(rootView, id);
            if (classTypeDetailsLoading == null) {
                break missingId;
            }

            id = R.id.class_type_status_message;
            TextView classTypeStatusMessage = ViewBindings.findChildViewById(rootView, id);
            if (classTypeStatusMessage == null) {
                break missingId;
            }

            id = R.id.join_livestream_button;
            RoundedCornerLinearLayout joinLivestreamButton = ViewBindings.findChildViewById(rootView, id);
            if (joinLivestreamButton == null) {
                break missingId;
            }

            id = R.id.tv_livestream_info;
            TextView tvLivestreamInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvLivestreamInfo == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, even after every child was found.
            return new ContainerClassTypeDetailsBookBinding((ConstraintLayout) rootView,
                    classEventTypeBookButton, classEventTypeCancelButton, classTypeDetailsLoading,
                    classTypeStatusMessage, joinLivestreamButton, tvLivestreamInfo);
        }
        // Only reached through a break. getResourceName turns the numeric ID into its full
        // package:type/name form, so a missing tv_livestream_info is reported by that name rather
        // than by an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
