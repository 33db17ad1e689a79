/*
 * Binds the recent searches section: a LinearLayout root with a heading text view and a ListView
 * of past searches. inflate creates the layout, optionally attaches it, and forwards it to bind.
 * bind looks up the list and then the text by ID and returns the holder only when both exist;
 * otherwise it throws a NullPointerException naming the missing resource.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewRecentSearchesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView recentSearchesListView;

  @NonNull
  public final TextView recentSearchesText;

  private ViewRecentSearchesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView recentSearchesListView, @NonNull TextView recentSearchesText) {
    this.rootView = rootView;
    this.recentSearchesListView = recentSearchesListView;
    this.recentSearchesText = recentSearchesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecentSearchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecentSearchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent while
    // staying detached; addView below does any attaching and needs parent non-null.
    View root = inflater.inflate(R.layout.view_recent_searches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecentSearchesBinding bind(@NonNull View rootView) {
    int id;
    // The list is searched first. If both children are missing, id ends as
    // recent_searches_list_view and that is the name reported.
    missingId: {
      id = R.id.recent_searches_list_view;
      ListView recentSearchesListView = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesListView == null) {
        break missingId;
      }

      id = R.id.recent_searches_text;
      TextView recentSearchesText = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesText == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails with ClassCastException
      // only after both lookups succeed.
      return new ViewRecentSearchesBinding((LinearLayout) rootView, recentSearchesListView,
          recentSearchesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
