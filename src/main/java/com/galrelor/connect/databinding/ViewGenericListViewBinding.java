/*
 * Binds the list-with-header layout to typed fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up the header, the list container, the loading
 * container and the view-all text by id, and builds the binding only when all four are found.
 * Callers then reach those views through the public fields and place getRoot's LinearLayout in a
 * hierarchy. A missing child makes bind throw a NullPointerException that names that id, so the
 * layout and this binding must keep the same ids and view types.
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
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewGenericListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeeAllSubHeader genericListViewHeader;

  @NonNull
  public final LinearLayout genericListViewListView;

  @NonNull
  public final LinearLayout genericListViewLoadingView;

  @NonNull
  public final TextView viewAllCell;

  private ViewGenericListViewBinding(@NonNull LinearLayout rootView,
      @NonNull SeeAllSubHeader genericListViewHeader,
      @NonNull LinearLayout genericListViewListView,
      @NonNull LinearLayout genericListViewLoadingView, @NonNull TextView viewAllCell) {
    this.rootView = rootView;
    this.genericListViewHeader = genericListViewHeader;
    this.genericListViewListView = genericListViewListView;
    this.genericListViewLoadingView = genericListViewLoadingView;
    this.viewAllCell = viewAllCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenericListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGenericListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false still sizes the root with parent's layout
    // params, and attaching is done separately below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.view_generic_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGenericListViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: each failed lookup breaks straight to the error path after it, so the
    // constructor runs only when every lookup has succeeded.
    missingId: {
      id = R.id.generic_list_view_header;
      SeeAllSubHeader genericListViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (genericListViewHeader == null) {
        break missingId;
      }

      id = R.id.generic_list_view_list_view;
      LinearLayout genericListViewListView = ViewBindings.findChildViewById(rootView, id);
      if (genericListViewListView == null) {
        break missingId;
      }

      id = R.id.generic_list_view_loading_view;
      LinearLayout genericListViewLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (genericListViewLoadingView == null) {
        break missingId;
      }

      id = R.id.view_all_cell;
      TextView viewAllCell = ViewBindings.findChildViewById(rootView, id);
      if (viewAllCell == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewGenericListViewBinding((LinearLayout) rootView, genericListViewHeader,
          genericListViewListView, genericListViewLoadingView, viewAllCell);
    }
    // Only a break reaches this point, and id still holds the lookup that failed. For example, if
    // the header is found but the list view is not, id stays at generic_list_view_list_view, and
    // the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
