/*
 * Holds the view_map_icon layout's ConstraintLayout root and its one required text view. Either
 * inflate path ends in bind, which checks for the text view and throws a NullPointerException
 * naming tv_map when it is absent.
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

public final class ViewMapIconBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvMap;
    private ViewMapIconBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView tvMap) {
        this.rootView = rootView;
        this.tvMap = tvMap;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMapIconBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and attachToParent false: the root is neither
        // attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMapIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_map_icon, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMapIconBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // With a single required child, this is the only id the error path can report.
            id = R.id.tv_map;
            TextView tvMap = ViewBindings.findChildViewById(rootView, id);
            if (tvMap == null) {
                break missingId;
            }

            // The cast happens only after the child is found, so a missing tv_map is reported
            // before a wrong root type.
            return new ViewMapIconBinding((ConstraintLayout) rootView, tvMap);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
