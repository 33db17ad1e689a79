/*
 * Binds a RelativeLayout-rooted view tree to thirteen typed public fields: seven ImageViews, two
 * ListViews, two LinearLayouts, a TextView and a nested RelativeLayout. inflate builds the tree
 * from R.layout.widget_layout and passes its root to bind. bind resolves the children in a fixed
 * order and stops at the first ID that returns null, throwing with that ID's resource name. A
 * successful bind yields a binding whose root and fields are all non-null and never reassigned.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView elevationShadow;

  @NonNull
  public final ImageView favoriteBusinessesButton;

  @NonNull
  public final ImageView lorrenorWidgetTitle;

  @NonNull
  public final ImageView reloadButton;

  @NonNull
  public final ImageView scheduleButton;

  @NonNull
  public final ListView widgetFavoriteBusinessesList;

  @NonNull
  public final ImageView widgetFavoriteTabSelected;

  @NonNull
  public final LinearLayout widgetLoadingLayout;

  @NonNull
  public final LinearLayout widgetLoggedOutView;

  @NonNull
  public final TextView widgetNoItemsToDisplayTextView;

  @NonNull
  public final ImageView widgetScheduleTabSelected;

  /**
   * A nested RelativeLayout separate from rootView. It is found by ID among the root's
   * descendants, so it cannot be the root itself.
   */
  @NonNull
  public final RelativeLayout widgetTitleBar;

  @NonNull
  public final ListView widgetUpcomingScheduleList;

  /**
   * Parameter order matches the field order and the argument order in bind. Seven of the
   * parameters are ImageViews, so swapping two of them still compiles but binds views to the wrong
   * fields.
   */
  private WidgetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView elevationShadow, @NonNull ImageView favoriteBusinessesButton,
      @NonNull ImageView lorrenorWidgetTitle, @NonNull ImageView reloadButton,
      @NonNull ImageView scheduleButton, @NonNull ListView widgetFavoriteBusinessesList,
      @NonNull ImageView widgetFavoriteTabSelected, @NonNull LinearLayout widgetLoadingLayout,
      @NonNull LinearLayout widgetLoggedOutView,
      @NonNull TextView widgetNoItemsToDisplayTextView,
      @NonNull ImageView widgetScheduleTabSelected, @NonNull RelativeLayout widgetTitleBar,
      @NonNull ListView widgetUpcomingScheduleList) {
    this.rootView = rootView;
    this.elevationShadow = elevationShadow;
    this.favoriteBusinessesButton = favoriteBusinessesButton;
    this.lorrenorWidgetTitle = lorrenorWidgetTitle;
    this.reloadButton = reloadButton;
    this.scheduleButton = scheduleButton;
    this.widgetFavoriteBusinessesList = widgetFavoriteBusinessesList;
    this.widgetFavoriteTabSelected = widgetFavoriteTabSelected;
    this.widgetLoadingLayout = widgetLoadingLayout;
    this.widgetLoggedOutView = widgetLoggedOutView;
    this.widgetNoItemsToDisplayTextView = widgetNoItemsToDisplayTextView;
    this.widgetScheduleTabSelected = widgetScheduleTabSelected;
    this.widgetTitleBar = widgetTitleBar;
    this.widgetUpcomingScheduleList = widgetUpcomingScheduleList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Passing false returns the inflated
    // RelativeLayout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException, so callers
      // asking to attach must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing. Only the
      // first absent ID in this sequence reaches the exception; the rest are never checked.
      id = R.id.elevation_shadow;
      ImageView elevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (elevationShadow == null) {
        break missingId;
      }

      id = R.id.favorite_businesses_button;
      ImageView favoriteBusinessesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBusinessesButton == null) {
        break missingId;
      }

      id = R.id.lorrenor_widget_title;
      ImageView lorrenorWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (lorrenorWidgetTitle == null) {
        break missingId;
      }

      id = R.id.reload_button;
      ImageView reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.schedule_button;
      ImageView scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      id = R.id.widget_favorite_businesses_list;
      // findChildViewById returns the view typed by the assignment, so a view of the wrong class
      // under this ID fails with ClassCastException rather than the missing-view error.
      ListView widgetFavoriteBusinessesList = ViewBindings.findChildViewById(rootView, id);
      if (widgetFavoriteBusinessesList == null) {
        break missingId;
      }

      id = R.id.widget_favorite_tab_selected;
      ImageView widgetFavoriteTabSelected = ViewBindings.findChildViewById(rootView, id);
      if (widgetFavoriteTabSelected == null) {
        break missingId;
      }

      id = R.id.widget_loading_layout;
      LinearLayout widgetLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetLoadingLayout == null) {
        break missingId;
      }

      id = R.id.widget_logged_out_view;
      LinearLayout widgetLoggedOutView = ViewBindings.findChildViewById(rootView, id);
      if (widgetLoggedOutView == null) {
        break missingId;
      }

      id = R.id.widget_no_items_to_display_text_view;
      TextView widgetNoItemsToDisplayTextView = ViewBindings.findChildViewById(rootView, id);
      if (widgetNoItemsToDisplayTextView == null) {
        break missingId;
      }

      id = R.id.widget_schedule_tab_selected;
      ImageView widgetScheduleTabSelected = ViewBindings.findChildViewById(rootView, id);
      if (widgetScheduleTabSelected == null) {
        break missingId;
      }

      id = R.id.widget_title_bar;
      // This lookup searches the root's descendants, so the nested title bar must be a child
      // somewhere under the root. An ID placed on the root itself would come back null.
      RelativeLayout widgetTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitleBar == null) {
        break missingId;
      }

      id = R.id.widget_upcoming_schedule_list;
      ListView widgetUpcomingScheduleList = ViewBindings.findChildViewById(rootView, id);
      if (widgetUpcomingScheduleList == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new WidgetLayoutBinding((RelativeLayout) rootView, elevationShadow,
          favoriteBusinessesButton, lorrenorWidgetTitle, reloadButton, scheduleButton,
          widgetFavoriteBusinessesList, widgetFavoriteTabSelected, widgetLoadingLayout,
          widgetLoggedOutView, widgetNoItemsToDisplayTextView, widgetScheduleTabSelected,
          widgetTitleBar, widgetUpcomingScheduleList);
    }
    // If the ID itself is unknown to the app's resources, getResourceName throws
    // Resources.NotFoundException and this NullPointerException is never built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
