/*
 * Binds the read-more text layout: a RelativeLayout root holding a description text view, a
 * truncation layout, an ellipsis text view and a read-more text view. Callers either use inflate,
 * which creates the layout detached, optionally attaches it and forwards it to bind, or call bind
 * on an existing root. bind checks the four children in order and builds the holder only if all
 * are present; at the first absence it throws with that view's resource name. Fields are final and
 * set once in the private constructor, so a holder points at one inflated tree.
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

public final class ViewReadMoreExpandabaleTextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout descriptionTruncateLayout;

  @NonNull
  public final TextView textviewDescriptionEllipsis;

  @NonNull
  public final TextView textviewReadMore;

  @NonNull
  public final TextView viewDescriptionText;

  private ViewReadMoreExpandabaleTextviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout descriptionTruncateLayout,
      @NonNull TextView textviewDescriptionEllipsis, @NonNull TextView textviewReadMore,
      @NonNull TextView viewDescriptionText) {
    this.rootView = rootView;
    this.descriptionTruncateLayout = descriptionTruncateLayout;
    this.textviewDescriptionEllipsis = textviewDescriptionEllipsis;
    this.textviewReadMore = textviewReadMore;
    this.viewDescriptionText = viewDescriptionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReadMoreExpandabaleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReadMoreExpandabaleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so root is the RelativeLayout that bind expects. Any
    // attaching is done by hand on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_read_more_expandabale_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReadMoreExpandabaleTextviewBinding bind(@NonNull View rootView) {
    int id;
    // The search order is truncation layout, ellipsis, read more, then description text. id holds
    // the ID being searched, so the exception names the first child missing in that order.
    missingId: {
      id = R.id.description_truncate_layout;
      LinearLayout descriptionTruncateLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTruncateLayout == null) {
        break missingId;
      }

      id = R.id.textview_description_ellipsis;
      TextView textviewDescriptionEllipsis = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescriptionEllipsis == null) {
        break missingId;
      }

      id = R.id.textview_read_more;
      TextView textviewReadMore = ViewBindings.findChildViewById(rootView, id);
      if (textviewReadMore == null) {
        break missingId;
      }

      id = R.id.view_description_text;
      TextView viewDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (viewDescriptionText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass; a root of another type then fails with
      // ClassCastException.
      return new ViewReadMoreExpandabaleTextviewBinding((RelativeLayout) rootView,
          descriptionTruncateLayout, textviewDescriptionEllipsis, textviewReadMore,
          viewDescriptionText);
    }
    // Reached only when a lookup returned null; id still holds the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
