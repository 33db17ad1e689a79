/*
 * Binds the two children of the learn-more dialog layout, a close image and a LearnMoreTextView,
 * to typed fields under a CardView root. The inflate overloads build the layout and pass its root
 * to bind. bind checks the close view first and then learn_more. It throws on the first one
 * missing and otherwise constructs the binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LearnMoreTextView;

public final class DialogLearnMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as the project's LearnMoreTextView, so the layout must declare that class for id
   * learn_more.
   */
  @NonNull
  public final LearnMoreTextView learnMore;

  private DialogLearnMoreBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull LearnMoreTextView learnMore) {
    this.rootView = rootView;
    this.close = close;
    this.learnMore = learnMore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the new CardView rather than the parent.
    View root = inflater.inflate(R.layout.dialog_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLearnMoreBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // With only two lookups, a missing close is reported even when learn_more is also missing.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.learn_more;
      LearnMoreTextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      // Requires the layout root to be a CardView; any other root type throws ClassCastException.
      return new DialogLearnMoreBinding((CardView) rootView, close, learnMore);
    }
    // id still holds the constant of the failed lookup and resolves to a name ending in id/close
    // or id/learn_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
