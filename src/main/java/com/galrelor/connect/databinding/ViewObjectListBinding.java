/*
 * Holds typed references to the six child views of the view_object_list layout, which is inflated
 * directly into a caller-supplied parent instead of under a root of its own. inflate requires a
 * non-null parent, inflates the layout into it, and hands that parent to bind, so the parent
 * becomes the binding's root. bind looks up each child by id in a fixed order. It builds the
 * binding only if every lookup succeeds; otherwise it throws with the resource name of the first
 * id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ViewObjectListBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or the view given to bind; it is typed as plain View
   * because this binding never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar mbProgressBarObjectList;

  @NonNull
  public final TextView noItemsErrorMessage;

  @NonNull
  public final StickyListHeadersListView objectList;

  @NonNull
  public final RelativeLayout objectListEmptyContainer;

  @NonNull
  public final RelativeLayout objectListProgressBarContainer;

  @NonNull
  public final ViewStub stub;

  private ViewObjectListBinding(@NonNull View rootView,
      @NonNull ProgressBar mbProgressBarObjectList, @NonNull TextView noItemsErrorMessage,
      @NonNull StickyListHeadersListView objectList,
      @NonNull RelativeLayout objectListEmptyContainer,
      @NonNull RelativeLayout objectListProgressBarContainer, @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.mbProgressBarObjectList = mbProgressBarObjectList;
    this.noItemsErrorMessage = noItemsErrorMessage;
    this.objectList = objectList;
    this.objectListEmptyContainer = objectListEmptyContainer;
    this.objectListProgressBarContainer = objectListProgressBarContainer;
    this.stub = stub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewObjectListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the layout's views must land inside an existing
    // container; otherwise there would be no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they become children of
    // parent and the lookups in bind can find them.
    inflater.inflate(R.layout.view_object_list, parent);
    // Binding parent, not the result of inflate, makes the caller's container the view that
    // getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static ViewObjectListBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // Each step assigns id before it searches, so when the block is left early, id still holds the
    // view that was missing.
    missingId: {
      id = R.id.mb_progress_bar_object_list;
      ProgressBar mbProgressBarObjectList = ViewBindings.findChildViewById(rootView, id);
      if (mbProgressBarObjectList == null) {
        break missingId;
      }

      id = R.id.no_items_error_message;
      TextView noItemsErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (noItemsErrorMessage == null) {
        break missingId;
      }

      id = R.id.object_list;
      StickyListHeadersListView objectList = ViewBindings.findChildViewById(rootView, id);
      if (objectList == null) {
        break missingId;
      }

      id = R.id.object_list_empty_container;
      RelativeLayout objectListEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (objectListEmptyContainer == null) {
        break missingId;
      }

      id = R.id.object_list_progress_bar_container;
      RelativeLayout objectListProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (objectListProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.stub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      // Reached only when all six lookups return a view; the cast to View changes nothing.
      return new ViewObjectListBinding((View) rootView, mbProgressBarObjectList, noItemsErrorMessage,
          objectList, objectListEmptyContainer, objectListProgressBarContainer, stub);
    }
    // For example, if object_list is absent, the first two lookups pass, id holds
    // R.id.object_list, and the message ends with that id's name in the form
    // package:id/object_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
