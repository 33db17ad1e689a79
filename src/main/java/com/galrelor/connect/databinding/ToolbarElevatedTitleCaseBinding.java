/*
 * Binds a toolbar layout that is inflated directly into a required parent, which then serves as
 * the binding's root. inflate adds the layout's views to parent and passes parent to bind. bind
 * finds the shadow view and the CenterTitleToolbar among parent's children and returns a binding,
 * or throws a NullPointerException naming the first id missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.CenterTitleToolbar;

public final class ToolbarElevatedTitleCaseBinding implements ViewBinding {
  /**
   * rootView is the parent passed to inflate rather than a view from this layout, so it is typed
   * only as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View mainElevationShadow;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private ToolbarElevatedTitleCaseBinding(@NonNull View rootView,
      @NonNull View mainElevationShadow, @NonNull CenterTitleToolbar toolbar) {
    this.rootView = rootView;
    this.mainElevationShadow = mainElevationShadow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarElevatedTitleCaseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind searches parent
    // for them instead of searching a separately inflated root.
    inflater.inflate(R.layout.toolbar_elevated_title_case, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolbarElevatedTitleCaseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named.
    int id;
    // A missing main_elevation_shadow breaks out before toolbar is looked up, so the message names
    // only the first absent id.
    missingId: {
      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CenterTitleToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // No cast is done, so bind accepts any root that contains both ids.
      return new ToolbarElevatedTitleCaseBinding(rootView, mainElevationShadow, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
