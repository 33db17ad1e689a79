/*
 * Binds an expandable-text layout under a RelativeLayout root: a main text view, a LinearLayout,
 * and two further text views for an ellipsis and a more button. inflate builds the layout and
 * passes it to bind. bind looks up the four children in a fixed order and throws a
 * NullPointerException naming the first missing ID. The fields give callers direct handles to
 * these views.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewExpandableTextviewBinding implements ViewBinding {
  /**
   * bind casts the given view to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView expandableTextviewDescriptionEllipsis;

  @NonNull
  public final TextView expandableTextviewDescriptionMoreButtonText;

  @NonNull
  public final LinearLayout expandableTextviewDescriptionTruncateLayout;

  @NonNull
  public final TextView viewExpandableMainText;

  /**
   * Private; only bind calls it, once all four children have been found non-null.
   */
  private ViewExpandableTextviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView expandableTextviewDescriptionEllipsis,
      @NonNull TextView expandableTextviewDescriptionMoreButtonText,
      @NonNull LinearLayout expandableTextviewDescriptionTruncateLayout,
      @NonNull TextView viewExpandableMainText) {
    this.rootView = rootView;
    this.expandableTextviewDescriptionEllipsis = expandableTextviewDescriptionEllipsis;
    this.expandableTextviewDescriptionMoreButtonText = expandableTextviewDescriptionMoreButtonText;
    this.expandableTextviewDescriptionTruncateLayout = expandableTextviewDescriptionTruncateLayout;
    this.viewExpandableMainText = viewExpandableMainText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; attachment happens solely through
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_expandable_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandableTextviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If only view_expandable_main_text is absent, the three views before it are found first, and
    // the message names view_expandable_main_text because it is checked last.
    missingId: {
      id = R.id.expandable_textview_description_ellipsis;
      TextView expandableTextviewDescriptionEllipsis = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextviewDescriptionEllipsis == null) {
        break missingId;
      }

      id = R.id.expandable_textview_description_more_button_text;
      TextView expandableTextviewDescriptionMoreButtonText = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextviewDescriptionMoreButtonText == null) {
        break missingId;
      }

      id = R.id.expandable_textview_description_truncate_layout;
      LinearLayout expandableTextviewDescriptionTruncateLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextviewDescriptionTruncateLayout == null) {
        break missingId;
      }

      id = R.id.view_expandable_main_text;
      TextView viewExpandableMainText = ViewBindings.findChildViewById(rootView, id);
      if (viewExpandableMainText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other type.
      return new ViewExpandableTextviewBinding((RelativeLayout) rootView,
          expandableTextviewDescriptionEllipsis, expandableTextviewDescriptionMoreButtonText,
          expandableTextviewDescriptionTruncateLayout, viewExpandableMainText);
    }
    // Converts the integer ID left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
