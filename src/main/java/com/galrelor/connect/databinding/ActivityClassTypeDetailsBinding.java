/*
 * Collects typed references to the views of the class type details screen. Two nested layouts, the
 * toolbar and the bottom button container, are kept as their own binding objects rather than raw
 * views. Both inflate overloads end in bind, which searches beneath the root for each required id
 * in a fixed order. bind wraps the two nested layouts with their own bind methods and takes the
 * root ConstraintLayout itself as classTypeDetailsRoot. The first id not found stops the search
 * and is named in a NullPointerException; the binding is built only when every lookup succeeds, so
 * all public fields are non-null and point into one view tree.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.AmenitiesDetailCard;
import com.galrelor.connect.common.components.BusinessDetailCard;
import com.galrelor.connect.common.components.ClassDetailCard;
import com.galrelor.connect.common.components.HighlightsDetailView;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.FitnessActivityBadgeView;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.MiniLocationView;
import com.galrelor.views.RateClassView;
import com.galrelor.views.staff.ClassTypeStaffView;

public final class ActivityClassTypeDetailsBinding implements ViewBinding {
  /**
   * Same object as classTypeDetailsRoot: bind casts one rootView and passes it for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeeAllSubHeader aboutThisStudioHeader;

  @NonNull
  public final FitnessActivityBadgeView activityClassDetailsFitbitBadgeView;

  @NonNull
  public final NestedScrollView activityClassDetailsScroll;

  @NonNull
  public final MBLinearLayoutCompat averageRatingsContainer;

  /**
   * Typed as a binding, not a View: bind wraps the view found under bottom_button_container with
   * ContainerClassTypeDetailsBookBinding.bind and stores the result here.
   */
  @NonNull
  public final ContainerClassTypeDetailsBookBinding bottomButtonContainer;

  @NonNull
  public final BusinessDetailCard businessDetailCard;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final TextCard classCancellationCard;

  @NonNull
  public final TextCard classDescriptionCard;

  @NonNull
  public final ClassDetailCard classDetailCard;

  @NonNull
  public final AmenitiesDetailCard classDetailsAmenities;

  @NonNull
  public final HighlightsDetailView classDetailsHighlights;

  @NonNull
  public final TextCard classPrerequisitesCard;

  @NonNull
  public final LoadingOverlayWhite classTypeDetailsFullPageLoader;

  @NonNull
  public final MiniLocationView classTypeDetailsMapView;

  /**
   * Never looked up by id; it is the root view itself, identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout classTypeDetailsRoot;

  @NonNull
  public final ClassTypeStaffView classTypeStaffView;

  @NonNull
  public final TextView currentCapacityTextView;

  @NonNull
  public final FrameLayout fragmentContentContainer;

  @NonNull
  public final RateClassView rateClassView;

  @NonNull
  public final SeeAllSubHeader ratingCardTitle;

  @NonNull
  public final MBLinearLayoutCompat ratingsContainer;

  @NonNull
  public final LoadingOverlay ratingsLoader;

  /**
   * Like bottomButtonContainer, this is a nested binding built from the view with id toolbar, not
   * the raw view.
   */
  @NonNull
  public final ToolbarElevatedBinding toolbar;

  /**
   * Reachable only from bind, and arguments are stored unchanged. Several types repeat: three
   * TextCard, two SeeAllSubHeader, two MBLinearLayoutCompat and two ConstraintLayout. The argument
   * order in bind must therefore match this list, or fields would swap silently and still compile.
   */
  private ActivityClassTypeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeeAllSubHeader aboutThisStudioHeader,
      @NonNull FitnessActivityBadgeView activityClassDetailsFitbitBadgeView,
      @NonNull NestedScrollView activityClassDetailsScroll,
      @NonNull MBLinearLayoutCompat averageRatingsContainer,
      @NonNull ContainerClassTypeDetailsBookBinding bottomButtonContainer,
      @NonNull BusinessDetailCard businessDetailCard, @NonNull View buttonDivider,
      @NonNull TextCard classCancellationCard, @NonNull TextCard classDescriptionCard,
      @NonNull ClassDetailCard classDetailCard,
      @NonNull AmenitiesDetailCard classDetailsAmenities,
      @NonNull HighlightsDetailView classDetailsHighlights,
      @NonNull TextCard classPrerequisitesCard,
      @NonNull LoadingOverlayWhite classTypeDetailsFullPageLoader,
      @NonNull MiniLocationView classTypeDetailsMapView,
      @NonNull ConstraintLayout classTypeDetailsRoot,
      @NonNull ClassTypeStaffView classTypeStaffView,
      @NonNull TextView currentCapacityTextView,
      @NonNull FrameLayout fragmentContentContainer, @NonNull RateClassView rateClassView,
      @NonNull SeeAllSubHeader ratingCardTitle,
      @NonNull MBLinearLayoutCompat ratingsContainer, @NonNull LoadingOverlay ratingsLoader,
      @NonNull ToolbarElevatedBinding toolbar) {
    this.rootView = rootView;
    this.aboutThisStudioHeader = aboutThisStudioHeader;
    this.activityClassDetailsFitbitBadgeView = activityClassDetailsFitbitBadgeView;
    this.activityClassDetailsScroll = activityClassDetailsScroll;
    this.averageRatingsContainer = averageRatingsContainer;
    this.bottomButtonContainer = bottomButtonContainer;
    this.businessDetailCard = businessDetailCard;
    this.buttonDivider = buttonDivider;
    this.classCancellationCard = classCancellationCard;
    this.classDescriptionCard = classDescriptionCard;
    this.classDetailCard = classDetailCard;
    this.classDetailsAmenities = classDetailsAmenities;
    this.classDetailsHighlights = classDetailsHighlights;
    this.classPrerequisitesCard = classPrerequisitesCard;
    this.classTypeDetailsFullPageLoader = classTypeDetailsFullPageLoader;
    this.classTypeDetailsMapView = classTypeDetailsMapView;
    this.classTypeDetailsRoot = classTypeDetailsRoot;
    this.classTypeStaffView = classTypeStaffView;
    this.currentCapacityTextView = currentCapacityTextView;
    this.fragmentContentContainer = fragmentContentContainer;
    this.rateClassView = rateClassView;
    this.ratingCardTitle = ratingCardTitle;
    this.ratingsContainer = ratingsContainer;
    this.ratingsLoader = ratingsLoader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassTypeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes produce no LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassTypeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because true would make inflate return the parent, not the
    // new view. Attaching is done by addView below, so bind receives the layout root in both
    // cases.
    View root = inflater.inflate(R.layout.activity_class_type_details, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassTypeDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_this_studio_header;
      SeeAllSubHeader aboutThisStudioHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboutThisStudioHeader == null) {
        break missingId;
      }

      id = R.id.activity_class_details_fitbit_badge_view;
      FitnessActivityBadgeView activityClassDetailsFitbitBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (activityClassDetailsFitbitBadgeView == null) {
        break missingId;
      }

      id = R.id.activity_class_details_scroll;
      NestedScrollView activityClassDetailsScroll = ViewBindings.findChildViewById(rootView, id);
      if (activityClassDetailsScroll == null) {
        break missingId;
      }

      id = R.id.average_ratings_container;
      MBLinearLayoutCompat averageRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (averageRatingsContainer == null) {
        break missingId;
      }

      id = R.id.bottom_button_container;
      // Found as a plain View because the included layout is bound separately on the next line.
      View bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception this nested bind throws surfaces
      // before a later missing id in this layout could be reported.
      ContainerClassTypeDetailsBookBinding bindingBottomButtonContainer = ContainerClassTypeDetailsBookBinding.bind(bottomButtonContainer);

      id = R.id.business_detail_card;
      BusinessDetailCard businessDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailCard == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.class_cancellation_card;
      TextCard classCancellationCard = ViewBindings.findChildViewById(rootView, id);
      if (classCancellationCard == null) {
        break missingId;
      }

      id = R.id.class_description_card;
      TextCard classDescriptionCard = ViewBindings.findChildViewById(rootView, id);
      if (classDescriptionCard == null) {
        break missingId;
      }

      id = R.id.class_detail_card;
      ClassDetailCard classDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (classDetailCard == null) {
        break missingId;
      }

      id = R.id.class_details_amenities;
      AmenitiesDetailCard classDetailsAmenities = ViewBindings.findChildViewById(rootView, id);
      if (classDetailsAmenities == null) {
        break missingId;
      }

      id = R.id.class_details_highlights;
      HighlightsDetailView classDetailsHighlights = ViewBindings.findChildViewById(rootView, id);
      if (classDetailsHighlights == null) {
        break missingId;
      }

      id = R.id.class_prerequisites_card;
      TextCard classPrerequisitesCard = ViewBindings.findChildViewById(rootView, id);
      if (classPrerequisitesCard == null) {
        break missingId;
      }

      id = R.id.class_type_details_full_page_loader;
      LoadingOverlayWhite classTypeDetailsFullPageLoader = ViewBindings.findChildViewById(rootView, id);
      if (classTypeDetailsFullPageLoader == null) {
        break missingId;
      }

      id = R.id.class_type_details_map_view;
      MiniLocationView classTypeDetailsMapView = ViewBindings.findChildViewById(rootView, id);
      if (classTypeDetailsMapView == null) {
        break missingId;
      }

      // No lookup or null check: findChildViewById searches beneath rootView, so the root itself
      // is taken by cast. This cast and the one in the return both require the layout root to be a
      // ConstraintLayout.
      ConstraintLayout classTypeDetailsRoot = (ConstraintLayout) rootView;

      id = R.id.class_type_staff_view;
      ClassTypeStaffView classTypeStaffView = ViewBindings.findChildViewById(rootView, id);
      if (classTypeStaffView == null) {
        break missingId;
      }

      id = R.id.current_capacity_text_view;
      TextView currentCapacityTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentCapacityTextView == null) {
        break missingId;
      }

      id = R.id.fragment_content_container;
      FrameLayout fragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentContainer == null) {
        break missingId;
      }

      id = R.id.rate_class_view;
      RateClassView rateClassView = ViewBindings.findChildViewById(rootView, id);
      if (rateClassView == null) {
        break missingId;
      }

      id = R.id.rating_card_title;
      SeeAllSubHeader ratingCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingCardTitle == null) {
        break missingId;
      }

      id = R.id.ratings_container;
      MBLinearLayoutCompat ratingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainer == null) {
        break missingId;
      }

      id = R.id.ratings_loader;
      LoadingOverlay ratingsLoader = ViewBindings.findChildViewById(rootView, id);
      if (ratingsLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same pattern as the bottom container: the included toolbar view is wrapped by
      // ToolbarElevatedBinding.bind, and the field keeps that binding.
      ToolbarElevatedBinding bindingToolbar = ToolbarElevatedBinding.bind(toolbar);

      // Passes the wrapped bindings, not the raw included views, for bottomButtonContainer and
      // toolbar. rootView is passed twice, once as the private root and once as
      // classTypeDetailsRoot.
      return new ActivityClassTypeDetailsBinding((ConstraintLayout) rootView,
          aboutThisStudioHeader, activityClassDetailsFitbitBadgeView, activityClassDetailsScroll,
          averageRatingsContainer, bindingBottomButtonContainer, businessDetailCard, buttonDivider,
          classCancellationCard, classDescriptionCard, classDetailCard, classDetailsAmenities,
          classDetailsHighlights, classPrerequisitesCard, classTypeDetailsFullPageLoader,
          classTypeDetailsMapView, classTypeDetailsRoot, classTypeStaffView, currentCapacityTextView,
          fragmentContentContainer, rateClassView, ratingCardTitle, ratingsContainer, ratingsLoader,
          bindingToolbar);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/entry name, so a missing ratings loader yields a message ending in
    // id/ratings_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
