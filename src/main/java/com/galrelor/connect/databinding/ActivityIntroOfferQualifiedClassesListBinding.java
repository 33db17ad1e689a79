/*
 * Binds the activity_intro_offer_qualified_classes_list layout, a RelativeLayout root holding an
 * empty-results view, a banner text and a list view, to final fields. inflate builds the tree and
 * passes it to bind, which finds the three children by id and either returns a binding with all
 * three or throws naming the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NoResultsView;
import com.galrelor.views.ObjectListView;

public final class ActivityIntroOfferQualifiedClassesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as NoResultsView; a view of another type under this id fails with ClassCastException
   * during bind.
   */
  @NonNull
  public final NoResultsView activityClassScEmptyLayout;

  @NonNull
  public final TextView banner;

  @NonNull
  public final ObjectListView introOfferQualifiedClassesList;

  private ActivityIntroOfferQualifiedClassesListBinding(@NonNull RelativeLayout rootView,
      @NonNull NoResultsView activityClassScEmptyLayout, @NonNull TextView banner,
      @NonNull ObjectListView introOfferQualifiedClassesList) {
    this.rootView = rootView;
    this.activityClassScEmptyLayout = activityClassScEmptyLayout;
    this.banner = banner;
    this.introOfferQualifiedClassesList = introOfferQualifiedClassesList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroOfferQualifiedClassesListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroOfferQualifiedClassesListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, with parent used only for layout params; addView then attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_intro_offer_qualified_classes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroOfferQualifiedClassesListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in declaration order, so with both activity_class_sc_empty_layout and
      // intro_offer_qualified_classes_list missing, only the first is named in the error.
      id = R.id.activity_class_sc_empty_layout;
      NoResultsView activityClassScEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityClassScEmptyLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      TextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.intro_offer_qualified_classes_list;
      ObjectListView introOfferQualifiedClassesList = ViewBindings.findChildViewById(rootView, id);
      if (introOfferQualifiedClassesList == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the root must be a RelativeLayout for the cast.
      return new ActivityIntroOfferQualifiedClassesListBinding((RelativeLayout) rootView,
          activityClassScEmptyLayout, banner, introOfferQualifiedClassesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
