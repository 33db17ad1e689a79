/*
 * Wraps the radio button list row layout, whose FrameLayout root holds a text view and a radio
 * button, and gives callers direct references to both. The inflate methods create the layout and
 * pass it to bind. bind resolves both children by ID and either returns the holder or throws,
 * naming the missing child.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewRadioButtonListrowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final RadioButton radioButton;

  private ViewRadioButtonListrowBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonText, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadioButtonListrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRadioButtonListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards, so bind gets the row root and not the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_radio_button_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRadioButtonListrowBinding bind(@NonNull View rootView) {
    int id;
    // The button text is checked before the radio button. If both are missing, the exception names
    // button_text.
    missingId: {
      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The root cast waits until here, so a root that is not a FrameLayout fails only after both
      // children are found.
      return new ViewRadioButtonListrowBinding((FrameLayout) rootView, buttonText, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
