package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_see_more} layout resource.
 */
public final class ViewSeeMoreBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind() casts it to LinearLayout, so the layout's top-level
   * element must stay one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton seeMoreButton;

  @NonNull
  public final ProgressBar seeMoreProgress;

  @NonNull
  public final TextView seeMoreText;

  private ViewSeeMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageButton seeMoreButton,
      @NonNull ProgressBar seeMoreProgress, @NonNull TextView seeMoreText) {
    this.rootView = rootView;
    this.seeMoreButton = seeMoreButton;
    this.seeMoreProgress = seeMoreProgress;
    this.seeMoreText = seeMoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @param parent The root view that serves as the parent of the inflated root view.
   * @param attachToParent true to attach the inflated root view to the parent. false otherwise.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching separately keeps the return value the new
    // root instead of the parent.
    View root = inflater.inflate(R.layout.view_see_more, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSeeMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Button, progress and text are looked up in field order. The first missing one breaks out
    // with id naming it, and later lookups are skipped.
    missingId: {
      id = R.id.see_more_button;
      ImageButton seeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreButton == null) {
        break missingId;
      }

      id = R.id.see_more_progress;
      ProgressBar seeMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreProgress == null) {
        break missingId;
      }

      id = R.id.see_more_text;
      TextView seeMoreText = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewSeeMoreBinding((LinearLayout) rootView, seeMoreButton, seeMoreProgress,
          seeMoreText);
    }
    // The resource name of the first missing view goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
