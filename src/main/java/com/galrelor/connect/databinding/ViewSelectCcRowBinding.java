/*
 * Holds typed references to the views of the view_select_cc_row layout, so callers avoid repeated
 * lookups. Both inflate overloads inflate that layout and pass its root to bind. A caller that
 * already has a view can call bind directly. bind finds each required child by ID and builds the
 * object through the private constructor, or throws before any object exists.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewSelectCcRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ccExpirationText;

  @NonNull
  public final ImageView ccIconview;

  @NonNull
  public final TextView ccLastFourTextview;

  @NonNull
  public final TextView ccNotAcceptedText;

  @NonNull
  public final RadioButton ccSelectionRadio;

  @NonNull
  public final TextView ccTypeTextview;

  /**
   * Not found as a child: bind casts the root itself and stores it here, so this field and getRoot
   * give one view.
   */
  @NonNull
  public final ConstraintLayout splitCcRowMainContainer;

  private ViewSelectCcRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ccExpirationText, @NonNull ImageView ccIconview,
      @NonNull TextView ccLastFourTextview, @NonNull TextView ccNotAcceptedText,
      @NonNull RadioButton ccSelectionRadio, @NonNull TextView ccTypeTextview,
      @NonNull ConstraintLayout splitCcRowMainContainer) {
    this.rootView = rootView;
    this.ccExpirationText = ccExpirationText;
    this.ccIconview = ccIconview;
    this.ccLastFourTextview = ccLastFourTextview;
    this.ccNotAcceptedText = ccNotAcceptedText;
    this.ccSelectionRadio = ccSelectionRadio;
    this.ccTypeTextview = ccTypeTextview;
    this.splitCcRowMainContainer = splitCcRowMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectCcRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectCcRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater use the parent's layout
    // parameters without attaching. Attaching is done separately below, so parent must not be null
    // when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_select_cc_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectCcRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id naming the first
    // missing view in this order. For example, if the third lookup fails, id is
    // R.id.cc_last_four_textview.
    missingId: {
      id = R.id.cc_expiration_text;
      TextView ccExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (ccExpirationText == null) {
        break missingId;
      }

      id = R.id.cc_iconview;
      ImageView ccIconview = ViewBindings.findChildViewById(rootView, id);
      if (ccIconview == null) {
        break missingId;
      }

      id = R.id.cc_last_four_textview;
      TextView ccLastFourTextview = ViewBindings.findChildViewById(rootView, id);
      if (ccLastFourTextview == null) {
        break missingId;
      }

      id = R.id.cc_not_accepted_text;
      TextView ccNotAcceptedText = ViewBindings.findChildViewById(rootView, id);
      if (ccNotAcceptedText == null) {
        break missingId;
      }

      id = R.id.cc_selection_radio;
      RadioButton ccSelectionRadio = ViewBindings.findChildViewById(rootView, id);
      if (ccSelectionRadio == null) {
        break missingId;
      }

      id = R.id.cc_type_textview;
      TextView ccTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (ccTypeTextview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout splitCcRowMainContainer = (ConstraintLayout) rootView;

      return new ViewSelectCcRowBinding((ConstraintLayout) rootView, ccExpirationText, ccIconview,
          ccLastFourTextview, ccNotAcceptedText, ccSelectionRadio, ccTypeTextview,
          splitCcRowMainContainer);
    }
    // Reached only when a lookup came back null. getResourceName turns the numeric ID into a
    // readable name in the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
