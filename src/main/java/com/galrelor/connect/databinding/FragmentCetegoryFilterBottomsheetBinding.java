/*
 * Binds a LinearLayout-rooted layout to six descendants, two of which are exposed as their own
 * binding objects rather than raw views. bind walks the IDs in declaration order. For those two,
 * it first finds the view by ID, then passes it to the matching binding class's bind and keeps the
 * result. Any absent ID stops the walk and raises an exception naming it. inflate only builds the
 * tree and calls bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;

public final class FragmentCetegoryFilterBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Stores the binding object built from the view found under layoutBottomButtons, not that view
   * itself.
   */
  @NonNull
  public final LayoutFilterBottomsheetButtonsBinding layoutBottomButtons;

  @NonNull
  public final LayoutBottomsheetHeaderBinding layoutBottomsheetHeader;

  /**
   * A separate descendant found by its own ID; it is not the root, although both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TabLayout tlFilterCategoryTab;

  @NonNull
  public final ViewPager2 vpCategories;

  private FragmentCetegoryFilterBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull LayoutFilterBottomsheetButtonsBinding layoutBottomButtons,
      @NonNull LayoutBottomsheetHeaderBinding layoutBottomsheetHeader,
      @NonNull LinearLayout linearLayout, @NonNull TabLayout tlFilterCategoryTab,
      @NonNull ViewPager2 vpCategories) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutBottomButtons = layoutBottomButtons;
    this.layoutBottomsheetHeader = layoutBottomsheetHeader;
    this.linearLayout = linearLayout;
    this.tlFilterCategoryTab = tlFilterCategoryTab;
    this.vpCategories = vpCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCetegoryFilterBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCetegoryFilterBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root rather than the
    // parent. With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_cetegory_filter_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCetegoryFilterBottomsheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id set to that lookup's ID, which the code after the block
    // turns into the error message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutBottomButtons;
      // Found as a plain View because only its nested binding is kept. The null check comes first,
      // so the nested bind never receives null.
      View layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButtons == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If this nested bind throws, the header, tab and pager
      // IDs are never searched, and its exception propagates out of this method.
      LayoutFilterBottomsheetButtonsBinding binding_layoutBottomButtons = LayoutFilterBottomsheetButtonsBinding.bind(layoutBottomButtons);

      id = R.id.layoutBottomsheetHeader;
      View layoutBottomsheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomsheetHeader == null) {
        break missingId;
      }
      // Same two steps for the header: the found view goes to LayoutBottomsheetHeaderBinding.bind,
      // and only the returned object reaches the constructor.
      LayoutBottomsheetHeaderBinding binding_layoutBottomsheetHeader = LayoutBottomsheetHeaderBinding.bind(layoutBottomsheetHeader);

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tlFilterCategoryTab;
      TabLayout tlFilterCategoryTab = ViewBindings.findChildViewById(rootView, id);
      if (tlFilterCategoryTab == null) {
        break missingId;
      }

      id = R.id.vpCategories;
      ViewPager2 vpCategories = ViewBindings.findChildViewById(rootView, id);
      if (vpCategories == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. A different root type fails here even
      // after every lookup and nested bind has succeeded.
      return new FragmentCetegoryFilterBottomsheetBinding((LinearLayout) rootView, divider,
          binding_layoutBottomButtons, binding_layoutBottomsheetHeader, linearLayout,
          tlFilterCategoryTab, vpCategories);
    }
    // Example: if vpCategories is the only missing ID, all earlier lookups and both nested binds
    // succeed. id ends at R.id.vpCategories, and its full resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
