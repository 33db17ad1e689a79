/*
 * Binds the view_no_results layout, a LinearLayout holding a header, body text, an image, an
 * action button with its area, a divider and an embedded profile banner. inflate builds the layout
 * and passes its root to bind. bind looks up eight children in a fixed order, hands the banner's
 * view to ViewFlexProfileBannerBinding.bind, and treats the root itself as verifyMainContent, so a
 * successful call sets every field. The first missing child stops the search, and its id is
 * reported in a NullPointerException.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LearnMoreTextView;

public final class ViewNoResultsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final View actionButtonArea;
    @NonNull
    public final LearnMoreTextView bodyText;
    @NonNull
    public final View bodyTextArea;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final View flexNoResultsDivider;
    /**
     * A nested binding rather than a view, built from the view found under flex_profile_banner.
     */
    @NonNull
    public final ViewFlexProfileBannerBinding flexProfileBanner;
    @NonNull
    public final TextView headerText;
    /**
     * Same object as rootView; bind fills it with the cast root.
     */
    @NonNull
    public final LinearLayout verifyMainContent;
    private ViewNoResultsBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView actionButton,
            @NonNull View actionButtonArea,
            @NonNull LearnMoreTextView bodyText,
            @NonNull View bodyTextArea,
            @NonNull ImageView emptyImage,
            @NonNull View flexNoResultsDivider,
            @NonNull ViewFlexProfileBannerBinding flexProfileBanner,
            @NonNull TextView headerText,
            @NonNull LinearLayout verifyMainContent) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.actionButtonArea = actionButtonArea;
        this.bodyText = bodyText;
        this.bodyTextArea = bodyTextArea;
        this.emptyImage = emptyImage;
        this.flexNoResultsDivider = flexNoResultsDivider;
        this.flexProfileBanner = flexProfileBanner;
        this.headerText = headerText;
        this.verifyMainContent = verifyMainContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNoResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNoResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false keeps the returned view as the inflated root; a true attachToParent then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.view_no_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNoResultsBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // Lookups go action_button, action_button_area, body_text, body_text_area,
            // empty_image, flex_no_results_divider, flex_profile_banner, header_text, and the
            // first absent one is the one reported.
            id = R.id.action_button;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.action_button_area;
            View actionButtonArea = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonArea == null) {
                break missingId;
            }

            id = R.id.body_text;
            LearnMoreTextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.body_text_area;
            View bodyTextArea = ViewBindings.findChildViewById(rootView, id);
            if (bodyTextArea == null) {
                break missingId;
            }

            id = R.id.empty_image;
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.flex_no_results_divider;
            View flexNoResultsDivider = ViewBindings.findChildViewById(rootView, id);
            if (flexNoResultsDivider == null) {
                break missingId;
            }

            id = R.id.flex_profile_banner;
            // Looked up as a plain View because only its presence is checked here; it is then
            // passed whole to the nested bind.
            View flexProfileBanner = ViewBindings.findChildViewById(rootView, id);
            if (flexProfileBanner == null) {
                break missingId;
            }
            // The nested bind runs before header_text is checked, so any exception it throws
            // propagates out of this method ahead of the header lookup.
            ViewFlexProfileBannerBinding binding_flexProfileBanner = ViewFlexProfileBannerBinding.bind(flexProfileBanner);

            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // Root cast with no lookup; verifyMainContent and rootView end up as the same
            // LinearLayout, and a root of another type throws ClassCastException here.
            LinearLayout verifyMainContent = (LinearLayout) rootView;

            return new ViewNoResultsBinding((LinearLayout) rootView, actionButton, actionButtonArea,
                    bodyText, bodyTextArea, emptyImage, flexNoResultsDivider,
                    binding_flexProfileBanner, headerText, verifyMainContent);
        }
        // Example: a layout lacking body_text_area breaks out with id set to R.id.body_text_area,
        // and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
