/*
 * Binds the highlights details layout into an existing parent rather than giving it a root of its
 * own. inflate adds the layout's views directly under the given parent, then calls bind on that
 * parent. bind finds the divider line, the highlights list and the subtitle beneath it. The parent
 * becomes the binding's root, so getRoot returns the caller's own view. A missing child throws a
 * NullPointerException naming its id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHighlightsDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View highlightsDividerLine;

  @NonNull
  public final RecyclerView highlightsList;

  @NonNull
  public final TextView highlightsSubtitle;

  private ViewHighlightsDetailsBinding(@NonNull View rootView,
      @NonNull View highlightsDividerLine, @NonNull RecyclerView highlightsList,
      @NonNull TextView highlightsSubtitle) {
    this.rootView = rootView;
    this.highlightsDividerLine = highlightsDividerLine;
    this.highlightsList = highlightsList;
    this.highlightsSubtitle = highlightsSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHighlightsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no parentless overload: the layout can only be inflated into a parent, so a null
    // parent fails fast with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, so the layout's children
    // end up under the caller's view.
    inflater.inflate(R.layout.view_highlights_details, parent);
    // Binds the parent, not a fresh root, since the inflated views now live under it.
    return bind(parent);
  }

  @NonNull
  public static ViewHighlightsDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.highlights_divider_line;
      View highlightsDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (highlightsDividerLine == null) {
        break missingId;
      }

      id = R.id.highlights_list;
      RecyclerView highlightsList = ViewBindings.findChildViewById(rootView, id);
      if (highlightsList == null) {
        break missingId;
      }

      id = R.id.highlights_subtitle;
      TextView highlightsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (highlightsSubtitle == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind accepts any view that contains the three children.
      return new ViewHighlightsDetailsBinding(rootView, highlightsDividerLine, highlightsList,
          highlightsSubtitle);
    }
    // id holds the lookup that failed. For example, with the divider found but highlights_list
    // missing, the message names highlights_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
