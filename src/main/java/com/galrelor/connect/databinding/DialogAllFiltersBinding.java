/*
 * Gives typed, non-null references to the views of the dialog_all_filters layout, so callers can
 * reach them without looking each one up. An instance comes either from the two inflate methods,
 * which always end by passing the inflated root to bind, or from calling bind directly on a view
 * that already holds this layout. bind looks up each required id in a fixed order and builds the
 * nested binding for the bottom buttons include. It throws NullPointerException naming the first
 * id it cannot find. After that every field is final, and getRoot hands back the ConstraintLayout
 * that bind received.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;

/**
 * Implementing ViewBinding lets generic dialog or fragment code call getRoot without knowing the
 * concrete binding type.
 */
public final class DialogAllFiltersBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; callers reach it only through getRoot, and bind casts
   * the view it receives to this type before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final SwitchCompat dynamicPricingSwitch;

  @NonNull
  public final SwitchCompat favoritesOnlySwitch;

  @NonNull
  public final FrameLayout filterTitleBarContainer;

  @NonNull
  public final TextView fitnessCategoriesHeader;

  @NonNull
  public final SwitchCompat flexOnlySwitch;

  @NonNull
  public final ConstraintLayout flexOnlyView;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn widget: changing its visibility
   * changes the visibility of every view it references in the layout, so toggling it shows or
   * hides that set together.
   */
  @NonNull
  public final Group groupFilterByTime;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Unlike the other fields, this is a binding object, not a View: it wraps the included
   * layoutBottomButtons view and exposes that layout's own children through its fields.
   */
  @NonNull
  public final LayoutFilterBottomsheetButtonsBinding layoutBottomButtons;

  @NonNull
  public final FrameLayout layoutTimeRangePicker;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rcvDistance;

  @NonNull
  public final RecyclerView rcvTimePeriod;

  @NonNull
  public final MBLinearLayoutCompat switchItemContainer;

  @NonNull
  public final TabLayout tlFilterCategoryTab;

  @NonNull
  public final TextView tvActivitiesByStartTime;

  @NonNull
  public final TextView tvActivitiesByTimePeriod;

  @NonNull
  public final TextView tvDistanceView;

  @NonNull
  public final SwitchCompat virtualOnlySwitch;

  @NonNull
  public final ViewPager2 vpCategories;

  /**
   * Private so instances come only from bind, which has already checked each reference; the
   * parameter order must match the argument order of the single call in bind, or views of the same
   * type, such as the five SwitchCompat fields, could be swapped silently.
   */
  private DialogAllFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull View divider, @NonNull View dividerBottom, @NonNull SwitchCompat dynamicPricingSwitch,
      @NonNull SwitchCompat favoritesOnlySwitch, @NonNull FrameLayout filterTitleBarContainer,
      @NonNull TextView fitnessCategoriesHeader, @NonNull SwitchCompat flexOnlySwitch,
      @NonNull ConstraintLayout flexOnlyView, @NonNull Group groupFilterByTime,
      @NonNull LinearLayout layoutBottom, @NonNull LayoutFilterBottomsheetButtonsBinding layoutBottomButtons,
      @NonNull FrameLayout layoutTimeRangePicker, @NonNull LinearLayout linearLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rcvDistance,
      @NonNull RecyclerView rcvTimePeriod, @NonNull MBLinearLayoutCompat switchItemContainer,
      @NonNull TabLayout tlFilterCategoryTab, @NonNull TextView tvActivitiesByStartTime,
      @NonNull TextView tvActivitiesByTimePeriod, @NonNull TextView tvDistanceView,
      @NonNull SwitchCompat virtualOnlySwitch, @NonNull ViewPager2 vpCategories) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.dynamicPricingSwitch = dynamicPricingSwitch;
    this.favoritesOnlySwitch = favoritesOnlySwitch;
    this.filterTitleBarContainer = filterTitleBarContainer;
    this.fitnessCategoriesHeader = fitnessCategoriesHeader;
    this.flexOnlySwitch = flexOnlySwitch;
    this.flexOnlyView = flexOnlyView;
    this.groupFilterByTime = groupFilterByTime;
    this.layoutBottom = layoutBottom;
    this.layoutBottomButtons = layoutBottomButtons;
    this.layoutTimeRangePicker = layoutTimeRangePicker;
    this.linearLayout = linearLayout;
    this.nestedScrollView = nestedScrollView;
    this.rcvDistance = rcvDistance;
    this.rcvTimePeriod = rcvTimePeriod;
    this.switchItemContainer = switchItemContainer;
    this.tlFilterCategoryTab = tlFilterCategoryTab;
    this.tvActivitiesByStartTime = tvActivitiesByStartTime;
    this.tvActivitiesByTimePeriod = tvActivitiesByTimePeriod;
    this.tvDistanceView = tvDistanceView;
    this.virtualOnlySwitch = virtualOnlySwitch;
    this.vpCategories = vpCategories;
  }

  /**
   * Returns the same ConstraintLayout instance that was passed to bind, so setting it as a
   * dialog's content shows the whole filter layout that all the other fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and is attached nowhere.
   */
  @NonNull
  public static DialogAllFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAllFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false even when a parent is given: the parent still supplies
    // layout params, but inflate then returns the layout's own root instead of parent, and that
    // root is the view bind must receive.
    View root = inflater.inflate(R.layout.dialog_all_filters, parent, false);
    // A true attachToParent requires a non-null parent, since it is dereferenced here; adding the
    // view after inflation keeps root pointing at the layout root rather than the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must already contain the dialog_all_filters hierarchy and must itself be a
   * ConstraintLayout, because it is cast at the end; each required id is searched for under it,
   * and the first one not found ends the search.
   */
  @NonNull
  public static DialogAllFiltersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and break leaves this
    // block, id still holds the id that failed. For example, if btnClose is found but divider is
    // not, the block exits with id equal to R.id.divider and the exception names divider.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dynamic_pricing_switch;
      SwitchCompat dynamicPricingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dynamicPricingSwitch == null) {
        break missingId;
      }

      id = R.id.favorites_only_switch;
      SwitchCompat favoritesOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (favoritesOnlySwitch == null) {
        break missingId;
      }

      id = R.id.filter_title_bar_container;
      FrameLayout filterTitleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleBarContainer == null) {
        break missingId;
      }

      id = R.id.fitness_categories_header;
      TextView fitnessCategoriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (fitnessCategoriesHeader == null) {
        break missingId;
      }

      id = R.id.flex_only_switch;
      SwitchCompat flexOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (flexOnlySwitch == null) {
        break missingId;
      }

      id = R.id.flex_only_view;
      ConstraintLayout flexOnlyView = ViewBindings.findChildViewById(rootView, id);
      if (flexOnlyView == null) {
        break missingId;
      }

      id = R.id.groupFilterByTime;
      Group groupFilterByTime = ViewBindings.findChildViewById(rootView, id);
      if (groupFilterByTime == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutBottomButtons;
      // The include's root is found like any other view; it is then handed to the nested binding's
      // bind, which checks that layout's own children and can throw on its own.
      View layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButtons == null) {
        break missingId;
      }
      LayoutFilterBottomsheetButtonsBinding binding_layoutBottomButtons = LayoutFilterBottomsheetButtonsBinding.bind(layoutBottomButtons);

      id = R.id.layoutTimeRangePicker;
      FrameLayout layoutTimeRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeRangePicker == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rcvDistance;
      RecyclerView rcvDistance = ViewBindings.findChildViewById(rootView, id);
      if (rcvDistance == null) {
        break missingId;
      }

      id = R.id.rcvTimePeriod;
      RecyclerView rcvTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (rcvTimePeriod == null) {
        break missingId;
      }

      id = R.id.switch_item_container;
      MBLinearLayoutCompat switchItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchItemContainer == null) {
        break missingId;
      }

      id = R.id.tlFilterCategoryTab;
      TabLayout tlFilterCategoryTab = ViewBindings.findChildViewById(rootView, id);
      if (tlFilterCategoryTab == null) {
        break missingId;
      }

      id = R.id.tvActivitiesByStartTime;
      TextView tvActivitiesByStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesByStartTime == null) {
        break missingId;
      }

      id = R.id.tvActivitiesByTimePeriod;
      TextView tvActivitiesByTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesByTimePeriod == null) {
        break missingId;
      }

      id = R.id.tvDistanceView;
      TextView tvDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceView == null) {
        break missingId;
      }

      id = R.id.virtual_only_switch;
      SwitchCompat virtualOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (virtualOnlySwitch == null) {
        break missingId;
      }

      id = R.id.vpCategories;
      ViewPager2 vpCategories = ViewBindings.findChildViewById(rootView, id);
      if (vpCategories == null) {
        break missingId;
      }

      // Reached only when all lookups above returned a view; the cast throws ClassCastException if
      // the caller passed a view of another type.
      return new DialogAllFiltersBinding((ConstraintLayout) rootView, btnClose, divider,
          dividerBottom, dynamicPricingSwitch, favoritesOnlySwitch, filterTitleBarContainer,
          fitnessCategoriesHeader, flexOnlySwitch, flexOnlyView, groupFilterByTime, layoutBottom,
          binding_layoutBottomButtons, layoutTimeRangePicker, linearLayout, nestedScrollView,
          rcvDistance, rcvTimePeriod, switchItemContainer, tlFilterCategoryTab,
          tvActivitiesByStartTime, tvActivitiesByTimePeriod, tvDistanceView, virtualOnlySwitch,
          vpCategories);
    }
    // getResourceName turns the numeric id left in id into its package:type/entry name, ending for
    // example in id/divider, so the message points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
