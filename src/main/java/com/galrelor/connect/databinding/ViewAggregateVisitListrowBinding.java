/*
 * Binds the view_aggregate_visit_listrow layout, whose root is a CardView, to four typed child
 * fields: the business name and card name texts, a business thumbnail image and a footer text.
 * inflate creates the view tree, optionally adds it to a parent and hands it to bind. bind
 * resolves each child id in turn and constructs the holder only when all four are found. Callers
 * then read the public fields directly and use getRoot() to place the card.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewAggregateVisitListrowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView viewAggVisitCardBusinessName;

  @NonNull
  public final ImageView viewAggVisitCardBusinessThumbnail;

  @NonNull
  public final TextView viewAggVisitCardName;

  @NonNull
  public final TextView viewAggVisitFooter;

  private ViewAggregateVisitListrowBinding(@NonNull CardView rootView,
      @NonNull TextView viewAggVisitCardBusinessName,
      @NonNull ImageView viewAggVisitCardBusinessThumbnail,
      @NonNull TextView viewAggVisitCardName, @NonNull TextView viewAggVisitFooter) {
    this.rootView = rootView;
    this.viewAggVisitCardBusinessName = viewAggVisitCardBusinessName;
    this.viewAggVisitCardBusinessThumbnail = viewAggVisitCardBusinessThumbnail;
    this.viewAggVisitCardName = viewAggVisitCardName;
    this.viewAggVisitFooter = viewAggVisitFooter;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAggregateVisitListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAggregateVisitListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_aggregate_visit_listrow, parent, false);
    // Attaching happens after inflation rather than through the inflater's own flag.
    // parent.addView throws NullPointerException here if parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAggregateVisitListrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below,
    // with id holding the lookup that failed. For example, a missing footer leaves id at
    // R.id.view_agg_visit_footer after the three earlier lookups succeed.
    missingId: {
      id = R.id.view_agg_visit_card_business_name;
      TextView viewAggVisitCardBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (viewAggVisitCardBusinessName == null) {
        break missingId;
      }

      id = R.id.view_agg_visit_card_business_thumbnail;
      ImageView viewAggVisitCardBusinessThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (viewAggVisitCardBusinessThumbnail == null) {
        break missingId;
      }

      id = R.id.view_agg_visit_card_name;
      TextView viewAggVisitCardName = ViewBindings.findChildViewById(rootView, id);
      if (viewAggVisitCardName == null) {
        break missingId;
      }

      id = R.id.view_agg_visit_footer;
      TextView viewAggVisitFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewAggVisitFooter == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView and throws ClassCastException otherwise.
      return new ViewAggregateVisitListrowBinding((CardView) rootView,
          viewAggVisitCardBusinessName, viewAggVisitCardBusinessThumbnail, viewAggVisitCardName,
          viewAggVisitFooter);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
