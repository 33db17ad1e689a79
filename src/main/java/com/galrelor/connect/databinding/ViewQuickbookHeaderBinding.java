/*
 * Gives typed access to the ten views of the view_quickbook_header layout, including two
 * ConstraintLayout guidelines, as final fields. inflate creates the layout and passes its root to
 * bind. ViewQuickbook2Binding also calls bind directly on the view it finds under
 * quickbook_header. bind checks each id in turn and throws, naming the first one absent, before
 * casting the root to ConstraintLayout.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewQuickbookHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alacarteItemExpiration;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final TextView classLocation;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classRowType;

  @NonNull
  public final TextView classTime;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View headerBottomDivider;

  /**
   * Guidelines are bound like any other view. They position sibling constraints but draw nothing.
   */
  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline topGuide;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private ViewQuickbookHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alacarteItemExpiration, @NonNull TextView classDate,
      @NonNull TextView classLocation, @NonNull TextView className, @NonNull TextView classRowType,
      @NonNull TextView classTime, @NonNull ImageView close, @NonNull View headerBottomDivider,
      @NonNull Guideline startGuide, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.alacarteItemExpiration = alacarteItemExpiration;
    this.classDate = classDate;
    this.classLocation = classLocation;
    this.className = className;
    this.classRowType = classRowType;
    this.classTime = classTime;
    this.close = close;
    this.headerBottomDivider = headerBottomDivider;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuickbookHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbookHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is always this layout's root, which bind
    // requires. Attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.view_quickbook_header, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbookHeaderBinding bind(@NonNull View rootView) {
    // This is set before each lookup, so the code after the labeled block knows which id was
    // missing.
    int id;
    missingId: {
      id = R.id.alacarte_item_expiration;
      TextView alacarteItemExpiration = ViewBindings.findChildViewById(rootView, id);
      if (alacarteItemExpiration == null) {
        break missingId;
      }

      id = R.id.class_date;
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.class_location;
      TextView classLocation = ViewBindings.findChildViewById(rootView, id);
      if (classLocation == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.class_row_type;
      TextView classRowType = ViewBindings.findChildViewById(rootView, id);
      if (classRowType == null) {
        break missingId;
      }

      id = R.id.class_time;
      TextView classTime = ViewBindings.findChildViewById(rootView, id);
      if (classTime == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header_bottom_divider;
      View headerBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomDivider == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded. The cast requires the header layout's
      // root to be a ConstraintLayout.
      return new ViewQuickbookHeaderBinding((ConstraintLayout) rootView, alacarteItemExpiration,
          classDate, classLocation, className, classRowType, classTime, close, headerBottomDivider,
          startGuide, topGuide);
    }
    // For example, if alacarte_item_expiration is found but class_date is absent, the second check
    // breaks with id equal to R.id.class_date. The exception message then carries that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
