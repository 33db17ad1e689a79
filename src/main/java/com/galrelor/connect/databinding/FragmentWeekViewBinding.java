/*
 * Wraps the fragment_week_view layout, whose root is a single AvailabilityWeekItemView exposed
 * both through getRoot and as availabilityWeekItem. inflate creates the view and bind casts it
 * with no child lookups. Binding therefore fails only on a null view or a root of another type.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;
import com.galrelor.views.lib.AvailabilityWeekItemView;

public final class FragmentWeekViewBinding implements ViewBinding {
  @NonNull
  private final AvailabilityWeekItemView rootView;

  @NonNull
  public final AvailabilityWeekItemView availabilityWeekItem;

  private FragmentWeekViewBinding(@NonNull AvailabilityWeekItemView rootView,
      @NonNull AvailabilityWeekItemView availabilityWeekItem) {
    this.rootView = rootView;
    this.availabilityWeekItem = availabilityWeekItem;
  }

  @Override
  @NonNull
  public AvailabilityWeekItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the view detached while parent lends its layout params; attaching
    // happens only through the addView call below.
    View root = inflater.inflate(R.layout.fragment_week_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekViewBinding bind(@NonNull View rootView) {
    // A null view is rejected here with a NullPointerException naming rootView, before the cast
    // could run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referencing this same view instance.
    AvailabilityWeekItemView availabilityWeekItem = (AvailabilityWeekItemView) rootView;

    return new FragmentWeekViewBinding((AvailabilityWeekItemView) rootView,
        availabilityWeekItem);
  }
}
