/*
 * Binds a ConstraintLayout-rooted layout to fifteen typed descendants: ten TextViews, an EditText,
 * a Barrier, a nested ConstraintLayout and two plain Views. inflate builds the tree and hands its
 * root to bind. bind looks up every ID in declaration order and either passes all fifteen views to
 * the private constructor or throws, naming the first one not found. The resulting holder is
 * immutable, so callers read these fields instead of searching the tree again.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentCreditRequestBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final EditText creditReasonDetails;

  /**
   * A Barrier is a View subclass, so it is found by ID and null-checked like any other view. A
   * missing barrier therefore fails bind too.
   */
  @NonNull
  public final Barrier creditRequestBarrier;

  /**
   * A ConstraintLayout inside the root, held separately. It is found by its own ID and is not the
   * object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout expandedCreditRequestReason;

  @NonNull
  public final TextView feedbackSelector;

  /**
   * The two dividers are typed as plain View, so any view class under these IDs binds without a
   * cast failure.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView reasonQuestion;

  @NonNull
  public final TextView requestCreditSelector;

  @NonNull
  public final View secondDivider;

  /**
   * The five selector TextViews are separate fields, each found under its own ID; the binding does
   * not group them.
   */
  @NonNull
  public final TextView selectorReasonAudio;

  @NonNull
  public final TextView selectorReasonNoAccess;

  @NonNull
  public final TextView selectorReasonNoLink;

  @NonNull
  public final TextView selectorReasonOther;

  @NonNull
  public final TextView selectorReasonVideo;

  @NonNull
  public final TextView subtitle;

  /**
   * Fifteen parameters in the same order as the fields and the lookups in bind. Ten are TextViews,
   * so swapping any two of those arguments still compiles but points the fields at the wrong
   * views.
   */
  private FragmentCreditRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueButton, @NonNull EditText creditReasonDetails,
      @NonNull Barrier creditRequestBarrier,
      @NonNull ConstraintLayout expandedCreditRequestReason, @NonNull TextView feedbackSelector,
      @NonNull View firstDivider, @NonNull TextView reasonQuestion,
      @NonNull TextView requestCreditSelector, @NonNull View secondDivider,
      @NonNull TextView selectorReasonAudio, @NonNull TextView selectorReasonNoAccess,
      @NonNull TextView selectorReasonNoLink, @NonNull TextView selectorReasonOther,
      @NonNull TextView selectorReasonVideo, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.creditReasonDetails = creditReasonDetails;
    this.creditRequestBarrier = creditRequestBarrier;
    this.expandedCreditRequestReason = expandedCreditRequestReason;
    this.feedbackSelector = feedbackSelector;
    this.firstDivider = firstDivider;
    this.reasonQuestion = reasonQuestion;
    this.requestCreditSelector = requestCreditSelector;
    this.secondDivider = secondDivider;
    this.selectorReasonAudio = selectorReasonAudio;
    this.selectorReasonNoAccess = selectorReasonNoAccess;
    this.selectorReasonNoLink = selectorReasonNoLink;
    this.selectorReasonOther = selectorReasonOther;
    this.selectorReasonVideo = selectorReasonVideo;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root rather than the parent, which
    // is what bind expects. If attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_credit_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so a break leaves id pointing at the first view not found. The
    // remaining IDs are skipped.
    missingId: {
      id = R.id.continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.credit_reason_details;
      // The assignment casts the found view to EditText. A plain TextView under
      // credit_reason_details would throw ClassCastException rather than the missing-view error.
      EditText creditReasonDetails = ViewBindings.findChildViewById(rootView, id);
      if (creditReasonDetails == null) {
        break missingId;
      }

      id = R.id.credit_request_barrier;
      Barrier creditRequestBarrier = ViewBindings.findChildViewById(rootView, id);
      if (creditRequestBarrier == null) {
        break missingId;
      }

      id = R.id.expanded_credit_request_reason;
      ConstraintLayout expandedCreditRequestReason = ViewBindings.findChildViewById(rootView, id);
      if (expandedCreditRequestReason == null) {
        break missingId;
      }

      id = R.id.feedback_selector;
      TextView feedbackSelector = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSelector == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.reason_question;
      TextView reasonQuestion = ViewBindings.findChildViewById(rootView, id);
      if (reasonQuestion == null) {
        break missingId;
      }

      id = R.id.request_credit_selector;
      TextView requestCreditSelector = ViewBindings.findChildViewById(rootView, id);
      if (requestCreditSelector == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.selector_reason_audio;
      TextView selectorReasonAudio = ViewBindings.findChildViewById(rootView, id);
      if (selectorReasonAudio == null) {
        break missingId;
      }

      id = R.id.selector_reason_no_access;
      TextView selectorReasonNoAccess = ViewBindings.findChildViewById(rootView, id);
      if (selectorReasonNoAccess == null) {
        break missingId;
      }

      id = R.id.selector_reason_no_link;
      TextView selectorReasonNoLink = ViewBindings.findChildViewById(rootView, id);
      if (selectorReasonNoLink == null) {
        break missingId;
      }

      id = R.id.selector_reason_other;
      TextView selectorReasonOther = ViewBindings.findChildViewById(rootView, id);
      if (selectorReasonOther == null) {
        break missingId;
      }

      id = R.id.selector_reason_video;
      TextView selectorReasonVideo = ViewBindings.findChildViewById(rootView, id);
      if (selectorReasonVideo == null) {
        break missingId;
      }

      // Final lookup: reaching the constructor means all fifteen IDs resolved below rootView.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Another root type throws
      // ClassCastException here, even after all lookups succeed.
      return new FragmentCreditRequestBinding((ConstraintLayout) rootView, continueButton,
          creditReasonDetails, creditRequestBarrier, expandedCreditRequestReason, feedbackSelector,
          firstDivider, reasonQuestion, requestCreditSelector, secondDivider, selectorReasonAudio,
          selectorReasonNoAccess, selectorReasonNoLink, selectorReasonOther, selectorReasonVideo,
          subtitle);
    }
    // Example: if subtitle alone is absent, fourteen lookups pass and id ends at R.id.subtitle.
    // Its full resource name is appended to the message, and a NullPointerException is thrown
    // instead of a holder being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
