/*
 * Gives typed access to the list and loading overlay of the fragment_settings layout, rooted in a
 * RelativeLayout. inflate builds the tree from the layout and passes it to bind. bind looks up
 * both children and throws, naming the absent id, if either one is missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView list;

    @NonNull
    public final LoadingOverlay loadingOverlay;

    private FragmentSettingsBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
            @NonNull LoadingOverlay loadingOverlay) {
        this.rootView = rootView;
        this.list = list;
        this.loadingOverlay = loadingOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always false here so the layout root is returned; parent, when given, only supplies
        // layout params. The manual add below needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the platform's own list id, not an app id, so a missing list is reported
            // under the android package name, as android:id/list.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading_overlay;
            LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            // Reached only when both views are found; the root must be a RelativeLayout or the
            // cast throws.
            return new FragmentSettingsBinding((RelativeLayout) rootView, list, loadingOverlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
