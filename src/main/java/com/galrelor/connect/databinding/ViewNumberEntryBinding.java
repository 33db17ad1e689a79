/*
 * Binds the view_number_entry layout, a TableLayout of twelve key text views: digits 0 to 9, a
 * dash and a dot. Both inflate overloads hand the inflated root to bind, which looks up the keys
 * in order from 0 through 9, then dash, then dot, and returns a binding only when all twelve are
 * found. A missing key stops the search at once and becomes a NullPointerException naming that
 * key's id, and a root that is not a TableLayout fails the final cast.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewNumberEntryBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;
    /**
     * Each numEntryN field holds the view found under the id num_entry_N, so numEntry7 is the view
     * bound from R.id.num_entry_7.
     */
    @NonNull
    public final TextView numEntry0;
    @NonNull
    public final TextView numEntry1;
    @NonNull
    public final TextView numEntry2;
    @NonNull
    public final TextView numEntry3;
    @NonNull
    public final TextView numEntry4;
    @NonNull
    public final TextView numEntry5;
    @NonNull
    public final TextView numEntry6;
    @NonNull
    public final TextView numEntry7;
    @NonNull
    public final TextView numEntry8;
    @NonNull
    public final TextView numEntry9;
    /**
     * The dash and dot keys are checked after all ten digits, so they are reported missing only
     * when every digit is present.
     */
    @NonNull
    public final TextView numEntryDash;
    @NonNull
    public final TextView numEntryDot;
    /**
     * Private: instances come only from bind, which passes every key non-null in the order the
     * parameters are listed.
     */
    private ViewNumberEntryBinding(
            @NonNull TableLayout rootView,
            @NonNull TextView numEntry0,
            @NonNull TextView numEntry1,
            @NonNull TextView numEntry2,
            @NonNull TextView numEntry3,
            @NonNull TextView numEntry4,
            @NonNull TextView numEntry5,
            @NonNull TextView numEntry6,
            @NonNull TextView numEntry7,
            @NonNull TextView numEntry8,
            @NonNull TextView numEntry9,
            @NonNull TextView numEntryDash,
            @NonNull TextView numEntryDot) {
        this.rootView = rootView;
        this.numEntry0 = numEntry0;
        this.numEntry1 = numEntry1;
        this.numEntry2 = numEntry2;
        this.numEntry3 = numEntry3;
        this.numEntry4 = numEntry4;
        this.numEntry5 = numEntry5;
        this.numEntry6 = numEntry6;
        this.numEntry7 = numEntry7;
        this.numEntry8 = numEntry8;
        this.numEntry9 = numEntry9;
        this.numEntryDash = numEntryDash;
        this.numEntryDot = numEntryDot;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNumberEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the table is not attached and gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNumberEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so it returns the table itself; attaching is left to
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_number_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNumberEntryBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // id is set before each search so that a break leaves the failing id behind; for
            // example, with num_entry_4 missing, keys 0 to 3 are found, the check for 4 breaks,
            // and id stays R.id.num_entry_4.
            id = R.id.num_entry_0;
            TextView numEntry0 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry0 == null) {
                break missingId;
            }

            id = R.id.num_entry_1;
            TextView numEntry1 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry1 == null) {
                break missingId;
            }

            id = R.id.num_entry_2;
            TextView numEntry2 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry2 == null) {
                break missingId;
            }

            id = R.id.num_entry_3;
            TextView numEntry3 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry3 == null) {
                break missingId;
            }

            id = R.id.num_entry_4;
            TextView numEntry4 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry4 == null) {
                break missingId;
            }

            id = R.id.num_entry_5;
            TextView numEntry5 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry5 == null) {
                break missingId;
            }

            id = R.id.num_entry_6;
            TextView numEntry6 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry6 == null) {
                break missingId;
            }

            id = R.id.num_entry_7;
            TextView numEntry7 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry7 == null) {
                break missingId;
            }

            id = R.id.num_entry_8;
            TextView numEntry8 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry8 == null) {
                break missingId;
            }

            id = R.id.num_entry_9;
            TextView numEntry9 = ViewBindings.findChildViewById(rootView, id);
            if (numEntry9 == null) {
                break missingId;
            }

            // Reached only after all ten digit keys have been found.
            id = R.id.num_entry_dash;
            TextView numEntryDash = ViewBindings.findChildViewById(rootView, id);
            if (numEntryDash == null) {
                break missingId;
            }

            id = R.id.num_entry_dot;
            TextView numEntryDot = ViewBindings.findChildViewById(rootView, id);
            if (numEntryDot == null) {
                break missingId;
            }

            // The cast to TableLayout happens after all twelve lookups, so a missing key is
            // reported in preference to a wrong root type.
            return new ViewNumberEntryBinding((TableLayout) rootView, numEntry0, numEntry1,
                    numEntry2, numEntry3, numEntry4, numEntry5, numEntry6, numEntry7, numEntry8,
                    numEntry9, numEntryDash, numEntryDot);
        }
        // Converts the failing int id into its package:id/name form for the message, such as one
        // ending in id/num_entry_dot when only the dot key is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
