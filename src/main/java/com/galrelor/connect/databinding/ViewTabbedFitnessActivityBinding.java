/*
 * Connects the view_tabbed_fitness_activity layout, with its ConstraintLayout root, to six typed
 * children, including a ViewPager and a material TabLayout. inflate builds the tree and forwards
 * the root to bind. Callers can also call bind on a tree they inflated themselves. bind finds each
 * child by id in a fixed order and uses the private constructor only when all six are present.
 * Otherwise it throws with the first missing id, so a returned binding never holds a null field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;

public final class ViewTabbedFitnessActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView fitnessActivityDateTime;

  @NonNull
  public final TextView fitnessActivityLocationName;

  @NonNull
  public final TextView fitnessActivityName;

  /**
   * The field is typed to the androidx ViewPager, so the layout must declare that class, or a
   * subclass, under fitness_activity_tab_content.
   */
  @NonNull
  public final ViewPager fitnessActivityTabContent;

  /**
   * The field is typed to the material library's TabLayout, so the view under
   * fitness_activity_tabs must be that class or a subclass of it.
   */
  @NonNull
  public final TabLayout fitnessActivityTabs;

  private ViewTabbedFitnessActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView fitnessActivityDateTime,
      @NonNull TextView fitnessActivityLocationName, @NonNull TextView fitnessActivityName,
      @NonNull ViewPager fitnessActivityTabContent, @NonNull TabLayout fitnessActivityTabs) {
    this.rootView = rootView;
    this.close = close;
    this.fitnessActivityDateTime = fitnessActivityDateTime;
    this.fitnessActivityLocationName = fitnessActivityLocationName;
    this.fitnessActivityName = fitnessActivityName;
    this.fitnessActivityTabContent = fitnessActivityTabContent;
    this.fitnessActivityTabs = fitnessActivityTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabbedFitnessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabbedFitnessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent shape the layout params without adding
    // the root. The addView below attaches it instead and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_tabbed_fitness_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabbedFitnessActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searches run in this order, and the first null exits. With both close and
    // fitness_activity_tabs missing, for example, the message names close.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fitness_activity_date_time;
      TextView fitnessActivityDateTime = ViewBindings.findChildViewById(rootView, id);
      if (fitnessActivityDateTime == null) {
        break missingId;
      }

      id = R.id.fitness_activity_location_name;
      TextView fitnessActivityLocationName = ViewBindings.findChildViewById(rootView, id);
      if (fitnessActivityLocationName == null) {
        break missingId;
      }

      id = R.id.fitness_activity_name;
      TextView fitnessActivityName = ViewBindings.findChildViewById(rootView, id);
      if (fitnessActivityName == null) {
        break missingId;
      }

      id = R.id.fitness_activity_tab_content;
      ViewPager fitnessActivityTabContent = ViewBindings.findChildViewById(rootView, id);
      if (fitnessActivityTabContent == null) {
        break missingId;
      }

      // This is the final lookup, and passing it means every field is filled.
      id = R.id.fitness_activity_tabs;
      TabLayout fitnessActivityTabs = ViewBindings.findChildViewById(rootView, id);
      if (fitnessActivityTabs == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here after all six lookups succeed.
      return new ViewTabbedFitnessActivityBinding((ConstraintLayout) rootView, close,
          fitnessActivityDateTime, fitnessActivityLocationName, fitnessActivityName,
          fitnessActivityTabContent, fitnessActivityTabs);
    }
    // id still holds the value assigned just before the failed search, so the message names that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
