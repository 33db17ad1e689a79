/*
 * Binds the explore_fitness_container layout: a LinearLayout root with fourteen named children,
 * two of which are exposed as nested LayoutAllFilterViewBinding objects rather than raw views.
 * inflate creates the tree from the resource and passes it to bind, while a caller that already
 * has a tree calls bind directly. bind looks each child up in a fixed order, building the two
 * nested bindings as it reaches them. It then either returns a fully populated binding or throws,
 * naming the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SearchDateSelectionView;

public final class ExploreFitnessContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding built from the view found under business_filter, not that view itself;
   * classBusinessFilter is built the same way from class_business_filter.
   */
  @NonNull
  public final LayoutAllFilterViewBinding businessFilter;

  @NonNull
  public final TextView businessesButton;

  @NonNull
  public final LayoutAllFilterViewBinding classBusinessFilter;

  @NonNull
  public final TextView classesButton;

  @NonNull
  public final SearchDateSelectionView dateSelectionView;

  @NonNull
  public final ConstraintLayout enhancedFilterContainer;

  @NonNull
  public final LinearLayout exploreBusinessClassContainer;

  @NonNull
  public final FrameLayout exploreBusinessParentContainer;

  @NonNull
  public final TextView exploreBusinesses;

  @NonNull
  public final LinearLayout exploreButtonContainer;

  @NonNull
  public final TextView exploreClasses;

  @NonNull
  public final FrameLayout exploreFitnessContent;

  @NonNull
  public final HorizontalScrollView horizontalFilterContainer;

  @NonNull
  public final RecyclerView rcvFilterCategories;

  /**
   * Private, so instances come only from bind, after every lookup and both nested binds have
   * succeeded.
   */
  private ExploreFitnessContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAllFilterViewBinding businessFilter, @NonNull TextView businessesButton,
      @NonNull LayoutAllFilterViewBinding classBusinessFilter, @NonNull TextView classesButton,
      @NonNull SearchDateSelectionView dateSelectionView,
      @NonNull ConstraintLayout enhancedFilterContainer,
      @NonNull LinearLayout exploreBusinessClassContainer,
      @NonNull FrameLayout exploreBusinessParentContainer, @NonNull TextView exploreBusinesses,
      @NonNull LinearLayout exploreButtonContainer, @NonNull TextView exploreClasses,
      @NonNull FrameLayout exploreFitnessContent,
      @NonNull HorizontalScrollView horizontalFilterContainer,
      @NonNull RecyclerView rcvFilterCategories) {
    this.rootView = rootView;
    this.businessFilter = businessFilter;
    this.businessesButton = businessesButton;
    this.classBusinessFilter = classBusinessFilter;
    this.classesButton = classesButton;
    this.dateSelectionView = dateSelectionView;
    this.enhancedFilterContainer = enhancedFilterContainer;
    this.exploreBusinessClassContainer = exploreBusinessClassContainer;
    this.exploreBusinessParentContainer = exploreBusinessParentContainer;
    this.exploreBusinesses = exploreBusinesses;
    this.exploreButtonContainer = exploreButtonContainer;
    this.exploreClasses = exploreClasses;
    this.exploreFitnessContent = exploreFitnessContent;
    this.horizontalFilterContainer = horizontalFilterContainer;
    this.rcvFilterCategories = rcvFilterCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreFitnessContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreFitnessContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets layout params from it; attaching is kept off here so
    // the inflated root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.explore_fitness_container, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreFitnessContainerBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.business_filter;
      // Found as a plain View because it is only handed to LayoutAllFilterViewBinding.bind. The
      // null check runs first, so a missing business_filter is reported by this method's own
      // message.
      View businessFilter = ViewBindings.findChildViewById(rootView, id);
      if (businessFilter == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method at once, before later views are checked and without the missing-view message.
      LayoutAllFilterViewBinding binding_businessFilter = LayoutAllFilterViewBinding.bind(businessFilter);

      id = R.id.businesses_button;
      TextView businessesButton = ViewBindings.findChildViewById(rootView, id);
      if (businessesButton == null) {
        break missingId;
      }

      id = R.id.class_business_filter;
      View classBusinessFilter = ViewBindings.findChildViewById(rootView, id);
      if (classBusinessFilter == null) {
        break missingId;
      }
      LayoutAllFilterViewBinding binding_classBusinessFilter = LayoutAllFilterViewBinding.bind(classBusinessFilter);

      id = R.id.classes_button;
      TextView classesButton = ViewBindings.findChildViewById(rootView, id);
      if (classesButton == null) {
        break missingId;
      }

      id = R.id.date_selection_view;
      SearchDateSelectionView dateSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionView == null) {
        break missingId;
      }

      id = R.id.enhanced_filter_container;
      ConstraintLayout enhancedFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (enhancedFilterContainer == null) {
        break missingId;
      }

      id = R.id.exploreBusinessClassContainer;
      LinearLayout exploreBusinessClassContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreBusinessClassContainer == null) {
        break missingId;
      }

      id = R.id.exploreBusinessParentContainer;
      FrameLayout exploreBusinessParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreBusinessParentContainer == null) {
        break missingId;
      }

      id = R.id.explore_businesses;
      TextView exploreBusinesses = ViewBindings.findChildViewById(rootView, id);
      if (exploreBusinesses == null) {
        break missingId;
      }

      id = R.id.explore_button_container;
      LinearLayout exploreButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreButtonContainer == null) {
        break missingId;
      }

      id = R.id.explore_classes;
      TextView exploreClasses = ViewBindings.findChildViewById(rootView, id);
      if (exploreClasses == null) {
        break missingId;
      }

      id = R.id.explore_fitness_content;
      FrameLayout exploreFitnessContent = ViewBindings.findChildViewById(rootView, id);
      if (exploreFitnessContent == null) {
        break missingId;
      }

      id = R.id.horizontal_filter_container;
      HorizontalScrollView horizontalFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (horizontalFilterContainer == null) {
        break missingId;
      }

      id = R.id.rcvFilterCategories;
      RecyclerView rcvFilterCategories = ViewBindings.findChildViewById(rootView, id);
      if (rcvFilterCategories == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout, and the two
      // filter slots receive the nested bindings rather than the views.
      return new ExploreFitnessContainerBinding((LinearLayout) rootView, binding_businessFilter,
          businessesButton, binding_classBusinessFilter, classesButton, dateSelectionView,
          enhancedFilterContainer, exploreBusinessClassContainer, exploreBusinessParentContainer,
          exploreBusinesses, exploreButtonContainer, exploreClasses, exploreFitnessContent,
          horizontalFilterContainer, rcvFilterCategories);
    }
    // Example: if every view before date_selection_view is found but that one is not, id still
    // holds R.id.date_selection_view here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
