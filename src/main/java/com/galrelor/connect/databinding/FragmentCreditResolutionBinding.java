/*
 * Binds the credit resolution fragment layout's child views to typed fields, so callers can reach
 * them without repeating id lookups. Both inflate methods inflate the same layout and then call
 * bind. A caller can also pass a root it inflated itself straight to bind. bind looks up eleven
 * child views by id, in the order the fields are declared, and throws at the first one it cannot
 * find. Otherwise it hands all eleven to the private constructor, and the final fields keep those
 * views for the life of the binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentCreditResolutionBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the same object bind received, after the cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backToProfileTextview;

  @NonNull
  public final TextView creditResolutionHeader;

  @NonNull
  public final TextView exploreClassesTextview;

  @NonNull
  public final TextView fromRequestMessage;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides every view it references at
   * once.
   */
  @NonNull
  public final Group fromRequestMessagingGroup;

  @NonNull
  public final TextView fromRequestProcessingMessage;

  @NonNull
  public final TextView fromRequestTopMessage;

  @NonNull
  public final TextView fromTroubleshootMessage;

  /**
   * Like fromRequestMessagingGroup, a Group whose visibility change reaches each view it
   * references. It is independent of the other group, so changing one leaves the other as it was.
   */
  @NonNull
  public final Group fromTroubleshootMessagingGroup;

  @NonNull
  public final TextView fromTroubleshootSubtitle;

  /**
   * A Barrier has no content of its own. It marks an edge placed from the views it references, and
   * other views in the layout can be constrained to that edge.
   */
  @NonNull
  public final Barrier messagingBarrier;

  /**
   * Private, so every instance comes from bind and holds only views that bind has already found
   * non-null.
   */
  private FragmentCreditResolutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backToProfileTextview, @NonNull TextView creditResolutionHeader,
      @NonNull TextView exploreClassesTextview, @NonNull TextView fromRequestMessage,
      @NonNull Group fromRequestMessagingGroup, @NonNull TextView fromRequestProcessingMessage,
      @NonNull TextView fromRequestTopMessage, @NonNull TextView fromTroubleshootMessage,
      @NonNull Group fromTroubleshootMessagingGroup, @NonNull TextView fromTroubleshootSubtitle,
      @NonNull Barrier messagingBarrier) {
    this.rootView = rootView;
    this.backToProfileTextview = backToProfileTextview;
    this.creditResolutionHeader = creditResolutionHeader;
    this.exploreClassesTextview = exploreClassesTextview;
    this.fromRequestMessage = fromRequestMessage;
    this.fromRequestMessagingGroup = fromRequestMessagingGroup;
    this.fromRequestProcessingMessage = fromRequestProcessingMessage;
    this.fromRequestTopMessage = fromRequestTopMessage;
    this.fromTroubleshootMessage = fromTroubleshootMessage;
    this.fromTroubleshootMessagingGroup = fromTroubleshootMessagingGroup;
    this.fromTroubleshootSubtitle = fromTroubleshootSubtitle;
    this.messagingBarrier = messagingBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container, and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static FragmentCreditResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params. Attaching is done by
    // the explicit addView below, so root stays the inflated layout instead of becoming parent.
    View root = inflater.inflate(R.layout.fragment_credit_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout containing every id below. A missing id ends in
   * NullPointerException, and a root of another type ends in ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentCreditResolutionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup. For example, if only credit_resolution_header is
      // absent, the first lookup succeeds and the second returns null. id then still holds
      // R.id.credit_resolution_header, so the message names that view.
      id = R.id.back_to_profile_textview;
      TextView backToProfileTextview = ViewBindings.findChildViewById(rootView, id);
      if (backToProfileTextview == null) {
        break missingId;
      }

      id = R.id.credit_resolution_header;
      TextView creditResolutionHeader = ViewBindings.findChildViewById(rootView, id);
      if (creditResolutionHeader == null) {
        break missingId;
      }

      id = R.id.exploreClassesTextview;
      TextView exploreClassesTextview = ViewBindings.findChildViewById(rootView, id);
      if (exploreClassesTextview == null) {
        break missingId;
      }

      id = R.id.from_request_message;
      TextView fromRequestMessage = ViewBindings.findChildViewById(rootView, id);
      if (fromRequestMessage == null) {
        break missingId;
      }

      id = R.id.from_request_messaging_group;
      Group fromRequestMessagingGroup = ViewBindings.findChildViewById(rootView, id);
      if (fromRequestMessagingGroup == null) {
        break missingId;
      }

      id = R.id.from_request_processing_message;
      TextView fromRequestProcessingMessage = ViewBindings.findChildViewById(rootView, id);
      if (fromRequestProcessingMessage == null) {
        break missingId;
      }

      id = R.id.from_request_top_message;
      TextView fromRequestTopMessage = ViewBindings.findChildViewById(rootView, id);
      if (fromRequestTopMessage == null) {
        break missingId;
      }

      id = R.id.from_troubleshoot_message;
      TextView fromTroubleshootMessage = ViewBindings.findChildViewById(rootView, id);
      if (fromTroubleshootMessage == null) {
        break missingId;
      }

      id = R.id.from_troubleshoot_messaging_group;
      Group fromTroubleshootMessagingGroup = ViewBindings.findChildViewById(rootView, id);
      if (fromTroubleshootMessagingGroup == null) {
        break missingId;
      }

      id = R.id.from_troubleshoot_subtitle;
      TextView fromTroubleshootSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fromTroubleshootSubtitle == null) {
        break missingId;
      }

      id = R.id.messaging_barrier;
      Barrier messagingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (messagingBarrier == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root's type is first checked here, so a
      // wrong root type fails only after every child was found.
      return new FragmentCreditResolutionBinding((ConstraintLayout) rootView, backToProfileTextview,
          creditResolutionHeader, exploreClassesTextview, fromRequestMessage,
          fromRequestMessagingGroup, fromRequestProcessingMessage, fromRequestTopMessage,
          fromTroubleshootMessage, fromTroubleshootMessagingGroup, fromTroubleshootSubtitle,
          messagingBarrier);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
