/*
 * Binds the view_lottie_text layout, a LinearLayout holding a Lottie animation view and a text
 * view, to typed fields. inflate builds the layout and delegates to bind, and bind finds the
 * animation first and the text second, throwing with the name of the first one that is absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galrelor.connect.R;

public final class ViewLottieTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LottieAnimationView tileLottieImage;
    @NonNull
    public final TextView tileText;
    private ViewLottieTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull LottieAnimationView tileLottieImage,
            @NonNull TextView tileText) {
        this.rootView = rootView;
        this.tileLottieImage = tileLottieImage;
        this.tileText = tileText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLottieTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching, so the root's layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLottieTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so the inflater returns the new root itself rather than the
        // parent; the optional addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_lottie_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLottieTextBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // Lookups run in order, so if both views are missing the error names
            // tile_lottie_image.
            id = R.id.tile_lottie_image;
            LottieAnimationView tileLottieImage = ViewBindings.findChildViewById(rootView, id);
            if (tileLottieImage == null) {
                break missingId;
            }

            id = R.id.tile_text;
            TextView tileText = ViewBindings.findChildViewById(rootView, id);
            if (tileText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails this cast with
            // ClassCastException even when both children are found.
            return new ViewLottieTextBinding((LinearLayout) rootView, tileLottieImage, tileText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
