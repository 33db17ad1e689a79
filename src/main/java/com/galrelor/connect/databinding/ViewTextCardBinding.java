/*
 * Holds typed references to the three views of a text card: a header, an expandable body and an
 * expand/collapse label. As with other parent-rooted bindings, inflate adds the layout's views
 * directly into the given parent and binds that parent as root. bind fails on the first absent id
 * with a NullPointerException naming it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.ObservableSimpleExpandableTextView;

public final class ViewTextCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Custom text view type; bind casts whatever view carries this id to it, so the layout must
   * declare that class for the id.
   */
  @NonNull
  public final ObservableSimpleExpandableTextView textCardBody;

  @NonNull
  public final TextView textCardHeader;

  @NonNull
  public final TextView textExpandCollapse;

  private ViewTextCardBinding(@NonNull View rootView,
      @NonNull ObservableSimpleExpandableTextView textCardBody,
      @NonNull TextView textCardHeader, @NonNull TextView textExpandCollapse) {
    this.rootView = rootView;
    this.textCardBody = textCardBody;
    this.textCardHeader = textCardHeader;
    this.textExpandCollapse = textExpandCollapse;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here because the layout is attached into parent and parent then
    // serves as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching and then binding parent means rootView and getRoot return the caller's parent, not
    // a view from this layout.
    inflater.inflate(R.layout.view_text_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTextCardBinding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.text_card_body;
      ObservableSimpleExpandableTextView textCardBody = ViewBindings.findChildViewById(rootView, id);
      if (textCardBody == null) {
        break missingId;
      }

      id = R.id.text_card_header;
      TextView textCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (textCardHeader == null) {
        break missingId;
      }

      id = R.id.text_expand_collapse;
      TextView textExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (textExpandCollapse == null) {
        break missingId;
      }

      return new ViewTextCardBinding(rootView, textCardBody, textCardHeader, textExpandCollapse);
    }
    // Reached only through a break, so id names the first lookup that returned null, for example
    // R.id.text_card_header when the body exists but the header does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
