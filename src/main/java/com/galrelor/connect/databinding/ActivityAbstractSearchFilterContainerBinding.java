/*
 * Holds typed references to the views of the activity_abstract_search_filter_container layout,
 * whose root is a ScrollView. The fields include five radius entries and three sort entries, each
 * index having a RelativeLayout, a RadioButton and a TextView, plus a title, a search button and
 * two LinearLayout containers. Either inflate overload builds the tree and passes it to bind. bind
 * looks up each child by ID in a fixed order and throws a NullPointerException naming the first
 * one that is missing. If all are found, it passes them with the root to the private constructor.
 * The root is stored twice, as rootView and as abstractSearchRadiusFilterContainer.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * All fields are final and set once in the constructor, so they keep pointing at the views that
 * existed when bind ran.
 */
public final class ActivityAbstractSearchFilterContainerBinding implements ViewBinding {
  /**
   * Same object as abstractSearchRadiusFilterContainer; bind casts its argument to ScrollView for
   * both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The first view bind looks up, so it is the one reported when the layout lacks all of the
   * required children.
   */
  @NonNull
  public final LinearLayout abstractSearchFilterViewgroup;

  /**
   * Radius entries 1 through 5 each have a RelativeLayout, a RadioButton and a TextView field with
   * the same digit; this class links them only by name and sets no listeners, text or checked
   * state.
   */
  @NonNull
  public final RelativeLayout abstractSearchRadiusBtn1;

  @NonNull
  public final RelativeLayout abstractSearchRadiusBtn2;

  @NonNull
  public final RelativeLayout abstractSearchRadiusBtn3;

  @NonNull
  public final RelativeLayout abstractSearchRadiusBtn4;

  @NonNull
  public final RelativeLayout abstractSearchRadiusBtn5;

  /**
   * Not found by ID: bind stores the root ScrollView here, so this field and getRoot() return the
   * same view.
   */
  @NonNull
  public final ScrollView abstractSearchRadiusFilterContainer;

  /**
   * The binding only keeps references to the five radius RadioButtons; it neither reads nor
   * changes their checked state.
   */
  @NonNull
  public final RadioButton abstractSearchRadiusRadioButton1;

  @NonNull
  public final RadioButton abstractSearchRadiusRadioButton2;

  @NonNull
  public final RadioButton abstractSearchRadiusRadioButton3;

  @NonNull
  public final RadioButton abstractSearchRadiusRadioButton4;

  @NonNull
  public final RadioButton abstractSearchRadiusRadioButton5;

  @NonNull
  public final TextView abstractSearchRadiusTv1;

  @NonNull
  public final TextView abstractSearchRadiusTv2;

  @NonNull
  public final TextView abstractSearchRadiusTv3;

  @NonNull
  public final TextView abstractSearchRadiusTv4;

  @NonNull
  public final TextView abstractSearchRadiusTv5;

  /**
   * Sort entries follow the radius pattern with indices 1 to 3, and bind looks them up after all
   * radius views.
   */
  @NonNull
  public final RelativeLayout abstractSearchSortBtn1;

  @NonNull
  public final RelativeLayout abstractSearchSortBtn2;

  @NonNull
  public final RelativeLayout abstractSearchSortBtn3;

  @NonNull
  public final RadioButton abstractSearchSortRadioButton1;

  @NonNull
  public final RadioButton abstractSearchSortRadioButton2;

  @NonNull
  public final RadioButton abstractSearchSortRadioButton3;

  @NonNull
  public final TextView abstractSearchSortTv1;

  @NonNull
  public final TextView abstractSearchSortTv2;

  @NonNull
  public final TextView abstractSearchSortTv3;

  /**
   * Typed as TextView, so callers get only TextView methods through this field.
   */
  @NonNull
  public final TextView filterDropdownSearchButton;

  @NonNull
  public final TextView filterTitle;

