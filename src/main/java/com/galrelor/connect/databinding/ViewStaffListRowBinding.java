/*
 * Connects the view_staff_list_row layout, which has a RelativeLayout root, to ten typed child
 * fields. inflate builds the tree and hands its root to bind, and bind also serves callers that
 * inflated the tree themselves. bind searches for each child by id in a fixed sequence. It calls
 * the private constructor only after all ten searches succeed, and otherwise throws naming the
 * first id it could not find. Several fields use the project's ExpandableTextView and
 * RoundedImageView types, so the layout must declare views of those classes, or subclasses, under
 * the matching ids.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.ExpandableTextView;
import com.galrelor.views.RoundedImageView;

public final class ViewStaffListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The divider is typed as a plain View, so any view class in the layout satisfies this lookup.
   * Only its presence under the id is checked.
   */
  @NonNull
  public final View staffAssistantOneDivider;

  @NonNull
  public final View staffAssistantTwoDivider;

  /**
   * This container holds a ConstraintLayout inside the RelativeLayout root, so two layout types
   * coexist in this row.
   */
  @NonNull
  public final ConstraintLayout staffContentLayout;

  @NonNull
  public final TextView staffListAssistantOneName;

  @NonNull
  public final TextView staffListAssistantTwoName;

  @NonNull
  public final TextView staffListRowCtaText;

  /**
   * This field is typed to ExpandableTextView from com.galrelor.views, so the view declared under
   * staff_list_row_expandable_text_view must be that class or a subclass of it.
   */
  @NonNull
  public final ExpandableTextView staffListRowExpandableTextView;

  /**
   * This field is typed to RoundedImageView, not the framework ImageView, so the layout must
   * declare that class, or a subclass, under staff_list_row_image_view.
   */
  @NonNull
  public final RoundedImageView staffListRowImageView;

  @NonNull
  public final TextView staffListRowStaffName;

  @NonNull
  public final ImageView staffRowFavoriteHeart;

  private ViewStaffListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull View staffAssistantOneDivider, @NonNull View staffAssistantTwoDivider,
      @NonNull ConstraintLayout staffContentLayout, @NonNull TextView staffListAssistantOneName,
      @NonNull TextView staffListAssistantTwoName, @NonNull TextView staffListRowCtaText,
      @NonNull ExpandableTextView staffListRowExpandableTextView,
      @NonNull RoundedImageView staffListRowImageView, @NonNull TextView staffListRowStaffName,
      @NonNull ImageView staffRowFavoriteHeart) {
    this.rootView = rootView;
    this.staffAssistantOneDivider = staffAssistantOneDivider;
    this.staffAssistantTwoDivider = staffAssistantTwoDivider;
    this.staffContentLayout = staffContentLayout;
    this.staffListAssistantOneName = staffListAssistantOneName;
    this.staffListAssistantTwoName = staffListAssistantTwoName;
    this.staffListRowCtaText = staffListRowCtaText;
    this.staffListRowExpandableTextView = staffListRowExpandableTextView;
    this.staffListRowImageView = staffListRowImageView;
    this.staffListRowStaffName = staffListRowStaffName;
    this.staffRowFavoriteHeart = staffRowFavoriteHeart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStaffListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStaffListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false gives the root its layout params without
    // adding it. The explicit addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_staff_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStaffListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run top to bottom, and the first null exits the block. If both dividers are absent,
    // for example, the message reports staff_assistant_one_divider, because it is searched first.
    missingId: {
      id = R.id.staff_assistant_one_divider;
      // findChildViewById looks through the children under rootView and yields null when no view
      // carries the id.
      View staffAssistantOneDivider = ViewBindings.findChildViewById(rootView, id);
      if (staffAssistantOneDivider == null) {
        break missingId;
      }

      id = R.id.staff_assistant_two_divider;
      View staffAssistantTwoDivider = ViewBindings.findChildViewById(rootView, id);
      if (staffAssistantTwoDivider == null) {
        break missingId;
      }

      id = R.id.staff_content_layout;
      ConstraintLayout staffContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffContentLayout == null) {
        break missingId;
      }

      id = R.id.staff_list_assistant_one_name;
      TextView staffListAssistantOneName = ViewBindings.findChildViewById(rootView, id);
      if (staffListAssistantOneName == null) {
        break missingId;
      }

      id = R.id.staff_list_assistant_two_name;
      TextView staffListAssistantTwoName = ViewBindings.findChildViewById(rootView, id);
      if (staffListAssistantTwoName == null) {
        break missingId;
      }

      id = R.id.staff_list_row_cta_text;
      TextView staffListRowCtaText = ViewBindings.findChildViewById(rootView, id);
      if (staffListRowCtaText == null) {
        break missingId;
      }

      id = R.id.staff_list_row_expandable_text_view;
      ExpandableTextView staffListRowExpandableTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffListRowExpandableTextView == null) {
        break missingId;
      }

      id = R.id.staff_list_row_image_view;
      RoundedImageView staffListRowImageView = ViewBindings.findChildViewById(rootView, id);
      if (staffListRowImageView == null) {
        break missingId;
      }

      id = R.id.staff_list_row_staff_name;
      TextView staffListRowStaffName = ViewBindings.findChildViewById(rootView, id);
      if (staffListRowStaffName == null) {
        break missingId;
      }

      // This is the last of the ten searches, so reaching the return below guarantees that every
      // constructor argument is non-null.
      id = R.id.staff_row_favorite_heart;
      ImageView staffRowFavoriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (staffRowFavoriteHeart == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a RelativeLayout fails
      // here with ClassCastException after all the lookups have passed.
      return new ViewStaffListRowBinding((RelativeLayout) rootView, staffAssistantOneDivider,
          staffAssistantTwoDivider, staffContentLayout, staffListAssistantOneName,
          staffListAssistantTwoName, staffListRowCtaText, staffListRowExpandableTextView,
          staffListRowImageView, staffListRowStaffName, staffRowFavoriteHeart);
    }
    // id holds the value set just before the failing search, and getResourceName turns it into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
