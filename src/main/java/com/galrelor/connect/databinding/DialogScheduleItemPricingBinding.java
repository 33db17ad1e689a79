/*
 * Binds the dialog_schedule_item_pricing layout by collecting eleven child views, among them a
 * RecyclerView, a NestedScrollView, a loading overlay and several text views, under a
 * ConstraintLayout root. The inflate overloads load the layout and pass its root to bind. bind
 * checks each child in a fixed order, throws a NullPointerException naming the first missing ID,
 * and otherwise builds the binding through the private constructor.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class DialogScheduleItemPricingBinding implements ViewBinding {
  /**
   * Filled by bind's cast to ConstraintLayout, so any other root type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView instructorText;

  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView logInBanner;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final RecyclerView pricingRecyclerview;

  /**
   * Looked up separately from pricingRecyclerview, so each is found from the root whatever the
   * nesting between them.
   */
  @NonNull
  public final NestedScrollView scrollingContent;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Private, so only bind creates instances, and every argument has been null-checked first.
   */
  private DialogScheduleItemPricingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView instructorText,
      @NonNull LoadingOverlayWhite loadingOverlay, @NonNull TextView locationText,
      @NonNull TextView logInBanner, @NonNull TextView nameText, @NonNull TextView nextButton,
      @NonNull RecyclerView pricingRecyclerview, @NonNull NestedScrollView scrollingContent,
      @NonNull TextView timeText, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.close = close;
    this.instructorText = instructorText;
    this.loadingOverlay = loadingOverlay;
    this.locationText = locationText;
    this.logInBanner = logInBanner;
    this.nameText = nameText;
    this.nextButton = nextButton;
    this.pricingRecyclerview = pricingRecyclerview;
    this.scrollingContent = scrollingContent;
    this.timeText = timeText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScheduleItemPricingBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree unattached. The caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduleItemPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the layout's root instead of
    // the parent. bind expects that root, and the parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.dialog_schedule_item_pricing, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduleItemPricingBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    // A break from this block carries id, the ID that just failed, to the error code after it.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.instructor_text;
      TextView instructorText = ViewBindings.findChildViewById(rootView, id);
      if (instructorText == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // The lookup is generic, so the view under loading_overlay must be a LoadingOverlayWhite or
      // the assignment throws a ClassCastException.
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.log_in_banner;
      TextView logInBanner = ViewBindings.findChildViewById(rootView, id);
      if (logInBanner == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pricing_recyclerview;
      RecyclerView pricingRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (pricingRecyclerview == null) {
        break missingId;
      }

      id = R.id.scrolling_content;
      NestedScrollView scrollingContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollingContent == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The arguments must stay in the
      // constructor's parameter order, since several share the TextView type.
      return new DialogScheduleItemPricingBinding((ConstraintLayout) rootView, close,
          instructorText, loadingOverlay, locationText, logInBanner, nameText, nextButton,
          pricingRecyclerview, scrollingContent, timeText, toolbar);
    }
    // If both next_button and toolbar are absent, next_button is reported, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
