/*
 * Binds the three views of the dialog_gender_privacy layout, a close icon and two text views under
 * a CardView root, to typed fields so callers need no id lookups. Either inflate overload inflates
 * the layout and hands the root to bind, which finds each view by id. Only when all three are
 * present does bind build the binding through the private constructor. A missing view ends in a
 * NullPointerException naming the first id not found, so a finished binding never holds a null
 * field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogGenderPrivacyBinding implements ViewBinding {
  /**
   * getRoot returns this exact instance on every call; bind casts the given view to CardView, so a
   * layout with another root type fails with ClassCastException there.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView genderOptionsInfo;

  @NonNull
  public final TextView privacyPolicyInfo;

  private DialogGenderPrivacyBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull TextView genderOptionsInfo, @NonNull TextView privacyPolicyInfo) {
    this.rootView = rootView;
    this.close = close;
    this.genderOptionsInfo = genderOptionsInfo;
    this.privacyPolicyInfo = privacyPolicyInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither attached nor given layout params
   * from a container.
   */
  @NonNull
  public static DialogGenderPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenderPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, which is what
    // bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_gender_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenderPrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id still set, so a missing gender_options_info skips the
    // privacy_policy_info lookup entirely.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.gender_options_info;
      TextView genderOptionsInfo = ViewBindings.findChildViewById(rootView, id);
      if (genderOptionsInfo == null) {
        break missingId;
      }

      id = R.id.privacy_policy_info;
      TextView privacyPolicyInfo = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyInfo == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so every field passed in is non-null.
      return new DialogGenderPrivacyBinding((CardView) rootView, close, genderOptionsInfo,
          privacyPolicyInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
