/*
 * Binds a RelativeLayout-rooted layout to ten typed descendant views: a RecyclerView, two
 * LinearLayouts, two SwipeRefreshLayouts, four TextViews and a ScrollView. inflate builds the tree
 * and calls bind, which searches for the IDs one at a time in declaration order. bind stops at the
 * first ID not found and throws with its resource name; otherwise it passes all ten views to the
 * private constructor in that same order. The fields are final, so the object reflects the tree as
 * it was when bind ran. Views added later under these IDs are not picked up.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentClassListPagerBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout instead of View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView classList;

  @NonNull
  public final LinearLayout classLoadingView;

  /**
   * Two SwipeRefreshLayouts are bound independently under different IDs, and nothing in this class
   * links their state.
   */
  @NonNull
  public final SwipeRefreshLayout classlistPagerEmptySwipeRefreshLayout;

  @NonNull
  public final SwipeRefreshLayout classlistPagerSwipeRefreshLayout;

  /**
   * Typed only as TextView, so callers see TextView methods. A subclass placed under this ID still
   * binds, because the check is only the assignment cast.
   */
  @NonNull
  public final TextView classlistfragmentChangefiltersButton;

  @NonNull
  public final TextView classlistfragmentClearfiltersButton;

  @NonNull
  public final LinearLayout classlistfragmentEmptyContainer;

  @NonNull
  public final TextView classlistfragmentEmptySubtext;

  @NonNull
  public final TextView classlistfragmentEmptyText;

  /**
   * Unlike the other fields, this one is a ScrollView. Swapping that element for another container
   * type would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ScrollView noItemsContainer;

  /**
   * Parameter order matches the field order and the lookup order in bind. Swapping two same-typed
   * arguments, such as the two SwipeRefreshLayouts or any two TextViews, would still compile but
   * bind the wrong views.
   */
  private FragmentClassListPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView classList, @NonNull LinearLayout classLoadingView,
      @NonNull SwipeRefreshLayout classlistPagerEmptySwipeRefreshLayout,
      @NonNull SwipeRefreshLayout classlistPagerSwipeRefreshLayout,
      @NonNull TextView classlistfragmentChangefiltersButton,
      @NonNull TextView classlistfragmentClearfiltersButton,
      @NonNull LinearLayout classlistfragmentEmptyContainer,
      @NonNull TextView classlistfragmentEmptySubtext, @NonNull TextView classlistfragmentEmptyText,
      @NonNull ScrollView noItemsContainer) {
    this.rootView = rootView;
    this.classList = classList;
    this.classLoadingView = classLoadingView;
    this.classlistPagerEmptySwipeRefreshLayout = classlistPagerEmptySwipeRefreshLayout;
    this.classlistPagerSwipeRefreshLayout = classlistPagerSwipeRefreshLayout;
    this.classlistfragmentChangefiltersButton = classlistfragmentChangefiltersButton;
    this.classlistfragmentClearfiltersButton = classlistfragmentClearfiltersButton;
    this.classlistfragmentEmptyContainer = classlistfragmentEmptyContainer;
    this.classlistfragmentEmptySubtext = classlistfragmentEmptySubtext;
    this.classlistfragmentEmptyText = classlistfragmentEmptyText;
    this.noItemsContainer = noItemsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassListPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassListPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout root, not the parent. Attaching, when
    // requested, happens through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_class_list_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassListPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step overwrites id before searching, so when a check breaks out, id still names the
    // view that was not found. Later IDs are not searched.
    missingId: {
      id = R.id.class_list;
      RecyclerView classList = ViewBindings.findChildViewById(rootView, id);
      if (classList == null) {
        break missingId;
      }

      id = R.id.class_loading_view;
      LinearLayout classLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (classLoadingView == null) {
        break missingId;
      }

      // The empty-state refresh layout is looked up before the main one, so if both are absent,
      // the error names classlist_pager_empty_swipe_refresh_layout.
      id = R.id.classlist_pager_empty_swipe_refresh_layout;
      SwipeRefreshLayout classlistPagerEmptySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (classlistPagerEmptySwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.classlist_pager_swipe_refresh_layout;
      SwipeRefreshLayout classlistPagerSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (classlistPagerSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.classlistfragment_changefilters_button;
      TextView classlistfragmentChangefiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (classlistfragmentChangefiltersButton == null) {
        break missingId;
      }

      id = R.id.classlistfragment_clearfilters_button;
      TextView classlistfragmentClearfiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (classlistfragmentClearfiltersButton == null) {
        break missingId;
      }

      id = R.id.classlistfragment_empty_container;
      LinearLayout classlistfragmentEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (classlistfragmentEmptyContainer == null) {
        break missingId;
      }

      id = R.id.classlistfragment_empty_subtext;
      TextView classlistfragmentEmptySubtext = ViewBindings.findChildViewById(rootView, id);
      if (classlistfragmentEmptySubtext == null) {
        break missingId;
      }

      id = R.id.classlistfragment_empty_text;
      TextView classlistfragmentEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (classlistfragmentEmptyText == null) {
        break missingId;
      }

      // Last lookup: reaching the constructor below means every one of the ten IDs was found under
      // rootView.
      id = R.id.no_items_container;
      ScrollView noItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noItemsContainer == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout. Otherwise ClassCastException is
      // thrown here, even though all ten lookups passed.
      return new FragmentClassListPagerBinding((RelativeLayout) rootView, classList,
          classLoadingView, classlistPagerEmptySwipeRefreshLayout, classlistPagerSwipeRefreshLayout,
          classlistfragmentChangefiltersButton, classlistfragmentClearfiltersButton,
          classlistfragmentEmptyContainer, classlistfragmentEmptySubtext, classlistfragmentEmptyText,
          noItemsContainer);
    }
    // Example: if class_list and class_loading_view are found but the empty-state refresh layout
    // is not, id holds R.id.classlist_pager_empty_swipe_refresh_layout. getResourceName converts
    // it to the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
