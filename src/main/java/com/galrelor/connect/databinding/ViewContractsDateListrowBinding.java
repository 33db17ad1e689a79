/*
 * Binds a list-row layout holding a date text view and a radio button, and exposes both as final
 * fields. inflate creates the row and passes it to bind. bind finds the two children under the
 * root in order and throws a NullPointerException naming the first missing ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewContractsDateListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final RadioButton dateSelectionRadio;

  /**
   * Private, so only bind can create an instance, and only after both lookups succeed.
   */
  private ViewContractsDateListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView date, @NonNull RadioButton dateSelectionRadio) {
    this.rootView = rootView;
    this.date = date;
    this.dateSelectionRadio = dateSelectionRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContractsDateListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the row gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContractsDateListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent only provides layout params here, and
    // the next step attaches the row. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.view_contracts_date_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContractsDateListrowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If date is present but date_selection_radio is absent, the break leaves id set to
    // date_selection_radio, and the exception names it.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_selection_radio;
      RadioButton dateSelectionRadio = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionRadio == null) {
        break missingId;
      }

      // The row's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewContractsDateListrowBinding((ConstraintLayout) rootView, date,
          dateSelectionRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
