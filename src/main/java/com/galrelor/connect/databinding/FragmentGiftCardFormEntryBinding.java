/*
 * Wraps the gift-card form entry layout, rooted in a ConstraintLayout, and exposes its views as
 * final fields: five TextInputLayout and EditText pairs, two header text views, a next-button text
 * view and an included business header held as a nested binding. Both inflate overloads produce
 * the root view and pass it to bind, which looks up all fourteen children by id in a fixed order
 * before calling the private constructor. A binding therefore exists only when every child was
 * found. The first absent child stops binding with a NullPointerException that names its resource.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;

public final class FragmentGiftCardFormEntryBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is filled only from bind's cast, so bind needs a ConstraintLayout
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView giftCardFormNextButton;

  /**
   * Each form input is held as two fields, the TextInputLayout and the EditText, and bind looks
   * them up under separate ids.
   */
  @NonNull
  public final TextInputLayout giftCardPersonalMessage;

  @NonNull
  public final EditText giftCardPersonalMessageEditText;

  @NonNull
  public final TextInputLayout giftCardRecipientConfirmEmailAddress;

  @NonNull
  public final EditText giftCardRecipientConfirmEmailAddressEditText;

  @NonNull
  public final TextInputLayout giftCardRecipientEmailAddress;

  @NonNull
  public final EditText giftCardRecipientEmailAddressEditText;

  @NonNull
  public final TextInputLayout giftCardRecipientFullName;

  @NonNull
  public final EditText giftCardRecipientFullNameEditText;

  @NonNull
  public final TextInputLayout giftCardRecipientSubject;

  @NonNull
  public final EditText giftCardRecipientSubjectEditText;

  @NonNull
  public final TextView messageHeader;

  /**
   * Holds a nested binding rather than a view: bind passes the view found under
   * new_checkout_business_header to BusinessListItemBinding.bind and stores what it returns.
   */
  @NonNull
  public final BusinessListItemBinding newCheckoutBusinessHeader;

  @NonNull
  public final TextView recipientHeader;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private FragmentGiftCardFormEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView giftCardFormNextButton,
      @NonNull TextInputLayout giftCardPersonalMessage,
      @NonNull EditText giftCardPersonalMessageEditText,
      @NonNull TextInputLayout giftCardRecipientConfirmEmailAddress,
      @NonNull EditText giftCardRecipientConfirmEmailAddressEditText,
      @NonNull TextInputLayout giftCardRecipientEmailAddress,
      @NonNull EditText giftCardRecipientEmailAddressEditText,
      @NonNull TextInputLayout giftCardRecipientFullName,
      @NonNull EditText giftCardRecipientFullNameEditText,
      @NonNull TextInputLayout giftCardRecipientSubject,
      @NonNull EditText giftCardRecipientSubjectEditText, @NonNull TextView messageHeader,
      @NonNull BusinessListItemBinding newCheckoutBusinessHeader,
      @NonNull TextView recipientHeader) {
    this.rootView = rootView;
    this.giftCardFormNextButton = giftCardFormNextButton;
    this.giftCardPersonalMessage = giftCardPersonalMessage;
    this.giftCardPersonalMessageEditText = giftCardPersonalMessageEditText;
    this.giftCardRecipientConfirmEmailAddress = giftCardRecipientConfirmEmailAddress;
    this.giftCardRecipientConfirmEmailAddressEditText = giftCardRecipientConfirmEmailAddressEditText;
    this.giftCardRecipientEmailAddress = giftCardRecipientEmailAddress;
    this.giftCardRecipientEmailAddressEditText = giftCardRecipientEmailAddressEditText;
    this.giftCardRecipientFullName = giftCardRecipientFullName;
    this.giftCardRecipientFullNameEditText = giftCardRecipientFullNameEditText;
    this.giftCardRecipientSubject = giftCardRecipientSubject;
    this.giftCardRecipientSubjectEditText = giftCardRecipientSubjectEditText;
    this.messageHeader = messageHeader;
    this.newCheckoutBusinessHeader = newCheckoutBusinessHeader;
    this.recipientHeader = recipientHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static FragmentGiftCardFormEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardFormEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the parent only supplies layout params;
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_gift_card_form_entry, parent, false);
    // When attaching is requested, parent must be non-null. The view is added before bind runs, so
    // a bind failure still leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id is set before each lookup so that the shared exit after the labelled block can report
   * which child was absent. Example: if every view up to gift_card_recipient_subject exists but
   * gift_card_recipient_subject_edit_text does not, id holds the edit-text id when the break runs,
   * and the message ends with that resource name.
   */
  @NonNull
  public static FragmentGiftCardFormEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gift_card_form_next_button;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view matches.
      TextView giftCardFormNextButton = ViewBindings.findChildViewById(rootView, id);
      if (giftCardFormNextButton == null) {
        break missingId;
      }

      id = R.id.gift_card_personal_message;
      TextInputLayout giftCardPersonalMessage = ViewBindings.findChildViewById(rootView, id);
      if (giftCardPersonalMessage == null) {
        break missingId;
      }

      id = R.id.gift_card_personal_message_edit_text;
      EditText giftCardPersonalMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardPersonalMessageEditText == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_confirm_email_address;
      TextInputLayout giftCardRecipientConfirmEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientConfirmEmailAddress == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_confirm_email_address_edit_text;
      EditText giftCardRecipientConfirmEmailAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientConfirmEmailAddressEditText == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_email_address;
      TextInputLayout giftCardRecipientEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientEmailAddress == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_email_address_edit_text;
      EditText giftCardRecipientEmailAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientEmailAddressEditText == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_full_name;
      TextInputLayout giftCardRecipientFullName = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientFullName == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_full_name_edit_text;
      EditText giftCardRecipientFullNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientFullNameEditText == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_subject;
      TextInputLayout giftCardRecipientSubject = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientSubject == null) {
        break missingId;
      }

      id = R.id.gift_card_recipient_subject_edit_text;
      EditText giftCardRecipientSubjectEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRecipientSubjectEditText == null) {
        break missingId;
      }

      id = R.id.message_header;
      TextView messageHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      id = R.id.new_checkout_business_header;
      // Typed as a plain View because it only serves as input to the nested binding.
      View newCheckoutBusinessHeader = ViewBindings.findChildViewById(rootView, id);
      if (newCheckoutBusinessHeader == null) {
        break missingId;
      }
      // Built as soon as its root is found, before recipient_header is checked. Its result, not
      // the raw view, goes to the constructor.
      BusinessListItemBinding binding_newCheckoutBusinessHeader = BusinessListItemBinding.bind(newCheckoutBusinessHeader);

      id = R.id.recipient_header;
      TextView recipientHeader = ViewBindings.findChildViewById(rootView, id);
      if (recipientHeader == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentGiftCardFormEntryBinding((ConstraintLayout) rootView,
          giftCardFormNextButton, giftCardPersonalMessage, giftCardPersonalMessageEditText,
          giftCardRecipientConfirmEmailAddress, giftCardRecipientConfirmEmailAddressEditText,
          giftCardRecipientEmailAddress, giftCardRecipientEmailAddressEditText,
          giftCardRecipientFullName, giftCardRecipientFullNameEditText, giftCardRecipientSubject,
          giftCardRecipientSubjectEditText, messageHeader, binding_newCheckoutBusinessHeader,
          recipientHeader);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
