/*
 * Binds the view_share_class layout, whose LinearLayout root holds eleven required views. Most are
 * AppCompatTextView; the rest are a BusinessDetailCard, a RoundedImageView, a ConstraintLayout
 * cell and a plain View. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves every child in a fixed order, builds the binding once they all exist, and otherwise
 * throws, naming the first absent ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.BusinessDetailCard;
import com.galrelor.views.RoundedImageView;

public final class ViewShareClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView banner;

  /**
   * Typed as the app's own BusinessDetailCard class, so the layout must declare that class under
   * this ID for the typed lookup to succeed.
   */
  @NonNull
  public final BusinessDetailCard businessDetailCard;

  @NonNull
  public final AppCompatTextView classDate;

  @NonNull
  public final AppCompatTextView classLocation;

  @NonNull
  public final AppCompatTextView className;

  @NonNull
  public final AppCompatTextView classRowType;

  @NonNull
  public final AppCompatTextView instructorTitle;

  /**
   * Typed only as View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View staffDivider;

  /**
   * A nested ConstraintLayout. The staff image and name fields below are looked up from the root
   * as well, not from this container.
   */
  @NonNull
  public final ConstraintLayout staffListCell;

  @NonNull
  public final RoundedImageView staffListRowImageView;

  @NonNull
  public final AppCompatTextView staffListRowStaffName;

  private ViewShareClassBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView banner,
      @NonNull BusinessDetailCard businessDetailCard, @NonNull AppCompatTextView classDate,
      @NonNull AppCompatTextView classLocation, @NonNull AppCompatTextView className,
      @NonNull AppCompatTextView classRowType, @NonNull AppCompatTextView instructorTitle,
      @NonNull View staffDivider, @NonNull ConstraintLayout staffListCell,
      @NonNull RoundedImageView staffListRowImageView,
      @NonNull AppCompatTextView staffListRowStaffName) {
    this.rootView = rootView;
    this.banner = banner;
    this.businessDetailCard = businessDetailCard;
    this.classDate = classDate;
    this.classLocation = classLocation;
    this.className = className;
    this.classRowType = classRowType;
    this.instructorTitle = instructorTitle;
    this.staffDivider = staffDivider;
    this.staffListCell = staffListCell;
    this.staffListRowImageView = staffListRowImageView;
    this.staffListRowStaffName = staffListRowStaffName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareClassBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached, with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that parent only supplies layout parameters. The
    // addView below attaches it, and throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.view_share_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareClassBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is assigned before its search, so a break leaves id naming the failed lookup. For
    // example, a missing staff_divider lets the first seven succeed and leaves id at
    // R.id.staff_divider.
    missingId: {
      id = R.id.banner;
      AppCompatTextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.business_detail_card;
      BusinessDetailCard businessDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailCard == null) {
        break missingId;
      }

      id = R.id.class_date;
      AppCompatTextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.class_location;
      AppCompatTextView classLocation = ViewBindings.findChildViewById(rootView, id);
      if (classLocation == null) {
        break missingId;
      }

      id = R.id.class_name;
      AppCompatTextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.class_row_type;
      AppCompatTextView classRowType = ViewBindings.findChildViewById(rootView, id);
      if (classRowType == null) {
        break missingId;
      }

      id = R.id.instructor_title;
      AppCompatTextView instructorTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructorTitle == null) {
        break missingId;
      }

      id = R.id.staff_divider;
      // Because staffDivider is a plain View, this lookup cannot fail through a class mismatch; it
      // fails only when the ID is absent.
      View staffDivider = ViewBindings.findChildViewById(rootView, id);
      if (staffDivider == null) {
        break missingId;
      }

      id = R.id.staff_list_cell;
      ConstraintLayout staffListCell = ViewBindings.findChildViewById(rootView, id);
      if (staffListCell == null) {
        break missingId;
      }

      id = R.id.staff_list_row_image_view;
      RoundedImageView staffListRowImageView = ViewBindings.findChildViewById(rootView, id);
      if (staffListRowImageView == null) {
        break missingId;
      }

      id = R.id.staff_list_row_staff_name;
      AppCompatTextView staffListRowStaffName = ViewBindings.findChildViewById(rootView, id);
      if (staffListRowStaffName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewShareClassBinding((LinearLayout) rootView, banner, businessDetailCard,
          classDate, classLocation, className, classRowType, instructorTitle, staffDivider,
          staffListCell, staffListRowImageView, staffListRowStaffName);
    }
    // Runs only after a break. It turns the stored ID into a name such as package:id/banner for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
