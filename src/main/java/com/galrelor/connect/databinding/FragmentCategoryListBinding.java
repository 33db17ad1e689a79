/*
 * Binds a layout whose root is a ConstraintLayout to seven typed descendant views: a RecyclerView,
 * a LinearLayout, four TextViews and a LoadingOverlayWhite. inflate produces the tree and
 * delegates to bind. bind checks the IDs one by one in declaration order, then either builds the
 * holder with all seven or throws, naming the first one absent. Nothing is resolved lazily, so
 * every field is set once the constructor returns.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class FragmentCategoryListBinding implements ViewBinding {
  /**
   * Private, so the root can be read only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final TextView emptyActionButton;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView emptyTextTitle;

  /**
   * findChildViewById is generic, so the result is typed by this assignment. A view of an
   * unrelated class under loading_overlay would fail here with ClassCastException rather than with
   * the missing-view error.
   */
  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  @NonNull
  public final TextView logInBanner;

  private FragmentCategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryList, @NonNull TextView emptyActionButton,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyMessage,
      @NonNull TextView emptyTextTitle, @NonNull LoadingOverlayWhite loadingOverlay,
      @NonNull TextView logInBanner) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.emptyActionButton = emptyActionButton;
    this.emptyLayout = emptyLayout;
    this.emptyMessage = emptyMessage;
    this.emptyTextTitle = emptyTextTitle;
    this.loadingOverlay = loadingOverlay;
    this.logInBanner = logInBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root instead of the parent,
    // which bind requires. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding that lookup's ID. No view after a missing one is searched.
    missingId: {
      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.empty_action_button;
      TextView emptyActionButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyActionButton == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_text_title;
      TextView emptyTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextTitle == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.log_in_banner;
      TextView logInBanner = ViewBindings.findChildViewById(rootView, id);
      if (logInBanner == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even if all seven IDs were found.
      return new FragmentCategoryListBinding((ConstraintLayout) rootView, categoryList,
          emptyActionButton, emptyLayout, emptyMessage, emptyTextTitle, loadingOverlay, logInBanner);
    }
    // Example: if only log_in_banner is absent, the six earlier lookups pass and id is left at
    // R.id.log_in_banner. getResourceName turns that ID into the full name appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
