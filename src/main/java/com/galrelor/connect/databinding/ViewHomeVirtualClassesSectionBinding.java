/*
 * Binds the virtual classes section, whose LinearLayout root holds a CardView and two TextViews.
 * Both inflate overloads build that root and pass it to bind. bind resolves the three children by
 * id in order and throws a NullPointerException naming the first one that is absent. getRoot
 * returns the LinearLayout, so callers can add or remove the whole section as one view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHomeVirtualClassesSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView virtualClassesCard;

  @NonNull
  public final TextView virtualClassesCta;

  @NonNull
  public final TextView virtualClassesTitle;

  private ViewHomeVirtualClassesSectionBinding(@NonNull LinearLayout rootView,
      @NonNull CardView virtualClassesCard, @NonNull TextView virtualClassesCta,
      @NonNull TextView virtualClassesTitle) {
    this.rootView = rootView;
    this.virtualClassesCard = virtualClassesCard;
    this.virtualClassesCta = virtualClassesCta;
    this.virtualClassesTitle = virtualClassesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeVirtualClassesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeVirtualClassesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_virtual_classes_section, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeVirtualClassesSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.virtual_classes_card;
      // The lookups go card, then virtual_classes_cta, then title. The first null ends the search,
      // so the later views are not checked.
      CardView virtualClassesCard = ViewBindings.findChildViewById(rootView, id);
      if (virtualClassesCard == null) {
        break missingId;
      }

      id = R.id.virtual_classes_cta;
      TextView virtualClassesCta = ViewBindings.findChildViewById(rootView, id);
      if (virtualClassesCta == null) {
        break missingId;
      }

      id = R.id.virtual_classes_title;
      TextView virtualClassesTitle = ViewBindings.findChildViewById(rootView, id);
      if (virtualClassesTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ViewHomeVirtualClassesSectionBinding((LinearLayout) rootView, virtualClassesCard,
          virtualClassesCta, virtualClassesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
