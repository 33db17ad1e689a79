/*
 * Binds one title text view from an inflated layout whose root is a LinearLayout. The inflate
 * overloads end in bind, which looks up the platform title id and either builds the holder or
 * throws, naming that id. getRoot returns the root passed to bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewPaddedOrangeCtaPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the platform id android.R.id.title rather than an app id, so the layout must give
   * this view the framework title id.
   */
  @NonNull
  public final TextView title;

  private ViewPaddedOrangeCtaPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaddedOrangeCtaPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaddedOrangeCtaPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below through addView, which needs a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.view_padded_orange_cta_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaddedOrangeCtaPreferenceBinding bind(@NonNull View rootView) {
    // The lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // id is set inside the argument list, so it holds the platform title id before the lookup
      // runs.
      TextView title = ViewBindings.findChildViewById(rootView, id = android.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, otherwise ClassCastException is thrown after the title
      // is found.
      return new ViewPaddedOrangeCtaPreferenceBinding((LinearLayout) rootView, title);
    }
    // Only a missing title leads here, and because the id is a platform one, the reported name is
    // in the android package rather than the app's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
