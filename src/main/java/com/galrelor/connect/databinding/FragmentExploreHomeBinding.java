/*
 * Binds the explore home fragment layout, whose root is a LinearLayout, to a title text, a search
 * text and an included content layout with its own binding. The inflate methods inflate the layout
 * and call bind. bind resolves the included layout first and builds its binding, then finds the
 * two TextViews. It throws, naming the first id it cannot find.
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

public final class FragmentExploreHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built in bind from the view found under content_explore_home. It is not the
   * included view itself.
   */
  @NonNull
  public final ContentExploreHomeBinding contentExploreHome;

  @NonNull
  public final TextView exploreHomeSearchText;

  @NonNull
  public final TextView exploreHomeTitle;

  private FragmentExploreHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ContentExploreHomeBinding contentExploreHome,
      @NonNull TextView exploreHomeSearchText, @NonNull TextView exploreHomeTitle) {
    this.rootView = rootView;
    this.contentExploreHome = contentExploreHome;
    this.exploreHomeSearchText = exploreHomeSearchText;
    this.exploreHomeTitle = exploreHomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned LinearLayout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout. Attaching, when requested, is the separate
    // addView step, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_explore_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_explore_home;
      View contentExploreHome = ViewBindings.findChildViewById(rootView, id);
      if (contentExploreHome == null) {
        break missingId;
      }
      // Built right after its lookup, so the nested binding already exists when the TextViews are
      // searched for. If a later id is missing, the throw discards it.
      ContentExploreHomeBinding binding_contentExploreHome = ContentExploreHomeBinding.bind(contentExploreHome);

      id = R.id.explore_home_search_text;
      TextView exploreHomeSearchText = ViewBindings.findChildViewById(rootView, id);
      if (exploreHomeSearchText == null) {
        break missingId;
      }

      id = R.id.explore_home_title;
      TextView exploreHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (exploreHomeTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the ConstraintLayout roots of the other bindings.
      // A root of any other type fails here with ClassCastException.
      return new FragmentExploreHomeBinding((LinearLayout) rootView, binding_contentExploreHome,
          exploreHomeSearchText, exploreHomeTitle);
    }
    // Builds the message from the id of the lookup that returned null, shown as its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
