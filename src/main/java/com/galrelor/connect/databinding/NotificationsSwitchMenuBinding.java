/*
 * Binds the notifications_switch_menu layout, whose root is itself a SwitchCompat: inflate builds
 * the view and passes it to bind, which casts the root and stores it twice, once as the root and
 * once as menuSwitch.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class NotificationsSwitchMenuBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat menuSwitch;

  private NotificationsSwitchMenuBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat menuSwitch) {
    this.rootView = rootView;
    this.menuSwitch = menuSwitch;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsSwitchMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsSwitchMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notifications_switch_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsSwitchMenuBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null root would be stored silently
    // instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // menuSwitch and getRoot() return the same view object, since the layout's root is the switch;
    // a root of any other type throws ClassCastException here.
    SwitchCompat menuSwitch = (SwitchCompat) rootView;

    return new NotificationsSwitchMenuBinding((SwitchCompat) rootView, menuSwitch);
  }
}
