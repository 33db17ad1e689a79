/*
 * Binds the recent-search container layout, a ConstraintLayout root with a RecyclerView and three
 * texts for clear, heading and see-more, to typed fields. bind checks the four children in a fixed
 * order: the RecyclerView, then tvClear, tvRecentSearch and tvSeeMore. It builds the binding only
 * when all four exist. The inflate overloads only wrap bind with inflation and optional attaching.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class LayoutRecentSearchContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvRecentSearch;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvRecentSearch;

  @NonNull
  public final TextView tvSeeMore;

  private LayoutRecentSearchContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvRecentSearch, @NonNull TextView tvClear,
      @NonNull TextView tvRecentSearch, @NonNull TextView tvSeeMore) {
    this.rootView = rootView;
    this.rcvRecentSearch = rcvRecentSearch;
    this.tvClear = tvClear;
    this.tvRecentSearch = tvRecentSearch;
    this.tvSeeMore = tvSeeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind; the four public fields were found beneath it.
    return rootView;
  }

  @NonNull
  public static LayoutRecentSearchContainerBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutRecentSearchContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root even though attaching is deferred to
    // the check below.
    View root = inflater.inflate(R.layout.layout_recent_search_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentSearchContainerBinding bind(@NonNull View rootView) {
    int id;
    // Because lookups stop at the first miss, a layout lacking both tvClear and tvSeeMore reports
    // only tvClear.
    missingId: {
      id = R.id.rcvRecentSearch;
      RecyclerView rcvRecentSearch = ViewBindings.findChildViewById(rootView, id);
      if (rcvRecentSearch == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvRecentSearch;
      TextView tvRecentSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentSearch == null) {
        break missingId;
      }

      id = R.id.tvSeeMore;
      TextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMore == null) {
        break missingId;
      }

      return new LayoutRecentSearchContainerBinding((ConstraintLayout) rootView, rcvRecentSearch,
          tvClear, tvRecentSearch, tvSeeMore);
    }
    // Every break lands here with id still set to the failed lookup, so the NullPointerException
    // message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
