/*
 * Wraps the views of the fragment_sign_up_dialog layout: a close image, cancel and confirm text
 * buttons, and an included profile banner bound through its own ViewFlexProfileBannerBinding.
 * inflate builds the tree from the layout and hands it to bind. bind finds the four children by id
 * in order and throws at the first one missing. Views inside the banner are reached through the
 * nested binding, not through fields here.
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

public final class FragmentSignUpDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ViewFlexProfileBannerBinding flexProfileBanner;

    @NonNull
    public final TextView loginRequiredCancelButton;

    @NonNull
    public final TextView loginRequiredConfirmButton;

    /**
     * Private, so bind is the only caller, and it passes only views it has found and checked for
     * null.
     */
    private FragmentSignUpDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeButton,
            @NonNull ViewFlexProfileBannerBinding flexProfileBanner,
            @NonNull TextView loginRequiredCancelButton,
            @NonNull TextView loginRequiredConfirmButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.flexProfileBanner = flexProfileBanner;
        this.loginRequiredCancelButton = loginRequiredCancelButton;
        this.loginRequiredConfirmButton = loginRequiredConfirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignUpDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the layout root is returned; parent supplies layout params only.
        // Attaching happens by hand below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_sign_up_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpDialogBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first, so a break leaves id naming the absent view. If close_button
        // is found but flex_profile_banner is not, id is R.id.flex_profile_banner when the block
        // exits.
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.flex_profile_banner;
            View flexProfileBanner = ViewBindings.findChildViewById(rootView, id);
            if (flexProfileBanner == null) {
                break missingId;
            }
            // The banner view is wrapped in its own binding before the buttons are searched.
            // Nothing here catches exceptions, so anything that bind throws goes straight to the
            // caller and bypasses the message below.
            ViewFlexProfileBannerBinding binding_flexProfileBanner = ViewFlexProfileBannerBinding.bind(flexProfileBanner);

            id = R.id.login_required_cancel_button;
            TextView loginRequiredCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (loginRequiredCancelButton == null) {
                break missingId;
            }

            id = R.id.login_required_confirm_button;
            TextView loginRequiredConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (loginRequiredConfirmButton == null) {
                break missingId;
            }

            // Reached only after all four views are found; the root must be a LinearLayout or the
            // cast throws.
            return new FragmentSignUpDialogBinding((LinearLayout) rootView, closeButton,
                    binding_flexProfileBanner, loginRequiredCancelButton, loginRequiredConfirmButton);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
