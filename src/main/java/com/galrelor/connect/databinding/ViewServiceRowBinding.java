/*
 * Binds the view_service_row layout by inflating it straight into a caller's parent, then treating
 * that parent as the root. Unlike the other bindings here, there is no detached inflate: the
 * layout's views become children of parent. bind then finds the two text views inside it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewServiceRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView selectedStaffMemberName;

  @NonNull
  public final TextView serviceName;

  private ViewServiceRowBinding(@NonNull View rootView,
      @NonNull TextView selectedStaffMemberName, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.selectedStaffMemberName = selectedStaffMemberName;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewServiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check fails fast with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.view_service_row, parent);
    // Binds parent, not the inflated view, so getRoot later returns the caller's parent.
    return bind(parent);
  }

  @NonNull
  public static ViewServiceRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected_staff_member_name;
      TextView selectedStaffMemberName = ViewBindings.findChildViewById(rootView, id);
      if (selectedStaffMemberName == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root.
      return new ViewServiceRowBinding(rootView, selectedStaffMemberName, serviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
