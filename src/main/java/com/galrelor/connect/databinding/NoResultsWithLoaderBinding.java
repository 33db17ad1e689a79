/*
 * Binds the no_results_with_loader layout to typed fields: inflate builds the view tree and hands
 * its root to bind, which finds the nested no-results container, the loading overlay and the
 * progress bar under that root and stores them with the root FrameLayout. The nested container is
 * bound through SearchNoResultsContainerBinding, so its own child views are reachable through
 * noBusinessContainer. Every field is final and set once, so the binding reflects the tree as it
 * was when bind ran.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class NoResultsWithLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the container's own binding rather than the raw view, so the container's header and text
   * views are checked when this binding is built and can be reached through it.
   */
  @NonNull
  public final SearchNoResultsContainerBinding noBusinessContainer;

  @NonNull
  public final FrameLayout searchLoadingOverlay;

  @NonNull
  public final ProgressBar searchProgressIndicator;

  private NoResultsWithLoaderBinding(@NonNull FrameLayout rootView,
      @NonNull SearchNoResultsContainerBinding noBusinessContainer,
      @NonNull FrameLayout searchLoadingOverlay,
      @NonNull ProgressBar searchProgressIndicator) {
    this.rootView = rootView;
    this.noBusinessContainer = noBusinessContainer;
    this.searchLoadingOverlay = searchLoadingOverlay;
    this.searchProgressIndicator = searchProgressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoResultsWithLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoResultsWithLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater take layout parameters
    // from parent without adding the view; it is added below only when asked, and with
    // attachToParent true parent must be non-null.
    View root = inflater.inflate(R.layout.no_results_with_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoResultsWithLoaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.no_business_container;
      View noBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (noBusinessContainer == null) {
        break missingId;
      }
      // Binding the nested container at this point means a missing child inside it throws from
      // SearchNoResultsContainerBinding.bind before the overlay and progress bar are looked up.
      SearchNoResultsContainerBinding noBusinessContainerBinding = SearchNoResultsContainerBinding.bind(noBusinessContainer);

      id = R.id.search_loading_overlay;
      FrameLayout searchLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.search_progress_indicator;
      ProgressBar searchProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressIndicator == null) {
        break missingId;
      }

      return new NoResultsWithLoaderBinding((FrameLayout) rootView, noBusinessContainerBinding,
          searchLoadingOverlay, searchProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
