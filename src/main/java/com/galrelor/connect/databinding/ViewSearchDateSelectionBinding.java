package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_search_date_selection} layout resource.
 */
public final class ViewSearchDateSelectionBinding implements ViewBinding {
  /**
   * The parent the layout was inflated into, not a view of the layout itself. The layout's
   * contents are added directly into it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView dateList;

  private ViewSearchDateSelectionBinding(@NonNull View rootView,
      @NonNull RecyclerView dateList) {
    this.rootView = rootView;
    this.dateList = dateList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class into the parent.
   *
   * @param inflater The layout inflater used to inflate the layout.
   * @param parent The view the layout's contents are inflated into.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSearchDateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime. Without a parent the contents would have nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this attaches the layout's contents to it, so the parent becomes the
    // binding's root.
    inflater.inflate(R.layout.view_search_date_selection, parent);
    return bind(parent);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSearchDateSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Searched under the parent, which may hold other children besides this layout's.
      id = R.id.date_list;
      RecyclerView dateList = ViewBindings.findChildViewById(rootView, id);
      if (dateList == null) {
        break missingId;
      }

      return new ViewSearchDateSelectionBinding(rootView, dateList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
