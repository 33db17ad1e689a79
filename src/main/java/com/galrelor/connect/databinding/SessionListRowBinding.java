/*
 * Binds a list-row layout made of a RelativeLayout root holding a divider, an inner RelativeLayout
 * and three TextViews. inflate creates the row and hands it to bind, which fetches the five
 * children by id in field order. bind returns a binding with all five, or throws a
 * NullPointerException naming the first id not found.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class SessionListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  /**
   * layout is a child found by id, a different view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView sessionExp;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView sessionRemainingText;

  private SessionListRowBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull RelativeLayout layout, @NonNull TextView sessionExp, @NonNull TextView sessionName,
      @NonNull TextView sessionRemainingText) {
    this.rootView = rootView;
    this.divider = divider;
    this.layout = layout;
    this.sessionExp = sessionExp;
    this.sessionName = sessionName;
    this.sessionRemainingText = sessionRemainingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This form neither gives the row a parent nor attaches it, so a list adapter or other caller
   * must add getRoot() itself.
   */
  @NonNull
  public static SessionListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies the root's layout params, and the addView call below does
    // the attaching; that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.session_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionListRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named.
    int id;
    // A break skips the return and lands on the throw. A row missing session_exp, for instance,
    // reports that id, and session_name and session_remaining_text are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.session_exp;
      TextView sessionExp = ViewBindings.findChildViewById(rootView, id);
      if (sessionExp == null) {
        break missingId;
      }

      id = R.id.session_name;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.session_remaining_text;
      TextView sessionRemainingText = ViewBindings.findChildViewById(rootView, id);
      if (sessionRemainingText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // with ClassCastException.
      return new SessionListRowBinding((RelativeLayout) rootView, divider, layout, sessionExp,
          sessionName, sessionRemainingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
