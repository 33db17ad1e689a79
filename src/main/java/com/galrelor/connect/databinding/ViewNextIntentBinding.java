/*
 * Binds the view_next_intent layout, a LinearLayout with an image and a title text view. Both
 * inflate overloads finish by handing the new root to bind, which requires next_intent_image and
 * next_intent_title and throws with the name of the first one missing.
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

public final class ViewNextIntentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView nextIntentImage;
    @NonNull
    public final TextView nextIntentTitle;
    private ViewNextIntentBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView nextIntentImage,
            @NonNull TextView nextIntentTitle) {
        this.rootView = rootView;
        this.nextIntentImage = nextIntentImage;
        this.nextIntentTitle = nextIntentTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNextIntentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNextIntentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the returned view is the new root, which bind then receives; addView
        // below attaches it when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_next_intent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNextIntentBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id.
        int id;
        missingId: {
            // If the image is missing, the title is never looked up, so each call reports at most
            // one missing id.
            id = R.id.next_intent_image;
            ImageView nextIntentImage = ViewBindings.findChildViewById(rootView, id);
            if (nextIntentImage == null) {
                break missingId;
            }

            id = R.id.next_intent_title;
            TextView nextIntentTitle = ViewBindings.findChildViewById(rootView, id);
            if (nextIntentTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeed.
            return new ViewNextIntentBinding((LinearLayout) rootView, nextIntentImage,
                    nextIntentTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
