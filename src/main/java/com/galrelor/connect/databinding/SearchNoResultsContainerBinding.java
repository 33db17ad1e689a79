/*
 * Binds the search_no_results_container layout: inflate builds a LinearLayout tree and bind finds
 * four TextViews under it, the nearby result, header, body text and try-new-search text, storing
 * them with the root. The root is exposed twice, through getRoot and as noBusinessContainer.
 * NoResultsWithLoaderBinding also calls bind on the container view it finds under its own root, so
 * the same checks apply when this layout is nested there.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class SearchNoResultsContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nearbyResult;

  /**
   * Same object as the root: bind assigns it from rootView by cast rather than looking it up.
   */
  @NonNull
  public final LinearLayout noBusinessContainer;

  @NonNull
  public final TextView noBusinessHeader;

  @NonNull
  public final TextView noBusinessText;

  @NonNull
  public final TextView noBusinessTryNewSearchText;

  private SearchNoResultsContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nearbyResult, @NonNull LinearLayout noBusinessContainer,
      @NonNull TextView noBusinessHeader, @NonNull TextView noBusinessText,
      @NonNull TextView noBusinessTryNewSearchText) {
    this.rootView = rootView;
    this.nearbyResult = nearbyResult;
    this.noBusinessContainer = noBusinessContainer;
    this.noBusinessHeader = noBusinessHeader;
    this.noBusinessText = noBusinessText;
    this.noBusinessTryNewSearchText = noBusinessTryNewSearchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNoResultsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNoResultsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only a source of layout parameters here; the view is added to parent below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.search_no_results_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNoResultsContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nearby_result;
      TextView nearbyResult = ViewBindings.findChildViewById(rootView, id);
      if (nearbyResult == null) {
        break missingId;
      }

      // Placed after the nearby_result lookup, so a root that is not a LinearLayout throws
      // ClassCastException only once nearby_result was found; otherwise the missing-view exception
      // for nearby_result comes first.
      LinearLayout noBusinessContainer = (LinearLayout) rootView;

      id = R.id.no_business_header;
      TextView noBusinessHeader = ViewBindings.findChildViewById(rootView, id);
      if (noBusinessHeader == null) {
        break missingId;
      }

      id = R.id.no_business_text;
      TextView noBusinessText = ViewBindings.findChildViewById(rootView, id);
      if (noBusinessText == null) {
        break missingId;
      }

      // Last lookup; when it fails, id is left at no_business_try_new_search_text and the
      // exception names it even though the three earlier views were found.
      id = R.id.no_business_try_new_search_text;
      TextView noBusinessTryNewSearchText = ViewBindings.findChildViewById(rootView, id);
      if (noBusinessTryNewSearchText == null) {
        break missingId;
      }

      return new SearchNoResultsContainerBinding((LinearLayout) rootView, nearbyResult,
          noBusinessContainer, noBusinessHeader, noBusinessText, noBusinessTryNewSearchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
