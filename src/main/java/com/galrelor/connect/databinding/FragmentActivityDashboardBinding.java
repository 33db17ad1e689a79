/*
 * Gives typed access to every view of the activity dashboard screen: a bar chart with four label
 * and four title slots, three time tabs with separate touch areas, headers, and a nested
 * category-data section. Callers either inflate the layout or hand an existing root to bind. Bind
 * resolves each required id in a fixed sequence and stops at the first one it cannot find. The
 * nested section is wrapped by its own binding's bind during that sequence, so its checks run in
 * the middle of this one. A returned instance therefore has all 24 fields non-null and fixed for
 * its lifetime.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.db.chart.view.BarChartView;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class FragmentActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child found by id under the RelativeLayout root, so it is a different view from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout activityDashboardRoot;

  @NonNull
  public final TextView activitySourceDropdown;

  @NonNull
  public final BarChartView chart;

  @NonNull
  public final View chartBorderXAxis;

  /**
   * The four chartLabel fields map one to one onto chart_label_1 through chart_label_4. The
   * chartTitle fields follow the same pattern with chart_title_1 through chart_title_4.
   */
  @NonNull
  public final TextView chartLabel1;

  @NonNull
  public final TextView chartLabel2;

  @NonNull
  public final TextView chartLabel3;

  @NonNull
  public final TextView chartLabel4;

  @NonNull
  public final TextView chartTitle1;

  @NonNull
  public final TextView chartTitle2;

  @NonNull
  public final TextView chartTitle3;

  @NonNull
  public final TextView chartTitle4;

  @NonNull
  public final TextView fitnessDataHeader;

  @NonNull
  public final SeeAllSubHeader lastActivityHeader;

  @NonNull
  public final TextView monthTab;

  @NonNull
  public final View monthTabTouchArea;

  @NonNull
  public final View selectedTab;

  @NonNull
  public final TextView todayTab;

  @NonNull
  public final View todayTabTouchArea;

  @NonNull
  public final LinearLayout todaysFitbitActivityContainer;

  @NonNull
  public final View viewActivityTimeSelectorBackground;

  /**
   * Stored as a nested binding rather than a raw view. Callers reach the section's children
   * through this object's own fields.
   */
  @NonNull
  public final ViewClassCategoryDataBinding viewClassCategoryData;

  @NonNull
  public final TextView weekTab;

  @NonNull
  public final View weekTabTouchArea;

  /**
   * The parameters are positional and many share the TextView or View type. The argument order in
   * bind must match this list exactly, or views would be stored in the wrong fields without any
   * compile error.
   */
  private FragmentActivityDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout activityDashboardRoot,
      @NonNull TextView activitySourceDropdown, @NonNull BarChartView chart,
      @NonNull View chartBorderXAxis, @NonNull TextView chartLabel1,
      @NonNull TextView chartLabel2, @NonNull TextView chartLabel3,
      @NonNull TextView chartLabel4, @NonNull TextView chartTitle1,
      @NonNull TextView chartTitle2, @NonNull TextView chartTitle3,
      @NonNull TextView chartTitle4, @NonNull TextView fitnessDataHeader,
      @NonNull SeeAllSubHeader lastActivityHeader, @NonNull TextView monthTab,
      @NonNull View monthTabTouchArea, @NonNull View selectedTab, @NonNull TextView todayTab,
      @NonNull View todayTabTouchArea, @NonNull LinearLayout todaysFitbitActivityContainer,
      @NonNull View viewActivityTimeSelectorBackground,
      @NonNull ViewClassCategoryDataBinding viewClassCategoryData, @NonNull TextView weekTab,
      @NonNull View weekTabTouchArea) {
    this.rootView = rootView;
    this.activityDashboardRoot = activityDashboardRoot;
    this.activitySourceDropdown = activitySourceDropdown;
    this.chart = chart;
    this.chartBorderXAxis = chartBorderXAxis;
    this.chartLabel1 = chartLabel1;
    this.chartLabel2 = chartLabel2;
    this.chartLabel3 = chartLabel3;
    this.chartLabel4 = chartLabel4;
    this.chartTitle1 = chartTitle1;
    this.chartTitle2 = chartTitle2;
    this.chartTitle3 = chartTitle3;
    this.chartTitle4 = chartTitle4;
    this.fitnessDataHeader = fitnessDataHeader;
    this.lastActivityHeader = lastActivityHeader;
    this.monthTab = monthTab;
    this.monthTabTouchArea = monthTabTouchArea;
    this.selectedTab = selectedTab;
    this.todayTab = todayTab;
    this.todayTabTouchArea = todayTabTouchArea;
    this.todaysFitbitActivityContainer = todaysFitbitActivityContainer;
    this.viewActivityTimeSelectorBackground = viewActivityTimeSelectorBackground;
    this.viewClassCategoryData = viewClassCategoryData;
    this.weekTab = weekTab;
    this.weekTabTouchArea = weekTabTouchArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. When attachToParent is true, the addView below
    // attaches the root, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name. Example: a root lacking both
      // chart_title_2 and week_tab reports chart_title_2, because the block is left at that check.
      id = R.id.activity_dashboard_root;
      ConstraintLayout activityDashboardRoot = ViewBindings.findChildViewById(rootView, id);
      if (activityDashboardRoot == null) {
        break missingId;
      }

      id = R.id.activity_source_dropdown;
      TextView activitySourceDropdown = ViewBindings.findChildViewById(rootView, id);
      if (activitySourceDropdown == null) {
        break missingId;
      }

      id = R.id.chart;
      BarChartView chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_border_x_axis;
      View chartBorderXAxis = ViewBindings.findChildViewById(rootView, id);
      if (chartBorderXAxis == null) {
        break missingId;
      }

      id = R.id.chart_label_1;
      TextView chartLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (chartLabel1 == null) {
        break missingId;
      }

      id = R.id.chart_label_2;
      TextView chartLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (chartLabel2 == null) {
        break missingId;
      }

      id = R.id.chart_label_3;
      TextView chartLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (chartLabel3 == null) {
        break missingId;
      }

      id = R.id.chart_label_4;
      TextView chartLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (chartLabel4 == null) {
        break missingId;
      }

      id = R.id.chart_title_1;
      TextView chartTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle1 == null) {
        break missingId;
      }

      id = R.id.chart_title_2;
      TextView chartTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle2 == null) {
        break missingId;
      }

      id = R.id.chart_title_3;
      TextView chartTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle3 == null) {
        break missingId;
      }

      id = R.id.chart_title_4;
      TextView chartTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle4 == null) {
        break missingId;
      }

      id = R.id.fitness_data_header;
      TextView fitnessDataHeader = ViewBindings.findChildViewById(rootView, id);
      if (fitnessDataHeader == null) {
        break missingId;
      }

      id = R.id.last_activity_header;
      SeeAllSubHeader lastActivityHeader = ViewBindings.findChildViewById(rootView, id);
      if (lastActivityHeader == null) {
        break missingId;
      }

      id = R.id.month_tab;
      TextView monthTab = ViewBindings.findChildViewById(rootView, id);
      if (monthTab == null) {
        break missingId;
      }

      id = R.id.month_tab_touch_area;
      View monthTabTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (monthTabTouchArea == null) {
        break missingId;
      }

      id = R.id.selected_tab;
      View selectedTab = ViewBindings.findChildViewById(rootView, id);
      if (selectedTab == null) {
        break missingId;
      }

      id = R.id.today_tab;
      TextView todayTab = ViewBindings.findChildViewById(rootView, id);
      if (todayTab == null) {
        break missingId;
      }

      id = R.id.today_tab_touch_area;
      View todayTabTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (todayTabTouchArea == null) {
        break missingId;
      }

      id = R.id.todays_fitbit_activity_container;
      LinearLayout todaysFitbitActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (todaysFitbitActivityContainer == null) {
        break missingId;
      }

      id = R.id.view_activity_time_selector_background;
      View viewActivityTimeSelectorBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewActivityTimeSelectorBackground == null) {
        break missingId;
      }

      // Only the presence of the included view is checked here. Its inner views are checked by the
      // nested bind on the next line.
      id = R.id.view_class_category_data;
      View viewClassCategoryData = ViewBindings.findChildViewById(rootView, id);
      if (viewClassCategoryData == null) {
        break missingId;
      }
      // This runs before week_tab and week_tab_touch_area are checked. If the nested bind throws,
      // that exception leaves this method, and the remaining ids are never examined.
      ViewClassCategoryDataBinding binding_viewClassCategoryData = ViewClassCategoryDataBinding.bind(viewClassCategoryData);

      id = R.id.week_tab;
      TextView weekTab = ViewBindings.findChildViewById(rootView, id);
      if (weekTab == null) {
        break missingId;
      }

      id = R.id.week_tab_touch_area;
      View weekTabTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (weekTabTouchArea == null) {
        break missingId;
      }

      // Reached only after all 24 lookups and the nested bind succeed. The root must be a
      // RelativeLayout for the cast.
      return new FragmentActivityDashboardBinding((RelativeLayout) rootView,
          activityDashboardRoot, activitySourceDropdown, chart, chartBorderXAxis, chartLabel1,
          chartLabel2, chartLabel3, chartLabel4, chartTitle1, chartTitle2, chartTitle3, chartTitle4,
          fitnessDataHeader, lastActivityHeader, monthTab, monthTabTouchArea, selectedTab, todayTab,
          todayTabTouchArea, todaysFitbitActivityContainer, viewActivityTimeSelectorBackground,
          binding_viewClassCategoryData, weekTab, weekTabTouchArea);
    }
    // The id holds the value set just before the failing check, so the message names exactly that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
