/*
 * Binds the view_mini_location_details layout, whose children are inflated straight into a
 * caller-supplied parent instead of under a root of their own. The parent therefore becomes the
 * binding's root, typed as plain View, and bind searches it for the map container and then the
 * overlay. There is no inflate overload without a parent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewMiniLocationDetailsBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final FrameLayout businessDetailsMapContainer;
    @NonNull
    public final View businessDetailsMapOverlay;
    private ViewMiniLocationDetailsBinding(
            @NonNull View rootView,
            @NonNull FrameLayout businessDetailsMapContainer,
            @NonNull View businessDetailsMapOverlay) {
        this.rootView = rootView;
        this.businessDetailsMapContainer = businessDetailsMapContainer;
        this.businessDetailsMapOverlay = businessDetailsMapOverlay;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMiniLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at run time, so a null parent is rejected here with a
        // NullPointerException whose message is parent, before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent adds the layout's views to parent, so
        // they are then searched for under parent itself.
        inflater.inflate(R.layout.view_mini_location_details, parent);
        // Binding the parent rather than a returned child makes rootView the caller's own
        // ViewGroup.
        return bind(parent);
    }

    @NonNull
    public static ViewMiniLocationDetailsBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            id = R.id.business_details_map_container;
            FrameLayout businessDetailsMapContainer = ViewBindings.findChildViewById(rootView, id);
            if (businessDetailsMapContainer == null) {
                break missingId;
            }

            id = R.id.business_details_map_overlay;
            View businessDetailsMapOverlay = ViewBindings.findChildViewById(rootView, id);
            if (businessDetailsMapOverlay == null) {
                break missingId;
            }

            // No cast: the root stays typed as View, so any view type that holds both children is
            // accepted.
            return new ViewMiniLocationDetailsBinding(rootView, businessDetailsMapContainer,
                    businessDetailsMapOverlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
