/*
 * Binds a home-screen section layout that is inflated straight into a caller-supplied parent, so
 * the parent itself serves as the binding's root. inflate attaches the layout's views to that
 * parent and then hands the parent to bind. bind looks up a sub-header and a RecyclerView by id
 * under that root. If either lookup returns null, it throws a NullPointerException that names the
 * resource that was missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

import java.util.Objects;

public final class ViewHomeFlexStartingSoonSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeeAllSubHeader flexStartingSoonTitle;

  @NonNull
  public final RecyclerView homeFlexStartingSoonRecyclerview;

  private ViewHomeFlexStartingSoonSectionBinding(@NonNull View rootView,
      @NonNull SeeAllSubHeader flexStartingSoonTitle,
      @NonNull RecyclerView homeFlexStartingSoonRecyclerview) {
    this.rootView = rootView;
    this.flexStartingSoonTitle = flexStartingSoonTitle;
    this.homeFlexStartingSoonRecyclerview = homeFlexStartingSoonRecyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFlexStartingSoonSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches only when a parent is given, and bind then searches that
    // parent, so a null parent is rejected up front with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_home_flex_starting_soon_section, parent);
    // Binding against the parent means getRoot returns the parent, not a separate root view from
    // the layout.
    return ViewHomeFlexStartingSoonSectionBinding.bind(parent);
  }

  @NonNull
  public static ViewHomeFlexStartingSoonSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when the block is left early it still holds the id that
    // failed.
    missingId: {
      id = R.id.flex_starting_soon_title;
      SeeAllSubHeader flexStartingSoonTitle = rootView.findViewById(id);
      if (flexStartingSoonTitle == null) {
        break missingId;
      }

      id = R.id.home_flex_starting_soon_recyclerview;
      RecyclerView homeFlexStartingSoonRecyclerview = rootView.findViewById(id);
      if (homeFlexStartingSoonRecyclerview == null) {
        break missingId;
      }

      return new ViewHomeFlexStartingSoonSectionBinding(rootView, flexStartingSoonTitle,
          homeFlexStartingSoonRecyclerview);
    }
    // Only the first missing id is reported; later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