  /**
   * The last view bind looks up; if only this one is missing, every earlier lookup still runs
   * before bind throws.
   */
  @NonNull
  public final LinearLayout sortByContainer;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityAbstractSearchFilterContainerBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout abstractSearchFilterViewgroup,
      @NonNull RelativeLayout abstractSearchRadiusBtn1,
      @NonNull RelativeLayout abstractSearchRadiusBtn2,
      @NonNull RelativeLayout abstractSearchRadiusBtn3,
      @NonNull RelativeLayout abstractSearchRadiusBtn4,
      @NonNull RelativeLayout abstractSearchRadiusBtn5,
      @NonNull ScrollView abstractSearchRadiusFilterContainer,
      @NonNull RadioButton abstractSearchRadiusRadioButton1,
      @NonNull RadioButton abstractSearchRadiusRadioButton2,
      @NonNull RadioButton abstractSearchRadiusRadioButton3,
      @NonNull RadioButton abstractSearchRadiusRadioButton4,
      @NonNull RadioButton abstractSearchRadiusRadioButton5,
      @NonNull TextView abstractSearchRadiusTv1, @NonNull TextView abstractSearchRadiusTv2,
      @NonNull TextView abstractSearchRadiusTv3, @NonNull TextView abstractSearchRadiusTv4,
      @NonNull TextView abstractSearchRadiusTv5, @NonNull RelativeLayout abstractSearchSortBtn1,
      @NonNull RelativeLayout abstractSearchSortBtn2,
      @NonNull RelativeLayout abstractSearchSortBtn3,
      @NonNull RadioButton abstractSearchSortRadioButton1,
      @NonNull RadioButton abstractSearchSortRadioButton2,
      @NonNull RadioButton abstractSearchSortRadioButton3, @NonNull TextView abstractSearchSortTv1,
      @NonNull TextView abstractSearchSortTv2, @NonNull TextView abstractSearchSortTv3,
      @NonNull TextView filterDropdownSearchButton, @NonNull TextView filterTitle,
      @NonNull LinearLayout sortByContainer) {
    this.rootView = rootView;
    this.abstractSearchFilterViewgroup = abstractSearchFilterViewgroup;
    this.abstractSearchRadiusBtn1 = abstractSearchRadiusBtn1;
    this.abstractSearchRadiusBtn2 = abstractSearchRadiusBtn2;
    this.abstractSearchRadiusBtn3 = abstractSearchRadiusBtn3;
    this.abstractSearchRadiusBtn4 = abstractSearchRadiusBtn4;
    this.abstractSearchRadiusBtn5 = abstractSearchRadiusBtn5;
    this.abstractSearchRadiusFilterContainer = abstractSearchRadiusFilterContainer;
    this.abstractSearchRadiusRadioButton1 = abstractSearchRadiusRadioButton1;
    this.abstractSearchRadiusRadioButton2 = abstractSearchRadiusRadioButton2;
    this.abstractSearchRadiusRadioButton3 = abstractSearchRadiusRadioButton3;
    this.abstractSearchRadiusRadioButton4 = abstractSearchRadiusRadioButton4;
    this.abstractSearchRadiusRadioButton5 = abstractSearchRadiusRadioButton5;
    this.abstractSearchRadiusTv1 = abstractSearchRadiusTv1;
    this.abstractSearchRadiusTv2 = abstractSearchRadiusTv2;
    this.abstractSearchRadiusTv3 = abstractSearchRadiusTv3;
    this.abstractSearchRadiusTv4 = abstractSearchRadiusTv4;
    this.abstractSearchRadiusTv5 = abstractSearchRadiusTv5;
    this.abstractSearchSortBtn1 = abstractSearchSortBtn1;
    this.abstractSearchSortBtn2 = abstractSearchSortBtn2;
    this.abstractSearchSortBtn3 = abstractSearchSortBtn3;
    this.abstractSearchSortRadioButton1 = abstractSearchSortRadioButton1;
    this.abstractSearchSortRadioButton2 = abstractSearchSortRadioButton2;
    this.abstractSearchSortRadioButton3 = abstractSearchSortRadioButton3;
    this.abstractSearchSortTv1 = abstractSearchSortTv1;
    this.abstractSearchSortTv2 = abstractSearchSortTv2;
    this.abstractSearchSortTv3 = abstractSearchSortTv3;
    this.filterDropdownSearchButton = filterDropdownSearchButton;
    this.filterTitle = filterTitle;
    this.sortByContainer = sortByContainer;
  }

  /**
   * Returns the ScrollView that bind was given, the top of the bound tree.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params of the XML root element are not resolved against
   * any container.
   */
  @NonNull
  public static ActivityAbstractSearchFilterContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbstractSearchFilterContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so the returned view is the layout's own root;
    // attachment, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_abstract_search_filter_container, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is attached before bind runs, so if bind throws, the parent has already received
    // the incomplete layout.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView and must contain every listed ID below it; otherwise bind throws
   * instead of returning.
   */
  @NonNull
  public static ActivityAbstractSearchFilterContainerBinding bind(@NonNull View rootView) {
    // On the first missing required view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in this
      // sequence is named in the exception.
      id = R.id.abstract_search_filter_viewgroup;
      LinearLayout abstractSearchFilterViewgroup = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchFilterViewgroup == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_btn1;
      RelativeLayout abstractSearchRadiusBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusBtn1 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_btn2;
      RelativeLayout abstractSearchRadiusBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusBtn2 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_btn3;
      RelativeLayout abstractSearchRadiusBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusBtn3 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_btn4;
      RelativeLayout abstractSearchRadiusBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusBtn4 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_btn5;
      RelativeLayout abstractSearchRadiusBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusBtn5 == null) {
        break missingId;
      }

      // A root of another type, for example a LinearLayout, fails here with ClassCastException,
      // but only after the five radius-button lookups above have succeeded, since the cast comes
      // after them.
      ScrollView abstractSearchRadiusFilterContainer = (ScrollView) rootView;

      // Radio button IDs put an underscore before the digit
      // (abstract_search_radius_radio_button_1) while button and text IDs do not
      // (abstract_search_radius_btn1, abstract_search_radius_tv1); renaming IDs in the layout
      // means keeping these R.id names in step.
      id = R.id.abstract_search_radius_radio_button_1;
      RadioButton abstractSearchRadiusRadioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusRadioButton1 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_radio_button_2;
      RadioButton abstractSearchRadiusRadioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusRadioButton2 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_radio_button_3;
      RadioButton abstractSearchRadiusRadioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusRadioButton3 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_radio_button_4;
      RadioButton abstractSearchRadiusRadioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusRadioButton4 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_radio_button_5;
      RadioButton abstractSearchRadiusRadioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusRadioButton5 == null) {
        break missingId;
      }

      // The text views are checked after all five radio buttons, so a missing radio button is
      // reported ahead of any missing text view.
      id = R.id.abstract_search_radius_tv1;
      TextView abstractSearchRadiusTv1 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusTv1 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_tv2;
      TextView abstractSearchRadiusTv2 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusTv2 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_tv3;
      TextView abstractSearchRadiusTv3 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusTv3 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_tv4;
      TextView abstractSearchRadiusTv4 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusTv4 == null) {
        break missingId;
      }

      id = R.id.abstract_search_radius_tv5;
      TextView abstractSearchRadiusTv5 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRadiusTv5 == null) {
        break missingId;
      }

      // The sort entries are checked in three groups: all buttons, then all radio buttons, then
      // all text views.
      id = R.id.abstract_search_sort_btn1;
      RelativeLayout abstractSearchSortBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortBtn1 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_btn2;
      RelativeLayout abstractSearchSortBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortBtn2 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_btn3;
      RelativeLayout abstractSearchSortBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortBtn3 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_radio_button_1;
      RadioButton abstractSearchSortRadioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortRadioButton1 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_radio_button_2;
      RadioButton abstractSearchSortRadioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortRadioButton2 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_radio_button_3;
      RadioButton abstractSearchSortRadioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortRadioButton3 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_tv1;
      TextView abstractSearchSortTv1 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortTv1 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_tv2;
      TextView abstractSearchSortTv2 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortTv2 == null) {
        break missingId;
      }

      id = R.id.abstract_search_sort_tv3;
      TextView abstractSearchSortTv3 = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchSortTv3 == null) {
        break missingId;
      }

      // The last three lookups cover the views outside the indexed entries.
      id = R.id.filter_dropdown_search_button;
      TextView filterDropdownSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (filterDropdownSearchButton == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.sort_by_container;
      LinearLayout sortByContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortByContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast to ScrollView again for the
      // rootView field, matching the earlier cast.
      return new ActivityAbstractSearchFilterContainerBinding((ScrollView) rootView,
          abstractSearchFilterViewgroup, abstractSearchRadiusBtn1, abstractSearchRadiusBtn2,
          abstractSearchRadiusBtn3, abstractSearchRadiusBtn4, abstractSearchRadiusBtn5,
          abstractSearchRadiusFilterContainer, abstractSearchRadiusRadioButton1,
          abstractSearchRadiusRadioButton2, abstractSearchRadiusRadioButton3,
          abstractSearchRadiusRadioButton4, abstractSearchRadiusRadioButton5,
          abstractSearchRadiusTv1, abstractSearchRadiusTv2, abstractSearchRadiusTv3,
          abstractSearchRadiusTv4, abstractSearchRadiusTv5, abstractSearchSortBtn1,
          abstractSearchSortBtn2, abstractSearchSortBtn3, abstractSearchSortRadioButton1,
          abstractSearchSortRadioButton2, abstractSearchSortRadioButton3, abstractSearchSortTv1,
          abstractSearchSortTv2, abstractSearchSortTv3, filterDropdownSearchButton, filterTitle,
          sortByContainer);
    }
    // For a missing title the message reads "Missing required view with ID:
    // com.galrelor.connect:id/filter_title", using the resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int ID left by the last failed step back into its name, so the
    // exception names exactly the view that stopped bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
