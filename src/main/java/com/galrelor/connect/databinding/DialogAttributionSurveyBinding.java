/*
 * Gives typed, non-null references to the views of the dialog_attribution_survey layout: two text
 * prompts, two radio buttons inside a radio group, a submit text view and a divider. Both inflate
 * methods end by passing the inflated root to bind. bind looks up the seven ids in order and fails
 * with a NullPointerException naming the first one it cannot find. getRoot returns the
 * ConstraintLayout that bind received.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogAttributionSurveyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming view to ConstraintLayout before it is
   * stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attributionPrompt;

  @NonNull
  public final TextView attributionSurveyQuestion;

  @NonNull
  public final RadioButton radioAppAttribution;

  @NonNull
  public final RadioButton radioStudioAttribution;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final View surveyOptionTopDivider;

  @NonNull
  public final RadioGroup surveyOptionsRadioGroup;

  /**
   * Private so instances come only from bind after every lookup succeeded; the two RadioButton and
   * three TextView parameters share types, so their order must match the call in bind exactly.
   */
  private DialogAttributionSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attributionPrompt, @NonNull TextView attributionSurveyQuestion,
      @NonNull RadioButton radioAppAttribution, @NonNull RadioButton radioStudioAttribution,
      @NonNull TextView submitButton, @NonNull View surveyOptionTopDivider,
      @NonNull RadioGroup surveyOptionsRadioGroup) {
    this.rootView = rootView;
    this.attributionPrompt = attributionPrompt;
    this.attributionSurveyQuestion = attributionSurveyQuestion;
    this.radioAppAttribution = radioAppAttribution;
    this.radioStudioAttribution = radioStudioAttribution;
    this.submitButton = submitButton;
    this.surveyOptionTopDivider = surveyOptionTopDivider;
    this.surveyOptionsRadioGroup = surveyOptionsRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the inflated root carries no container
   * layout params.
   */
  @NonNull
  public static DialogAttributionSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttributionSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than parent;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_attribution_survey, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must hold this layout and be a ConstraintLayout; calling bind on the wrong hierarchy
   * fails at the first id not found under it.
   */
  @NonNull
  public static DialogAttributionSurveyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the view that was not
    // found; if only submit_button is absent, id ends as R.id.submit_button.
    missingId: {
      id = R.id.attribution_prompt;
      TextView attributionPrompt = ViewBindings.findChildViewById(rootView, id);
      if (attributionPrompt == null) {
        break missingId;
      }

      id = R.id.attribution_survey_question;
      TextView attributionSurveyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (attributionSurveyQuestion == null) {
        break missingId;
      }

      id = R.id.radio_app_attribution;
      RadioButton radioAppAttribution = ViewBindings.findChildViewById(rootView, id);
      if (radioAppAttribution == null) {
        break missingId;
      }

      id = R.id.radio_studio_attribution;
      RadioButton radioStudioAttribution = ViewBindings.findChildViewById(rootView, id);
      if (radioStudioAttribution == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.survey_option_top_divider;
      View surveyOptionTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (surveyOptionTopDivider == null) {
        break missingId;
      }

      id = R.id.survey_options_radio_group;
      RadioGroup surveyOptionsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (surveyOptionsRadioGroup == null) {
        break missingId;
      }

      // Runs only once all seven lookups returned views; the cast fails with ClassCastException
      // for a root of another type.
      return new DialogAttributionSurveyBinding((ConstraintLayout) rootView, attributionPrompt,
          attributionSurveyQuestion, radioAppAttribution, radioStudioAttribution, submitButton,
          surveyOptionTopDivider, surveyOptionsRadioGroup);
    }
    // Converts the failing numeric id to its resource name so the exception message names the
    // layout entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
