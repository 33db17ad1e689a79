/*
 * Gives typed, ready-made references to the root and six text views of the
 * fragment_schedule_item_more_options layout, so callers need no findViewById calls of their own.
 * An instance comes from inflate, which builds the tree and passes it to bind, or from bind
 * directly on a tree the caller already has. bind finds each child by id and builds the object
 * only when all six are present; otherwise it throws and names the first missing id. Every field
 * is final, so the references never change after construction.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;

public final class FragmentScheduleItemMoreOptionsBinding implements ViewBinding {
    @NonNull
    private final MBLinearLayoutCompat rootView;

    @NonNull
    public final TextView addToCalendarButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView helpButton;

    @NonNull
    public final TextView myActivityButton;

    @NonNull
    public final TextView shareButton;

    @NonNull
    public final TextView writeEditReviewButton;

    /**
     * Private, so bind is the only way to get an instance, and bind calls it only after every view
     * has been found and is non-null.
     */
    private FragmentScheduleItemMoreOptionsBinding(@NonNull MBLinearLayoutCompat rootView,
            @NonNull TextView addToCalendarButton, @NonNull TextView cancelButton,
            @NonNull TextView helpButton, @NonNull TextView myActivityButton,
            @NonNull TextView shareButton, @NonNull TextView writeEditReviewButton) {
        this.rootView = rootView;
        this.addToCalendarButton = addToCalendarButton;
        this.cancelButton = cancelButton;
        this.helpButton = helpButton;
        this.myActivityButton = myActivityButton;
        this.shareButton = shareButton;
        this.writeEditReviewButton = writeEditReviewButton;
    }

    @Override
    @NonNull
    public MBLinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScheduleItemMoreOptionsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScheduleItemMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so it returns the layout root rather than the parent.
        // Parent is still passed so the root gets layout params from it. When attachToParent is
        // true the root is added by hand below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_schedule_item_more_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScheduleItemMoreOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so a break leaves id holding the id that was not
        // found. For example, if add_to_calendar_button is present but cancel_button is not, the
        // block exits with id equal to R.id.cancel_button and the remaining lookups are skipped.
        missingId: {
            id = R.id.add_to_calendar_button;
            TextView addToCalendarButton = ViewBindings.findChildViewById(rootView, id);
            if (addToCalendarButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.help_button;
            TextView helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = R.id.my_activity_button;
            TextView myActivityButton = ViewBindings.findChildViewById(rootView, id);
            if (myActivityButton == null) {
                break missingId;
            }

            id = R.id.share_button;
            TextView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.write_edit_review_button;
            TextView writeEditReviewButton = ViewBindings.findChildViewById(rootView, id);
            if (writeEditReviewButton == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // root is not an MBLinearLayoutCompat.
            return new FragmentScheduleItemMoreOptionsBinding((MBLinearLayoutCompat) rootView,
                    addToCalendarButton, cancelButton, helpButton, myActivityButton, shareButton,
                    writeEditReviewButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
