/*
 * Binds the dialog_number_entry layout, a LinearLayout root, to typed references for its
 * number-entry controls. These are a backspace image, cancel and enter texts, a currency symbol, a
 * NumberEntryView keypad, an EditText, a header, a subheader and a ProgressBar. inflate creates
 * the tree from R.layout.dialog_number_entry and passes it to bind. bind checks all nine children
 * in order and only then calls the private constructor. As a result, each field can be used
 * without null checks, and no input handling or formatting takes place here.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.lib.NumberEntryView;

/**
 * Instances come only from bind, through the private constructor. The view tree belongs to whoever
 * inflated it or passed it in, and this object only keeps references into it.
 */
public final class DialogNumberEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogNumberEntryBackspace;

  @NonNull
  public final TextView dialogNumberEntryCancel;

  @NonNull
  public final TextView dialogNumberEntryCurrencySymbol;

  /**
   * Custom keypad view, stored with its own type so callers can reach its methods without casting.
   */
  @NonNull
  public final NumberEntryView dialogNumberEntryDigits;

  @NonNull
  public final EditText dialogNumberEntryEdittext;

  @NonNull
  public final TextView dialogNumberEntryEnter;

  @NonNull
  public final TextView dialogNumberEntryHeader;

  @NonNull
  public final ProgressBar dialogNumberEntryLoading;

  @NonNull
  public final TextView dialogNumberEntrySubheader;

  private DialogNumberEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogNumberEntryBackspace, @NonNull TextView dialogNumberEntryCancel,
      @NonNull TextView dialogNumberEntryCurrencySymbol,
      @NonNull NumberEntryView dialogNumberEntryDigits, @NonNull EditText dialogNumberEntryEdittext,
      @NonNull TextView dialogNumberEntryEnter, @NonNull TextView dialogNumberEntryHeader,
      @NonNull ProgressBar dialogNumberEntryLoading,
      @NonNull TextView dialogNumberEntrySubheader) {
    this.rootView = rootView;
    this.dialogNumberEntryBackspace = dialogNumberEntryBackspace;
    this.dialogNumberEntryCancel = dialogNumberEntryCancel;
    this.dialogNumberEntryCurrencySymbol = dialogNumberEntryCurrencySymbol;
    this.dialogNumberEntryDigits = dialogNumberEntryDigits;
    this.dialogNumberEntryEdittext = dialogNumberEntryEdittext;
    this.dialogNumberEntryEnter = dialogNumberEntryEnter;
    this.dialogNumberEntryHeader = dialogNumberEntryHeader;
    this.dialogNumberEntryLoading = dialogNumberEntryLoading;
    this.dialogNumberEntrySubheader = dialogNumberEntrySubheader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, even when a parent is given, keeps the root detached
    // until the explicit addView. Skipping that call would leave the returned views outside any
    // hierarchy when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_number_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each step first sets id, then looks up the view and breaks out on null. So if the backspace
    // and cancel views exist but dialog_number_entry_currency_symbol does not, id still holds that
    // symbol's resource, the six later lookups are skipped, and the error names it.
    missingId: {
      id = R.id.dialog_number_entry_backspace;
      ImageView dialogNumberEntryBackspace = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryBackspace == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_cancel;
      TextView dialogNumberEntryCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryCancel == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_currency_symbol;
      TextView dialogNumberEntryCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_digits;
      NumberEntryView dialogNumberEntryDigits = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryDigits == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_edittext;
      // A view with this id that is not an EditText fails here with ClassCastException, because
      // the assignment casts the generic lookup result to the local's type.
      EditText dialogNumberEntryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryEdittext == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_enter;
      TextView dialogNumberEntryEnter = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryEnter == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_header;
      TextView dialogNumberEntryHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryHeader == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_loading;
      ProgressBar dialogNumberEntryLoading = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntryLoading == null) {
        break missingId;
      }

      id = R.id.dialog_number_entry_subheader;
      TextView dialogNumberEntrySubheader = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumberEntrySubheader == null) {
        break missingId;
      }

      // This point is reached only after all nine lookups succeed. The root cast requires the
      // layout's top element to be a LinearLayout.
      return new DialogNumberEntryBinding((LinearLayout) rootView, dialogNumberEntryBackspace,
          dialogNumberEntryCancel, dialogNumberEntryCurrencySymbol, dialogNumberEntryDigits,
          dialogNumberEntryEdittext, dialogNumberEntryEnter, dialogNumberEntryHeader,
          dialogNumberEntryLoading, dialogNumberEntrySubheader);
    }
    // This runs only after a break, so id always holds the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
