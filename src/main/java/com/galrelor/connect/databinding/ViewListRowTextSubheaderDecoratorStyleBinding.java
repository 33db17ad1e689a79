/*
 * Binds the subheader row layout: a ConstraintLayout root with one subheader text view. inflate
 * builds the view tree, optionally attaches its root, and then bind finds the text view by id.
 * bind returns the binding, or throws a NullPointerException naming the missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewListRowTextSubheaderDecoratorStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subheaderText;

  private ViewListRowTextSubheaderDecoratorStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subheaderText) {
    this.rootView = rootView;
    this.subheaderText = subheaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListRowTextSubheaderDecoratorStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListRowTextSubheaderDecoratorStyleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params for the root; attaching is left to the check
    // below. A null parent with attachToParent set throws in addView.
    View root = inflater.inflate(R.layout.view_list_row_text_subheader_decorator_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListRowTextSubheaderDecoratorStyleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // There is a single lookup, so a failure always reports subheader_text.
    missingId: {
      id = R.id.subheader_text;
      TextView subheaderText = ViewBindings.findChildViewById(rootView, id);
      if (subheaderText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ViewListRowTextSubheaderDecoratorStyleBinding((ConstraintLayout) rootView,
          subheaderText);
    }
    // Reached only when subheader_text is missing; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
