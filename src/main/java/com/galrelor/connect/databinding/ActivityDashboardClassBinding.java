/*
 * Wraps the view tree of the activity_dashboard_class layout, a CardView root holding a heart-rate
 * chart, its axis label texts, title and date texts and a badge view, and exposes each as a final
 * field. Callers either call inflate, which builds the tree from the layout resource and hands it
 * to bind, or call bind directly on a tree that already exists. bind looks up all sixteen children
 * by resource id in a fixed order. It then either builds the binding with every view or throws for
 * the first id it cannot find, so a returned binding never holds a null view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.FitnessActivityBadgeView;
import com.galrelor.views.custom.GradientLineChartView;

public final class ActivityDashboardClassBinding implements ViewBinding {
  /**
   * The CardView that bind received; getRoot hands back this same object, which is the view to
   * attach to a parent or set as a screen's content.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout activityBpmChartContainer;

  @NonNull
  public final TextView activityClassDate;

  @NonNull
  public final TextView activityClassTitle;

  @NonNull
  public final TextView bpmTitle;

  /**
   * chartXAxis1 to chartXAxis5 and chartYAxis1 to chartYAxis4 are separate TextViews found by
   * their own ids, so the layout must hold all nine labels; nothing here loops over them as a
   * group.
   */
  @NonNull
  public final TextView chartXAxis1;

  @NonNull
  public final TextView chartXAxis2;

  @NonNull
  public final TextView chartXAxis3;

  @NonNull
  public final TextView chartXAxis4;

  @NonNull
  public final TextView chartXAxis5;

  @NonNull
  public final TextView chartYAxis1;

  @NonNull
  public final TextView chartYAxis2;

  @NonNull
  public final TextView chartYAxis3;

  @NonNull
  public final TextView chartYAxis4;

  @NonNull
  public final TextView classActivityTitle;

  @NonNull
  public final FitnessActivityBadgeView fitbitLayout;

  @NonNull
  public final GradientLineChartView heartrateChart;

  /**
   * Private, so an instance can only come from bind, which has checked every view before calling
   * this.
   */
  private ActivityDashboardClassBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout activityBpmChartContainer, @NonNull TextView activityClassDate,
      @NonNull TextView activityClassTitle, @NonNull TextView bpmTitle,
      @NonNull TextView chartXAxis1, @NonNull TextView chartXAxis2, @NonNull TextView chartXAxis3,
      @NonNull TextView chartXAxis4, @NonNull TextView chartXAxis5, @NonNull TextView chartYAxis1,
      @NonNull TextView chartYAxis2, @NonNull TextView chartYAxis3, @NonNull TextView chartYAxis4,
      @NonNull TextView classActivityTitle, @NonNull FitnessActivityBadgeView fitbitLayout,
      @NonNull GradientLineChartView heartrateChart) {
    this.rootView = rootView;
    this.activityBpmChartContainer = activityBpmChartContainer;
    this.activityClassDate = activityClassDate;
    this.activityClassTitle = activityClassTitle;
    this.bpmTitle = bpmTitle;
    this.chartXAxis1 = chartXAxis1;
    this.chartXAxis2 = chartXAxis2;
    this.chartXAxis3 = chartXAxis3;
    this.chartXAxis4 = chartXAxis4;
    this.chartXAxis5 = chartXAxis5;
    this.chartYAxis1 = chartYAxis1;
    this.chartYAxis2 = chartYAxis2;
    this.chartYAxis3 = chartYAxis3;
    this.chartYAxis4 = chartYAxis4;
    this.classActivityTitle = classActivityTitle;
    this.fitbitLayout = fitbitLayout;
    this.heartrateChart = heartrateChart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and no attaching, so the inflater creates no layout params from
   * the root's layout_ attributes.
   */
  @NonNull
  public static ActivityDashboardClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params and root
    // stays the inflated CardView rather than the parent LayoutInflater returns when it attaches.
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dashboard_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardClassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups stop at the first null, so if both bpm_title and heartrate_chart were missing,
      // only bpm_title would be reported.
      id = R.id.activity_bpm_chart_container;
      ConstraintLayout activityBpmChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityBpmChartContainer == null) {
        break missingId;
      }

      id = R.id.activity_class_date;
      TextView activityClassDate = ViewBindings.findChildViewById(rootView, id);
      if (activityClassDate == null) {
        break missingId;
      }

      id = R.id.activity_class_title;
      TextView activityClassTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityClassTitle == null) {
        break missingId;
      }

      id = R.id.bpm_title;
      TextView bpmTitle = ViewBindings.findChildViewById(rootView, id);
      if (bpmTitle == null) {
        break missingId;
      }

      id = R.id.chart_x_axis_1;
      TextView chartXAxis1 = ViewBindings.findChildViewById(rootView, id);
      if (chartXAxis1 == null) {
        break missingId;
      }

      id = R.id.chart_x_axis_2;
      TextView chartXAxis2 = ViewBindings.findChildViewById(rootView, id);
      if (chartXAxis2 == null) {
        break missingId;
      }

      id = R.id.chart_x_axis_3;
      TextView chartXAxis3 = ViewBindings.findChildViewById(rootView, id);
      if (chartXAxis3 == null) {
        break missingId;
      }

      id = R.id.chart_x_axis_4;
      TextView chartXAxis4 = ViewBindings.findChildViewById(rootView, id);
      if (chartXAxis4 == null) {
        break missingId;
      }

      id = R.id.chart_x_axis_5;
      TextView chartXAxis5 = ViewBindings.findChildViewById(rootView, id);
      if (chartXAxis5 == null) {
        break missingId;
      }

      id = R.id.chart_y_axis_1;
      TextView chartYAxis1 = ViewBindings.findChildViewById(rootView, id);
      if (chartYAxis1 == null) {
        break missingId;
      }

      id = R.id.chart_y_axis_2;
      TextView chartYAxis2 = ViewBindings.findChildViewById(rootView, id);
      if (chartYAxis2 == null) {
        break missingId;
      }

      id = R.id.chart_y_axis_3;
      TextView chartYAxis3 = ViewBindings.findChildViewById(rootView, id);
      if (chartYAxis3 == null) {
        break missingId;
      }

      id = R.id.chart_y_axis_4;
      TextView chartYAxis4 = ViewBindings.findChildViewById(rootView, id);
      if (chartYAxis4 == null) {
        break missingId;
      }

      id = R.id.class_activity_title;
      TextView classActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (classActivityTitle == null) {
        break missingId;
      }

      id = R.id.fitbit_layout;
      FitnessActivityBadgeView fitbitLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitbitLayout == null) {
        break missingId;
      }

      id = R.id.heartrate_chart;
      GradientLineChartView heartrateChart = ViewBindings.findChildViewById(rootView, id);
      if (heartrateChart == null) {
        break missingId;
      }

      // Reached only when all 16 lookups returned non-null; the root must be a CardView, or this
      // cast throws ClassCastException instead of the missing-view error.
      return new ActivityDashboardClassBinding((CardView) rootView, activityBpmChartContainer,
          activityClassDate, activityClassTitle, bpmTitle, chartXAxis1, chartXAxis2, chartXAxis3,
          chartXAxis4, chartXAxis5, chartYAxis1, chartYAxis2, chartYAxis3, chartYAxis4,
          classActivityTitle, fitbitLayout, heartrateChart);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message names the view, for example one ending in id/heartrate_chart when that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout lacking one of these views fails at bind time rather than
    // later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
