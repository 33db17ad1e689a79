/*
 * Binds a title text view and a RecyclerView from one inflated layout whose root is a
 * LinearLayout. The inflate overloads funnel into bind, which checks the title and then the list,
 * and throws on the first one absent. A built instance therefore always holds both views, and
 * getRoot returns the root passed to bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHomeFitnessCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fitnessCategoryTitle;

  @NonNull
  public final RecyclerView homeFitnessCategoryRv;

  /**
   * Private, so the only way to get an instance is through bind after both lookups succeed.
   */
  private ViewHomeFitnessCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fitnessCategoryTitle, @NonNull RecyclerView homeFitnessCategoryRv) {
    this.rootView = rootView;
    this.fitnessCategoryTitle = fitnessCategoryTitle;
    this.homeFitnessCategoryRv = homeFitnessCategoryRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFitnessCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFitnessCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater never attaches. The explicit addView below
    // does it instead, and it needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.view_home_fitness_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFitnessCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The title is checked first, so if both views are absent the exception names the title id.
      id = R.id.fitness_category_title;
      TextView fitnessCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (fitnessCategoryTitle == null) {
        break missingId;
      }

      id = R.id.home_fitness_category_rv;
      RecyclerView homeFitnessCategoryRv = ViewBindings.findChildViewById(rootView, id);
      if (homeFitnessCategoryRv == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, otherwise ClassCastException is thrown after both
      // lookups pass.
      return new ViewHomeFitnessCategoriesBinding((LinearLayout) rootView, fitnessCategoryTitle,
          homeFitnessCategoryRv);
    }
    // id still holds the value set just before the failing lookup, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
