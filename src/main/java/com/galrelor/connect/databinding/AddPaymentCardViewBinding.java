/*
 * Binds the add-card form layout and holds typed references to its ConstraintLayout root and
 * twenty-two views. These include EditTexts paired with TextInputLayouts, a CheckBox with a Group
 * and a label, a ScrollView, a Guideline, a divider, an ImageView, a LoadingOverlay and TextView
 * controls. inflate passes the inflated tree to bind. bind resolves twenty-one views by ID in a
 * fixed order, takes addCardLayout straight from the root, and then either builds the binding
 * through the private constructor or throws naming the first missing ID. Once an instance exists,
 * every field is final and non-null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;
import com.galrelor.views.LearnMoreTextView;
import com.galrelor.views.LoadingOverlay;

public final class AddPaymentCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LearnMoreTextView addACardDisclaimer;

  @NonNull
  public final ScrollView addACardScrollView;

  @NonNull
  public final EditText addCardExpirationEt;

  @NonNull
  public final TextInputLayout addCardExpirationEtLayout;

  /**
   * Same object as rootView, obtained by casting the root in bind rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout addCardLayout;

  @NonNull
  public final ConstraintLayout cardInformationCardViewLayout;

  @NonNull
  public final EditText creditCardEditText;

  @NonNull
  public final TextInputLayout creditCardLayout;

  @NonNull
  public final TextInputLayout cvvLayout;

  /**
   * Typed as plain View, so a view of any class carrying this ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View dividerCreditCardFormFields;

  @NonNull
  public final EditText editTextCvv;

  /**
   * Mirrors the ID R.id.edit_text_first_nanme. bind finds the view by that ID, so renaming only
   * the field does not change which view is bound.
   */
  @NonNull
  public final EditText editTextFirstNanme;

  @NonNull
  public final EditText editTextLastNanme;

  @NonNull
  public final TextInputLayout firstNameLayout;

  /**
   * Guideline is a ConstraintLayout helper view. It is bound like any other child and must exist
   * under this ID for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineVerticalCenter;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ImageView paymentCcCapture;

  @NonNull
  public final CheckBox storeCardCheckbox;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Setting visibility
   * on this field therefore affects those views together, not just one.
   */
  @NonNull
  public final Group storeCardGroup;

  @NonNull
  public final TextView storeCardTextview;

  /**
   * Receives the root twice, as rootView and as addCardLayout. bind passes the same
   * ConstraintLayout for both, and the constructor itself checks nothing.
   */
  private AddPaymentCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LearnMoreTextView addACardDisclaimer, @NonNull ScrollView addACardScrollView,
      @NonNull EditText addCardExpirationEt,
      @NonNull TextInputLayout addCardExpirationEtLayout, @NonNull ConstraintLayout addCardLayout,
      @NonNull ConstraintLayout cardInformationCardViewLayout,
      @NonNull EditText creditCardEditText, @NonNull TextInputLayout creditCardLayout,
      @NonNull TextInputLayout cvvLayout, @NonNull View dividerCreditCardFormFields,
      @NonNull EditText editTextCvv, @NonNull EditText editTextFirstNanme,
      @NonNull EditText editTextLastNanme, @NonNull TextInputLayout firstNameLayout,
      @NonNull Guideline guidelineVerticalCenter, @NonNull TextInputLayout lastNameLayout,
      @NonNull LoadingOverlay loadingOverlay, @NonNull TextView nextButton,
      @NonNull ImageView paymentCcCapture, @NonNull CheckBox storeCardCheckbox,
      @NonNull Group storeCardGroup, @NonNull TextView storeCardTextview) {
    this.rootView = rootView;
    this.addACardDisclaimer = addACardDisclaimer;
    this.addACardScrollView = addACardScrollView;
    this.addCardExpirationEt = addCardExpirationEt;
    this.addCardExpirationEtLayout = addCardExpirationEtLayout;
    this.addCardLayout = addCardLayout;
    this.cardInformationCardViewLayout = cardInformationCardViewLayout;
    this.creditCardEditText = creditCardEditText;
    this.creditCardLayout = creditCardLayout;
    this.cvvLayout = cvvLayout;
    this.dividerCreditCardFormFields = dividerCreditCardFormFields;
    this.editTextCvv = editTextCvv;
    this.editTextFirstNanme = editTextFirstNanme;
    this.editTextLastNanme = editTextLastNanme;
    this.firstNameLayout = firstNameLayout;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.lastNameLayout = lastNameLayout;
    this.loadingOverlay = loadingOverlay;
    this.nextButton = nextButton;
    this.paymentCcCapture = paymentCcCapture;
    this.storeCardCheckbox = storeCardCheckbox;
    this.storeCardGroup = storeCardGroup;
    this.storeCardTextview = storeCardTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and nothing is attached.
   */
  @NonNull
  public static AddPaymentCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout params, then attaches with addView when asked, so
   * the returned root is always the layout root. Passing attachToParent as true with a null parent
   * fails at addView.
   */
  @NonNull
  public static AddPaymentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_payment_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentCardViewBinding bind(@NonNull View rootView) {
    // Records which ID is being resolved. After a break, it names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order and the first null ends the block, so only the earliest missing
      // view is reported even when several are absent. If rootView is not a ViewGroup,
      // findChildViewById returns null and this first ID is the one reported.
      id = R.id.add_a_card_disclaimer;
      LearnMoreTextView addACardDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (addACardDisclaimer == null) {
        break missingId;
      }

      id = R.id.add_a_card_scroll_view;
      ScrollView addACardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (addACardScrollView == null) {
        break missingId;
      }

      id = R.id.add_card_expiration_et;
      EditText addCardExpirationEt = ViewBindings.findChildViewById(rootView, id);
      if (addCardExpirationEt == null) {
        break missingId;
      }

      id = R.id.add_card_expiration_et_layout;
      TextInputLayout addCardExpirationEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardExpirationEtLayout == null) {
        break missingId;
      }

      // Taken by cast, not lookup, since findChildViewById searches only rootView's children. The
      // cast comes after four lookups, so a missing disclaimer, scroll view or expiration view is
      // reported before a wrong root type would raise ClassCastException.
      ConstraintLayout addCardLayout = (ConstraintLayout) rootView;

      id = R.id.card_information_card_view_layout;
      ConstraintLayout cardInformationCardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInformationCardViewLayout == null) {
        break missingId;
      }

      id = R.id.credit_card_edit_text;
      EditText creditCardEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardEditText == null) {
        break missingId;
      }

      id = R.id.credit_card_layout;
      TextInputLayout creditCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLayout == null) {
        break missingId;
      }

      id = R.id.cvv_layout;
      TextInputLayout cvvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvvLayout == null) {
        break missingId;
      }

      id = R.id.divider_credit_card_form_fields;
      // Bound as View, so this lookup can fail only when the ID is absent, never because of the
      // view's type.
      View dividerCreditCardFormFields = ViewBindings.findChildViewById(rootView, id);
      if (dividerCreditCardFormFields == null) {
        break missingId;
      }

      id = R.id.edit_text_cvv;
      EditText editTextCvv = ViewBindings.findChildViewById(rootView, id);
      if (editTextCvv == null) {
        break missingId;
      }

      id = R.id.edit_text_first_nanme;
      EditText editTextFirstNanme = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstNanme == null) {
        break missingId;
      }

      id = R.id.edit_text_last_nanme;
      EditText editTextLastNanme = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastNanme == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_center;
      Guideline guidelineVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalCenter == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // Typed as LoadingOverlay, so a view with this ID of an unrelated class fails the implicit
      // cast at this assignment.
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.payment_cc_capture;
      ImageView paymentCcCapture = ViewBindings.findChildViewById(rootView, id);
      if (paymentCcCapture == null) {
        break missingId;
      }

      id = R.id.store_card_checkbox;
      CheckBox storeCardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (storeCardCheckbox == null) {
        break missingId;
      }

      id = R.id.store_card_group;
      Group storeCardGroup = ViewBindings.findChildViewById(rootView, id);
      if (storeCardGroup == null) {
        break missingId;
      }

      id = R.id.store_card_textview;
      TextView storeCardTextview = ViewBindings.findChildViewById(rootView, id);
      if (storeCardTextview == null) {
        break missingId;
      }

      // This root cast repeats the one made for addCardLayout and succeeds whenever that one did.
      return new AddPaymentCardViewBinding((ConstraintLayout) rootView, addACardDisclaimer,
          addACardScrollView, addCardExpirationEt, addCardExpirationEtLayout, addCardLayout,
          cardInformationCardViewLayout, creditCardEditText, creditCardLayout, cvvLayout,
          dividerCreditCardFormFields, editTextCvv, editTextFirstNanme, editTextLastNanme,
          firstNameLayout, guidelineVerticalCenter, lastNameLayout, loadingOverlay, nextButton,
          paymentCcCapture, storeCardCheckbox, storeCardGroup, storeCardTextview);
    }
    // Runs only on the break path. getResourceName maps the saved ID to its full resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
