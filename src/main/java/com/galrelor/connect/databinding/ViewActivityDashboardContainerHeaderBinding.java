/*
 * Holds typed references to the header views of view_activity_dashboard_container_header, which is
 * inflated straight into a caller's ViewGroup. inflate attaches the layout to parent and then
 * binds parent itself, so getRoot returns that parent rather than a view from this layout. bind
 * finds four views by id and throws on the first one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

import java.util.Objects;

public final class ViewActivityDashboardContainerHeaderBinding implements ViewBinding {
  /**
   * A plain View because bind casts nothing here; after inflate it is the caller's parent
   * ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView activitySourceDropdown;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalClasses;

  private ViewActivityDashboardContainerHeaderBinding(@NonNull View rootView,
      @NonNull TextView activitySourceDropdown, @NonNull ImageView shareButton,
      @NonNull TextView title, @NonNull TextView totalClasses) {
    this.rootView = rootView;
    this.activitySourceDropdown = activitySourceDropdown;
    this.shareButton = shareButton;
    this.title = title;
    this.totalClasses = totalClasses;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityDashboardContainerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is parent, since the next call needs a
    // container to attach to.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, and bind then searches parent's
    // whole subtree for the ids.
    inflater.inflate(R.layout.view_activity_dashboard_container_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewActivityDashboardContainerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id set to that view's id, which the message
    // below names.
    missingId: {
      id = R.id.activity_source_dropdown;
      TextView activitySourceDropdown = rootView.findViewById(id);
      if (activitySourceDropdown == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_classes;
      TextView totalClasses = rootView.findViewById(id);
      if (totalClasses == null) {
        break missingId;
      }

      return new ViewActivityDashboardContainerHeaderBinding(rootView, activitySourceDropdown,
          shareButton, title, totalClasses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
