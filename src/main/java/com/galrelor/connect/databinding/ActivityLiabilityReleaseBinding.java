/*
 * Wraps the activity_liability_release layout and gives callers typed references to three
 * TextViews, a ScrollView and a LoadingOverlay. Callers either call inflate, which inflates the
 * layout resource and passes the result to bind, or call bind on a view tree they already have.
 * bind looks up each child by id once, so later access needs no further searches. If a required
 * view is absent, bind fails at once and names the first id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

/**
 * A type-safe ViewBinding for the activity_liability_release layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityLiabilityReleaseBinding implements ViewBinding {
  /**
   * Top of the bound tree; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liabilityReleaseBanner;

  @NonNull
  public final TextView liabilityReleaseConfirmButton;

  @NonNull
  public final LoadingOverlay liabilityReleaseOverlay;

  @NonNull
  public final TextView liabilityReleaseText;

  @NonNull
  public final ScrollView releaseTextScrollView;

  private ActivityLiabilityReleaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView liabilityReleaseBanner, @NonNull TextView liabilityReleaseConfirmButton,
      @NonNull LoadingOverlay liabilityReleaseOverlay, @NonNull TextView liabilityReleaseText,
      @NonNull ScrollView releaseTextScrollView) {
    this.rootView = rootView;
    this.liabilityReleaseBanner = liabilityReleaseBanner;
    this.liabilityReleaseConfirmButton = liabilityReleaseConfirmButton;
    this.liabilityReleaseOverlay = liabilityReleaseOverlay;
    this.liabilityReleaseText = liabilityReleaseText;
    this.releaseTextScrollView = releaseTextScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiabilityReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because the new view is then added to
   * that parent directly.
   */
  @NonNull
  public static ActivityLiabilityReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is false, so the inflater can build layout params from the
    // parent and still return the layout's own top view rather than the parent. Adding the view to
    // the parent is left to the next step.
    View root = inflater.inflate(R.layout.activity_liability_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiabilityReleaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // holding the id that failed. The lookups run in field order, so if two views are missing only
    // the earlier one is reported.
    missingId: {
      id = R.id.liability_release_banner;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches.
      TextView liabilityReleaseBanner = ViewBindings.findChildViewById(rootView, id);
      if (liabilityReleaseBanner == null) {
        break missingId;
      }

      id = R.id.liability_release_confirm_button;
      TextView liabilityReleaseConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (liabilityReleaseConfirmButton == null) {
        break missingId;
      }

      id = R.id.liability_release_overlay;
      LoadingOverlay liabilityReleaseOverlay = ViewBindings.findChildViewById(rootView, id);
      if (liabilityReleaseOverlay == null) {
        break missingId;
      }

      id = R.id.liability_release_text;
      TextView liabilityReleaseText = ViewBindings.findChildViewById(rootView, id);
      if (liabilityReleaseText == null) {
        break missingId;
      }

      id = R.id.release_text_scroll_view;
      ScrollView releaseTextScrollView = ViewBindings.findChildViewById(rootView, id);
      if (releaseTextScrollView == null) {
        break missingId;
      }

      // This line runs only when all five lookups succeeded. The cast throws ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new ActivityLiabilityReleaseBinding((ConstraintLayout) rootView,
          liabilityReleaseBanner, liabilityReleaseConfirmButton, liabilityReleaseOverlay,
          liabilityReleaseText, releaseTextScrollView);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message, and throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
