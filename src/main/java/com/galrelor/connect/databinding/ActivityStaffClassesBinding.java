/*
 * Binds the staff classes screen: a coordinator-layout root with a collapsing app bar and toolbar,
 * large and rounded staff images, name and location labels, a favourite heart with a progress bar,
 * an expandable bio section, and a classes list inside a nested scroll view. Inflation runs
 * through inflate into bind, which looks up fourteen children by ID and fails on the first one
 * that is absent. The resulting object holds only final references and does no work after
 * construction.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.views.CenterTitleToolbar;
import com.galrelor.views.GenericListView;
import com.galrelor.views.RoundedImageView;

public final class ActivityStaffClassesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout businessDetailsAppBarLayout;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final SimpleExpandableTextView staffBio;

  @NonNull
  public final SeeAllSubHeader staffBioHeader;

  @NonNull
  public final LinearLayout staffBioSection;

  /**
   * Not searched for by ID: bind assigns the root view itself here, so this field and getRoot
   * always refer to the same coordinator layout.
   */
  @NonNull
  public final CoordinatorLayout staffClassesActivityMainContent;

  @NonNull
  public final GenericListView staffClassesList;

  @NonNull
  public final ImageView staffFavoriteHeart;

  @NonNull
  public final ProgressBar staffFavoriteLoadingIndicator;

  @NonNull
  public final RoundedImageView staffImage;

  @NonNull
  public final ImageView staffImageLarge;

  @NonNull
  public final TextView staffLocationName;

  @NonNull
  public final TextView staffNameTitle;

  @NonNull
  public final CenterTitleToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of these
   * arguments is null.
   */
  private ActivityStaffClassesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout businessDetailsAppBarLayout, @NonNull NestedScrollView content,
      @NonNull SimpleExpandableTextView staffBio, @NonNull SeeAllSubHeader staffBioHeader,
      @NonNull LinearLayout staffBioSection,
      @NonNull CoordinatorLayout staffClassesActivityMainContent,
      @NonNull GenericListView staffClassesList, @NonNull ImageView staffFavoriteHeart,
      @NonNull ProgressBar staffFavoriteLoadingIndicator, @NonNull RoundedImageView staffImage,
      @NonNull ImageView staffImageLarge, @NonNull TextView staffLocationName,
      @NonNull TextView staffNameTitle, @NonNull CenterTitleToolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.businessDetailsAppBarLayout = businessDetailsAppBarLayout;
    this.content = content;
    this.staffBio = staffBio;
    this.staffBioHeader = staffBioHeader;
    this.staffBioSection = staffBioSection;
    this.staffClassesActivityMainContent = staffClassesActivityMainContent;
    this.staffClassesList = staffClassesList;
    this.staffFavoriteHeart = staffFavoriteHeart;
    this.staffFavoriteLoadingIndicator = staffFavoriteLoadingIndicator;
    this.staffImage = staffImage;
    this.staffImageLarge = staffImageLarge;
    this.staffLocationName = staffLocationName;
    this.staffNameTitle = staffNameTitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is left to the check below, and with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_staff_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffClassesBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID whose
    // lookup returned null. For example, if staff_bio is absent the sequence stops there, and
    // staff_bio_header through toolbar_layout are never looked up.
    int id;
    missingId: {
      id = R.id.business_details_app_bar_layout;
      // findChildViewById searches below rootView and skips rootView itself, which is why the
      // root's own ID is handled separately further down.
      @Nullable AppBarLayout businessDetailsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsAppBarLayout == null) {
        break missingId;
      }

      id = R.id.content;
      @Nullable NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.staff_bio;
      @Nullable SimpleExpandableTextView staffBio = ViewBindings.findChildViewById(rootView, id);
      if (staffBio == null) {
        break missingId;
      }

      id = R.id.staff_bio_header;
      @Nullable SeeAllSubHeader staffBioHeader = ViewBindings.findChildViewById(rootView, id);
      if (staffBioHeader == null) {
        break missingId;
      }

      id = R.id.staff_bio_section;
      @Nullable LinearLayout staffBioSection = ViewBindings.findChildViewById(rootView, id);
      if (staffBioSection == null) {
        break missingId;
      }

      // The layout root carries this ID, so it is taken from rootView by a cast rather than by a
      // search. A root that is not a CoordinatorLayout throws ClassCastException here, before the
      // remaining lookups run.
      CoordinatorLayout staffClassesActivityMainContent = (CoordinatorLayout) rootView;

      id = R.id.staff_classes_list;
      @Nullable GenericListView staffClassesList = ViewBindings.findChildViewById(rootView, id);
      if (staffClassesList == null) {
        break missingId;
      }

      id = R.id.staff_favorite_heart;
      @Nullable ImageView staffFavoriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (staffFavoriteHeart == null) {
        break missingId;
      }

      id = R.id.staff_favorite_loading_indicator;
      @Nullable ProgressBar staffFavoriteLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (staffFavoriteLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.staff_image;
      @Nullable RoundedImageView staffImage = ViewBindings.findChildViewById(rootView, id);
      if (staffImage == null) {
        break missingId;
      }

      id = R.id.staff_image_large;
      @Nullable ImageView staffImageLarge = ViewBindings.findChildViewById(rootView, id);
      if (staffImageLarge == null) {
        break missingId;
      }

      id = R.id.staff_location_name;
      @Nullable TextView staffLocationName = ViewBindings.findChildViewById(rootView, id);
      if (staffLocationName == null) {
        break missingId;
      }

      id = R.id.staff_name_title;
      @Nullable TextView staffNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (staffNameTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      @Nullable CenterTitleToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      @Nullable CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, and both casts yield the same
      // object.
      return new ActivityStaffClassesBinding((CoordinatorLayout) rootView,
          businessDetailsAppBarLayout, content, staffBio, staffBioHeader, staffBioSection,
          staffClassesActivityMainContent, staffClassesList, staffFavoriteHeart,
          staffFavoriteLoadingIndicator, staffImage, staffImageLarge, staffLocationName,
          staffNameTitle, toolbar, toolbarLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the missing view in readable form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, instead of later
    // when code first touches a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
