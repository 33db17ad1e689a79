/*
 * Binds the help screen's layout to typed references for its text views, a divider and a
 * guideline. inflate creates the tree and passes its root to bind, which looks up eleven child
 * views in a fixed order. The binding is built only when all eleven are found. The first view not
 * found ends bind with a NullPointerException naming its id. The root must be a ConstraintLayout,
 * and that cast happens only after the lookups.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * Every field is final and non-null in any instance, because the only constructor is private and
 * is called only after every lookup succeeds.
 */
public final class FragmentFlexHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonResolveNo;

  @NonNull
  public final TextView buttonResolveYes;

  @NonNull
  public final TextView contactButton;

  @NonNull
  public final TextView contactInstructions;

  @NonNull
  public final TextView faqHeader;

  @NonNull
  public final TextView faqSelector;

  @NonNull
  public final TextView faqSubHeader;

  /**
   * This is typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView resolutionQuestionLabel;

  /**
   * The guideline is looked up and required like the text views, so removing it from the layout
   * makes bind fail even though it is not a TextView.
   */
  @NonNull
  public final Guideline subheaderGuideline;

  @NonNull
  public final TextView subtitle;

  /**
   * Nine parameters share the TextView type, so the argument order in bind must match this order
   * exactly. A swap would compile but bind the wrong views.
   */
  private FragmentFlexHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonResolveNo, @NonNull TextView buttonResolveYes,
      @NonNull TextView contactButton, @NonNull TextView contactInstructions,
      @NonNull TextView faqHeader, @NonNull TextView faqSelector, @NonNull TextView faqSubHeader,
      @NonNull View firstDivider, @NonNull TextView resolutionQuestionLabel,
      @NonNull Guideline subheaderGuideline, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.buttonResolveNo = buttonResolveNo;
    this.buttonResolveYes = buttonResolveYes;
    this.contactButton = contactButton;
    this.contactInstructions = contactInstructions;
    this.faqHeader = faqHeader;
    this.faqSelector = faqSelector;
    this.faqSubHeader = faqSubHeader;
    this.firstDivider = firstDivider;
    this.resolutionQuestionLabel = resolutionQuestionLabel;
    this.subheaderGuideline = subheaderGuideline;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlexHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlexHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root. Attaching is done by the explicit
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flex_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlexHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. A null result breaks out of this block,
    // leaving id set to the view that was not found.
    missingId: {
      id = R.id.button_resolve_no;
      TextView buttonResolveNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonResolveNo == null) {
        break missingId;
      }

      id = R.id.button_resolve_yes;
      TextView buttonResolveYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonResolveYes == null) {
        break missingId;
      }

      id = R.id.contact_button;
      TextView contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.contact_instructions;
      TextView contactInstructions = ViewBindings.findChildViewById(rootView, id);
      if (contactInstructions == null) {
        break missingId;
      }

      id = R.id.faq_header;
      TextView faqHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqHeader == null) {
        break missingId;
      }

      id = R.id.faq_selector;
      TextView faqSelector = ViewBindings.findChildViewById(rootView, id);
      if (faqSelector == null) {
        break missingId;
      }

      id = R.id.faq_sub_header;
      TextView faqSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqSubHeader == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.resolution_question_label;
      TextView resolutionQuestionLabel = ViewBindings.findChildViewById(rootView, id);
      if (resolutionQuestionLabel == null) {
        break missingId;
      }

      id = R.id.subheader_guideline;
      Guideline subheaderGuideline = ViewBindings.findChildViewById(rootView, id);
      if (subheaderGuideline == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups return views. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than earlier.
      return new FragmentFlexHelpBinding((ConstraintLayout) rootView, buttonResolveNo,
          buttonResolveYes, contactButton, contactInstructions, faqHeader, faqSelector, faqSubHeader,
          firstDivider, resolutionQuestionLabel, subheaderGuideline, subtitle);
    }
    // For example, if both faq_header and subtitle are absent, the lookups stop at faq_header, the
    // fifth in order. Only faq_header's resource name appears in the message, and subtitle is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
