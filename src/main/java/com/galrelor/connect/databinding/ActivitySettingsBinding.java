/*
 * Inflates the settings screen layout and keeps typed references to its relative-layout root and
 * the one frame container inside it. Both inflate overloads end in bind, and callers can also call
 * bind directly on a view that is already inflated. The constructor is private, so every instance
 * passes through bind's ID check.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activitySettingsContent;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activitySettingsContent) {
    this.rootView = rootView;
    this.activitySettingsContent = activitySettingsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // done by hand below, so when attachToParent is true a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still names
    // the view that was missing.
    missingId: {
      id = R.id.activity_settings_content;
      @Nullable FrameLayout activitySettingsContent = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingsContent == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((RelativeLayout) rootView, activitySettingsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
