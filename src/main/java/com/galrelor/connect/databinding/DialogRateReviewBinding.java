/*
 * Binds the dialog_rate_review layout by collecting nineteen child views into public final fields
 * beside the RelativeLayout root. The children include text views, an EditText, a CheckBox, a
 * rating bar, a rounded image and a spacer. The inflate overloads load the layout and pass its
 * root to bind. bind looks up each child in a fixed order and builds the instance through the
 * private constructor only when every lookup succeeds. A single missing child stops the lookups
 * and raises a NullPointerException naming that child's resource ID, so no instance built by bind
 * has a null field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.CustomRatingBar;
import com.galrelor.views.RoundedImageView;

public final class DialogRateReviewBinding implements ViewBinding {
  /**
   * Set only by bind, which casts its argument to RelativeLayout. getRoot returns it with that
   * type, so callers get RelativeLayout methods without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView askEachTimeHeader;

  @NonNull
  public final TextView dialogRateReviewHeader;

  @NonNull
  public final ImageView dialogReviewCancelDeleteButton;

  @NonNull
  public final TextView dialogReviewDateStaff;

  @NonNull
  public final TextView dialogReviewDeleteButton;

  @NonNull
  public final TextView dialogReviewLocation;

  @NonNull
  public final TextView dialogReviewName;

  @NonNull
  public final CustomRatingBar dialogReviewRating;

  @NonNull
  public final TextView dialogReviewRemainingCharacters;

  @NonNull
  public final TextView dialogReviewReviewTitle;

  @NonNull
  public final TextView dialogReviewSubmitButton;

  @NonNull
  public final EditText dialogReviewText;

  @NonNull
  public final TextView dialogReviewType;

  @NonNull
  public final TextView dialogReviewUserName;

  @NonNull
  public final RoundedImageView dialogReviewUserProfileImage;

  /**
   * Bound as its own field although it is a container. reviewAskEachTimeCheckbox is looked up from
   * the root separately, not through this layout.
   */
  @NonNull
  public final RelativeLayout reviewAskEachTime;

  @NonNull
  public final CheckBox reviewAskEachTimeCheckbox;

  @NonNull
  public final TextView selectedRatingCaption;

  /**
   * Typed as the androidx.legacy Space class, so a view of any other class under the spacer ID,
   * including android.widget.Space, fails the cast in bind.
   */
  @NonNull
  public final Space spacer;

  /**
   * Private, so instances come only from bind, which passes each view only after checking it for
   * null.
   */
  private DialogRateReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView askEachTimeHeader, @NonNull TextView dialogRateReviewHeader,
      @NonNull ImageView dialogReviewCancelDeleteButton,
      @NonNull TextView dialogReviewDateStaff, @NonNull TextView dialogReviewDeleteButton,
      @NonNull TextView dialogReviewLocation, @NonNull TextView dialogReviewName,
      @NonNull CustomRatingBar dialogReviewRating,
      @NonNull TextView dialogReviewRemainingCharacters,
      @NonNull TextView dialogReviewReviewTitle, @NonNull TextView dialogReviewSubmitButton,
      @NonNull EditText dialogReviewText, @NonNull TextView dialogReviewType,
      @NonNull TextView dialogReviewUserName, @NonNull RoundedImageView dialogReviewUserProfileImage,
      @NonNull RelativeLayout reviewAskEachTime, @NonNull CheckBox reviewAskEachTimeCheckbox,
      @NonNull TextView selectedRatingCaption, @NonNull Space spacer) {
    this.rootView = rootView;
    this.askEachTimeHeader = askEachTimeHeader;
    this.dialogRateReviewHeader = dialogRateReviewHeader;
    this.dialogReviewCancelDeleteButton = dialogReviewCancelDeleteButton;
    this.dialogReviewDateStaff = dialogReviewDateStaff;
    this.dialogReviewDeleteButton = dialogReviewDeleteButton;
    this.dialogReviewLocation = dialogReviewLocation;
    this.dialogReviewName = dialogReviewName;
    this.dialogReviewRating = dialogReviewRating;
    this.dialogReviewRemainingCharacters = dialogReviewRemainingCharacters;
    this.dialogReviewReviewTitle = dialogReviewReviewTitle;
    this.dialogReviewSubmitButton = dialogReviewSubmitButton;
    this.dialogReviewText = dialogReviewText;
    this.dialogReviewType = dialogReviewType;
    this.dialogReviewUserName = dialogReviewUserName;
    this.dialogReviewUserProfileImage = dialogReviewUserProfileImage;
    this.reviewAskEachTime = reviewAskEachTime;
    this.reviewAskEachTimeCheckbox = reviewAskEachTimeCheckbox;
    this.selectedRatingCaption = selectedRatingCaption;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the view tree is created unattached and the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false so that LayoutInflater returns the layout's own root instead of
    // the parent. The parent, when given, still supplies the layout parameters.
    View root = inflater.inflate(R.layout.dialog_rate_review, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateReviewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below with id
    // still set. The block cannot be left any other way because it ends in a return.
    missingId: {
      id = R.id.ask_each_time_header;
      TextView askEachTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (askEachTimeHeader == null) {
        break missingId;
      }

      id = R.id.dialog_rate_review_header;
      TextView dialogRateReviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateReviewHeader == null) {
        break missingId;
      }

      id = R.id.dialog_review_cancel_delete_button;
      ImageView dialogReviewCancelDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewCancelDeleteButton == null) {
        break missingId;
      }

      id = R.id.dialog_review_date_staff;
      TextView dialogReviewDateStaff = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewDateStaff == null) {
        break missingId;
      }

      id = R.id.dialog_review_delete_button;
      TextView dialogReviewDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewDeleteButton == null) {
        break missingId;
      }

      id = R.id.dialog_review_location;
      TextView dialogReviewLocation = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewLocation == null) {
        break missingId;
      }

      id = R.id.dialog_review_name;
      TextView dialogReviewName = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewName == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view under this ID that is not a CustomRatingBar causes
      // a ClassCastException here rather than a null.
      id = R.id.dialog_review_rating;
      CustomRatingBar dialogReviewRating = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewRating == null) {
        break missingId;
      }

      id = R.id.dialog_review_remaining_characters;
      TextView dialogReviewRemainingCharacters = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewRemainingCharacters == null) {
        break missingId;
      }

      id = R.id.dialog_review_review_title;
      TextView dialogReviewReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewReviewTitle == null) {
        break missingId;
      }

      id = R.id.dialog_review_submit_button;
      TextView dialogReviewSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewSubmitButton == null) {
        break missingId;
      }

      id = R.id.dialog_review_text;
      // As with the rating bar, the view under dialog_review_text must be an EditText or the
      // assignment throws.
      EditText dialogReviewText = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewText == null) {
        break missingId;
      }

      id = R.id.dialog_review_type;
      TextView dialogReviewType = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewType == null) {
        break missingId;
      }

      id = R.id.dialog_review_user_name;
      TextView dialogReviewUserName = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewUserName == null) {
        break missingId;
      }

      id = R.id.dialog_review_user_profile_image;
      RoundedImageView dialogReviewUserProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewUserProfileImage == null) {
        break missingId;
      }

      id = R.id.review_ask_each_time;
      RelativeLayout reviewAskEachTime = ViewBindings.findChildViewById(rootView, id);
      if (reviewAskEachTime == null) {
        break missingId;
      }

      id = R.id.review_ask_each_time_checkbox;
      CheckBox reviewAskEachTimeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (reviewAskEachTimeCheckbox == null) {
        break missingId;
      }

      id = R.id.selected_rating_caption;
      TextView selectedRatingCaption = ViewBindings.findChildViewById(rootView, id);
      if (selectedRatingCaption == null) {
        break missingId;
      }

      // This is the last check. Passing it means all nineteen lookups found a view.
      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Many arguments share the TextView type, so the compiler would accept two of them swapped.
      // The order must follow the constructor's parameter list exactly.
      return new DialogRateReviewBinding((RelativeLayout) rootView, askEachTimeHeader,
          dialogRateReviewHeader, dialogReviewCancelDeleteButton, dialogReviewDateStaff,
          dialogReviewDeleteButton, dialogReviewLocation, dialogReviewName, dialogReviewRating,
          dialogReviewRemainingCharacters, dialogReviewReviewTitle, dialogReviewSubmitButton,
          dialogReviewText, dialogReviewType, dialogReviewUserName, dialogReviewUserProfileImage,
          reviewAskEachTime, reviewAskEachTimeCheckbox, selectedRatingCaption, spacer);
    }
    // id is the first ID in the order above that had no view. If dialog_review_rating and spacer
    // are both absent, for example, the message names dialog_review_rating. getResourceName gives
    // the full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
