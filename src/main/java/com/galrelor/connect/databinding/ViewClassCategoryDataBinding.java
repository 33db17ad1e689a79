/*
 * Binds the view_class_category_data layout: a LinearLayout root whose children are found by id
 * and stored as typed fields, with three of them wrapped in their own binding classes. The inflate
 * overloads create the layout and delegate to bind. bind checks each required child in a fixed
 * order and hands the found roots of the nested layouts to ViewClassesInRangeBinding,
 * RowClassesActivityInfoBinding and ViewGuestLoginPromptBinding. It builds the instance only when
 * all lookups succeed, and the first missing id stops the search and is reported in a
 * NullPointerException.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewClassCategoryDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final SeeAllSubHeader categoriesListHeader;

  /**
   * Holds the result of ViewClassesInRangeBinding.bind applied to the child with id
   * classes_in_range_root, not that view itself.
   */
  @NonNull
  public final ViewClassesInRangeBinding classesInRangeRoot;

  @NonNull
  public final SeeAllSubHeader dateRange;

  @NonNull
  public final TextView exploreClassesButton;

  @NonNull
  public final LinearLayout noClassesEmptyContainer;

  @NonNull
  public final RowClassesActivityInfoBinding rowClassesInfoTrackerRoot;

  @NonNull
  public final TextView unconnectedActivitySourceView;

  /**
   * Same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final LinearLayout viewClassCategoryData;

  @NonNull
  public final ViewGuestLoginPromptBinding viewGuestLogin;

  private ViewClassCategoryDataBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoriesList, @NonNull SeeAllSubHeader categoriesListHeader,
      @NonNull ViewClassesInRangeBinding classesInRangeRoot, @NonNull SeeAllSubHeader dateRange,
      @NonNull TextView exploreClassesButton, @NonNull LinearLayout noClassesEmptyContainer,
      @NonNull RowClassesActivityInfoBinding rowClassesInfoTrackerRoot,
      @NonNull TextView unconnectedActivitySourceView,
      @NonNull LinearLayout viewClassCategoryData,
      @NonNull ViewGuestLoginPromptBinding viewGuestLogin) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.categoriesListHeader = categoriesListHeader;
    this.classesInRangeRoot = classesInRangeRoot;
    this.dateRange = dateRange;
    this.exploreClassesButton = exploreClassesButton;
    this.noClassesEmptyContainer = noClassesEmptyContainer;
    this.rowClassesInfoTrackerRoot = rowClassesInfoTrackerRoot;
    this.unconnectedActivitySourceView = unconnectedActivitySourceView;
    this.viewClassCategoryData = viewClassCategoryData;
    this.viewGuestLogin = viewGuestLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClassCategoryDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClassCategoryDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached here; with attachToParent true it is added by addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_class_category_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root that already holds the layout's views, such as one inflated elsewhere. Lookups
   * use ViewBindings.findChildViewById, which searches descendants of rootView but not rootView
   * itself.
   */
  @NonNull
  public static ViewClassCategoryDataBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.categories_list;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.categories_list_header;
      SeeAllSubHeader categoriesListHeader = ViewBindings.findChildViewById(rootView, id);
      if (categoriesListHeader == null) {
        break missingId;
      }

      id = R.id.classes_in_range_root;
      // Looked up as a plain View because it is only passed on. The nested bind runs right away,
      // so anything it throws leaves this method before later ids are checked.
      View classesInRangeRoot = ViewBindings.findChildViewById(rootView, id);
      if (classesInRangeRoot == null) {
        break missingId;
      }
      ViewClassesInRangeBinding binding_classesInRangeRoot = ViewClassesInRangeBinding.bind(classesInRangeRoot);

      id = R.id.date_range;
      SeeAllSubHeader dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.explore_classes_button;
      TextView exploreClassesButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreClassesButton == null) {
        break missingId;
      }

      id = R.id.no_classes_empty_container;
      LinearLayout noClassesEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (noClassesEmptyContainer == null) {
        break missingId;
      }

      id = R.id.row_classes_info_tracker_root;
      View rowClassesInfoTrackerRoot = ViewBindings.findChildViewById(rootView, id);
      if (rowClassesInfoTrackerRoot == null) {
        break missingId;
      }
      RowClassesActivityInfoBinding binding_rowClassesInfoTrackerRoot = RowClassesActivityInfoBinding.bind(rowClassesInfoTrackerRoot);

      id = R.id.unconnected_activity_source_view;
      TextView unconnectedActivitySourceView = ViewBindings.findChildViewById(rootView, id);
      if (unconnectedActivitySourceView == null) {
        break missingId;
      }

      // The cast comes before the view_guest_login lookup, so a root that is not a LinearLayout
      // throws ClassCastException even when view_guest_login is also missing. With a LinearLayout
      // root and no such child, the result is the NullPointerException below.
      LinearLayout viewClassCategoryData = (LinearLayout) rootView;

      id = R.id.view_guest_login;
      View viewGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewGuestLogin == null) {
        break missingId;
      }
      ViewGuestLoginPromptBinding binding_viewGuestLogin = ViewGuestLoginPromptBinding.bind(viewGuestLogin);

      return new ViewClassCategoryDataBinding((LinearLayout) rootView, categoriesList,
          categoriesListHeader, binding_classesInRangeRoot, dateRange, exploreClassesButton,
          noClassesEmptyContainer, binding_rowClassesInfoTrackerRoot, unconnectedActivitySourceView,
          viewClassCategoryData, binding_viewGuestLogin);
    }
    // Example: if date_range is absent, id still holds R.id.date_range when the block is left, so
    // the message ends with that resource's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
