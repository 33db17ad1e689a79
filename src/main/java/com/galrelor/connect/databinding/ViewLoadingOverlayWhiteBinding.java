/*
 * Binds the white loading overlay, whose OverlayView, white ProgressBar and text view are inflated
 * straight into a parent container the caller must supply. inflate attaches the layout to parent
 * and binds parent itself, so getRoot returns the container rather than a view from this layout.
 * bind looks up the three views in order and throws a NullPointerException naming the first
 * missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.OverlayView;

public final class ViewLoadingOverlayWhiteBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind. Through inflate this is the caller's parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final OverlayView loadingOverlayOverlayView;

  @NonNull
  public final ProgressBar loadingOverlayProgressBarWhite;

  @NonNull
  public final TextView loadingOverlayTextView;

  private ViewLoadingOverlayWhiteBinding(@NonNull View rootView,
      @NonNull OverlayView loadingOverlayOverlayView,
      @NonNull ProgressBar loadingOverlayProgressBarWhite,
      @NonNull TextView loadingOverlayTextView) {
    this.rootView = rootView;
    this.loadingOverlayOverlayView = loadingOverlayOverlayView;
    this.loadingOverlayProgressBarWhite = loadingOverlayProgressBarWhite;
    this.loadingOverlayTextView = loadingOverlayTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingOverlayWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the layout is attached to parent and parent is then searched. A null
    // parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views directly to parent, so no addView step
    // follows.
    inflater.inflate(R.layout.view_loading_overlay_white, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLoadingOverlayWhiteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // If the overlay view is found but loading_overlay_progress_bar_white is not, the second break
    // fires and that id is named. A tree holding the plain overlay layout fails the same way,
    // because its bar uses loading_overlay_progress_bar.
    missingId: {
      id = R.id.loading_overlay_overlay_view;
      OverlayView loadingOverlayOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayOverlayView == null) {
        break missingId;
      }

      id = R.id.loading_overlay_progress_bar_white;
      ProgressBar loadingOverlayProgressBarWhite = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayProgressBarWhite == null) {
        break missingId;
      }

      id = R.id.loading_overlay_text_view;
      TextView loadingOverlayTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayTextView == null) {
        break missingId;
      }

      // No cast is needed: the root is stored as a plain View, so any container type works.
      return new ViewLoadingOverlayWhiteBinding(rootView, loadingOverlayOverlayView,
          loadingOverlayProgressBarWhite, loadingOverlayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
