/*
 * Wraps the view_location_rating_container layout in an object whose final fields point at its
 * rating bar, rating text and review count, plus the root LinearLayout. Callers get an instance
 * either from inflate, which builds the layout and then hands the new root to bind, or from bind
 * on a view they already hold. bind looks up each required child in a fixed order and either
 * returns a fully populated binding or throws, so a constructed binding has no null field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewLocationRatingContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RatingBar businessDetailsRatingBar;
    /**
     * Same object as rootView: bind fills it by casting the root rather than by searching for a
     * child.
     */
    @NonNull
    public final LinearLayout businessDetailsRatingBarContainer;
    @NonNull
    public final TextView businessDetailsRatingText;
    @NonNull
    public final TextView businessDetailsReviewCount;
    private ViewLocationRatingContainerBinding(
            @NonNull LinearLayout rootView,
            @NonNull RatingBar businessDetailsRatingBar,
            @NonNull LinearLayout businessDetailsRatingBarContainer,
            @NonNull TextView businessDetailsRatingText,
            @NonNull TextView businessDetailsReviewCount) {
        this.rootView = rootView;
        this.businessDetailsRatingBar = businessDetailsRatingBar;
        this.businessDetailsRatingBarContainer = businessDetailsRatingBarContainer;
        this.businessDetailsRatingText = businessDetailsRatingText;
        this.businessDetailsReviewCount = businessDetailsReviewCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLocationRatingContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLocationRatingContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach always false, so the parent is used only to resolve layout params
        // and the returned view is the new root; attaching happens below, and a true
        // attachToParent with a null parent fails at parent.addView with a NullPointerException.
        View root = inflater.inflate(R.layout.view_location_rating_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLocationRatingContainerBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // id is reassigned before every lookup, so when a check breaks out it still holds the
            // id that failed; for example, a missing rating text leaves id at
            // R.id.business_details_rating_text.
            id = R.id.business_details_rating_bar;
            RatingBar businessDetailsRatingBar = ViewBindings.findChildViewById(rootView, id);
            if (businessDetailsRatingBar == null) {
                break missingId;
            }

            // Cast without a lookup; a root that is not a LinearLayout throws ClassCastException
            // here, before the remaining children are checked.
            LinearLayout businessDetailsRatingBarContainer = (LinearLayout) rootView;

            id = R.id.business_details_rating_text;
            TextView businessDetailsRatingText = ViewBindings.findChildViewById(rootView, id);
            if (businessDetailsRatingText == null) {
                break missingId;
            }

            id = R.id.business_details_review_count;
            TextView businessDetailsReviewCount = ViewBindings.findChildViewById(rootView, id);
            if (businessDetailsReviewCount == null) {
                break missingId;
            }

            return new ViewLocationRatingContainerBinding((LinearLayout) rootView,
                    businessDetailsRatingBar, businessDetailsRatingBarContainer,
                    businessDetailsRatingText, businessDetailsReviewCount);
        }
        // Reached only through a break; getResourceName turns the int id into its full
        // package:type/entry name for the message, such as one ending in
        // id/business_details_review_count.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
