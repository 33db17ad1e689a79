/*
 * Binds the activity_flex_credit layout, a ConstraintLayout root holding a close image, a scroll
 * view, a loading overlay, a second image, a frame for fragment content and a support text.
 * inflate builds the tree and passes it to bind. bind finds the six children by id in a fixed
 * order and either builds the binding or throws for the first id not found, so no field of a
 * returned binding is null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class ActivityFlexCreditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ImageView, so the view under id close must be an ImageView or a subclass; the
   * generic result of findChildViewById is cast on assignment and throws ClassCastException
   * otherwise.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final LoadingOverlay creditFlowLoader;

  /**
   * flexText is an ImageView, not a TextView, despite its name.
   */
  @NonNull
  public final ImageView flexText;

  @NonNull
  public final FrameLayout fragmentContentContainer;

  @NonNull
  public final TextView supportText;

  private ActivityFlexCreditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull NestedScrollView contentScrollView, @NonNull LoadingOverlay creditFlowLoader,
      @NonNull ImageView flexText, @NonNull FrameLayout fragmentContentContainer,
      @NonNull TextView supportText) {
    this.rootView = rootView;
    this.close = close;
    this.contentScrollView = contentScrollView;
    this.creditFlowLoader = creditFlowLoader;
    this.flexText = flexText;
    this.fragmentContentContainer = fragmentContentContainer;
    this.supportText = supportText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlexCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlexCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root stays the ConstraintLayout; when
    // attachToParent is true, addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_flex_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlexCreditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // If both close and support_text were missing, only close is reported, since the block exits
      // at the first null.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.credit_flow_loader;
      LoadingOverlay creditFlowLoader = ViewBindings.findChildViewById(rootView, id);
      if (creditFlowLoader == null) {
        break missingId;
      }

      id = R.id.flex_text;
      ImageView flexText = ViewBindings.findChildViewById(rootView, id);
      if (flexText == null) {
        break missingId;
      }

      id = R.id.fragment_content_container;
      FrameLayout fragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentContainer == null) {
        break missingId;
      }

      id = R.id.support_text;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new ActivityFlexCreditBinding((ConstraintLayout) rootView, close, contentScrollView,
          creditFlowLoader, flexText, fragmentContentContainer, supportText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
