/*
 * Wraps a filter pill item layout whose root is a ConstraintLayout and which holds one required
 * text view. inflate builds the layout and passes its root to bind, and bind can also take an
 * existing view. bind looks up the text view by ID and throws a NullPointerException naming that
 * ID if it is absent, so a returned binding always has both fields set.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DealsFilterPillItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dealPillTextview;

    private DealsFilterPillItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dealPillTextview) {
        this.rootView = rootView;
        this.dealPillTextview = dealPillTextview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DealsFilterPillItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached pill without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DealsFilterPillItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the ConstraintLayout root itself. A later addView on
        // parent means attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.deals_filter_pill_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DealsFilterPillItemBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup the labeled block has one exit to the error path. id already holds
        // deal_pill_textview when the break happens.
        missingId: {
            id = R.id.deal_pill_textview;
            // Only views below the root are searched, so the text view must be a child and cannot
            // be the root.
            TextView dealPillTextview = ViewBindings.findChildViewById(rootView, id);
            if (dealPillTextview == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException even
            // though the text view was found.
            return new DealsFilterPillItemBinding((ConstraintLayout) rootView, dealPillTextview);
        }
        // Reached only when the text view is missing; the numeric ID is turned into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
