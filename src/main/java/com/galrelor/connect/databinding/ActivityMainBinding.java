/*
 * Binds the activity_main layout, whose ConstraintLayout root holds a
 * WindowInsetSandboxCoordinatorLayout and a NavigationBottomMenu, and exposes both as final
 * fields. inflate builds the view tree and hands it to bind. bind finds both children by id and
 * throws, naming the first one that is absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NavigationBottomMenu;
import com.galrelor.views.custom.WindowInsetSandboxCoordinatorLayout;

/**
 * A type-safe ViewBinding for the activity_main layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WindowInsetSandboxCoordinatorLayout fragmentFrame;

  @NonNull
  public final NavigationBottomMenu navTabs;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull WindowInsetSandboxCoordinatorLayout fragmentFrame,
      @NonNull NavigationBottomMenu navTabs) {
    this.rootView = rootView;
    this.fragmentFrame = fragmentFrame;
    this.navTabs = navTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached, so the returned view is the layout root. When attaching is
    // requested, the add happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the code after this block can name whichever view was
    // missing. fragment_frame is checked before nav_tabs, so if both are absent only
    // fragment_frame is reported.
    missingId: {
      id = R.id.fragment_frame;
      WindowInsetSandboxCoordinatorLayout fragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFrame == null) {
        break missingId;
      }

      id = R.id.nav_tabs;
      NavigationBottomMenu navTabs = ViewBindings.findChildViewById(rootView, id);
      if (navTabs == null) {
        break missingId;
      }

      // Both children were found at this point. The cast still fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, fragmentFrame, navTabs);
    }
    // Example: if fragment_frame is found but nav_tabs is not, id still holds R.id.nav_tabs, and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
