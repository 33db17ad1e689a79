/*
 * Binds the links card, whose header, email, phone and website text views are inflated straight
 * into a parent the caller supplies rather than under a root of their own. inflate therefore
 * requires a parent, attaches the layout to it and binds the parent itself, so getRoot returns
 * that parent. bind looks up the four text views in order and throws a NullPointerException naming
 * the first one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewLinksCardBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind. Through inflate it is the parent container, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView linksCardEmail;

  @NonNull
  public final TextView linksCardHeader;

  @NonNull
  public final TextView linksCardPhone;

  @NonNull
  public final TextView linksCardWebsite;

  private ViewLinksCardBinding(@NonNull View rootView, @NonNull TextView linksCardEmail,
      @NonNull TextView linksCardHeader, @NonNull TextView linksCardPhone,
      @NonNull TextView linksCardWebsite) {
    this.rootView = rootView;
    this.linksCardEmail = linksCardEmail;
    this.linksCardHeader = linksCardHeader;
    this.linksCardPhone = linksCardPhone;
    this.linksCardWebsite = linksCardWebsite;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinksCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout is attached to parent and bind then searches it. A null
    // parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent, because attachToRoot is true
    // for a non-null root, so no separate addView is needed.
    inflater.inflate(R.layout.view_links_card, parent);
    // bind searches all of parent. If parent already holds a view with one of these ids, that view
    // may be the one that gets bound.
    return bind(parent);
  }

  @NonNull
  public static ViewLinksCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // If header, phone and website exist but links_card_email does not, the very first break fires
    // and only links_card_email is named.
    missingId: {
      id = R.id.links_card_email;
      TextView linksCardEmail = ViewBindings.findChildViewById(rootView, id);
      if (linksCardEmail == null) {
        break missingId;
      }

      id = R.id.links_card_header;
      TextView linksCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (linksCardHeader == null) {
        break missingId;
      }

      id = R.id.links_card_phone;
      TextView linksCardPhone = ViewBindings.findChildViewById(rootView, id);
      if (linksCardPhone == null) {
        break missingId;
      }

      id = R.id.links_card_website;
      TextView linksCardWebsite = ViewBindings.findChildViewById(rootView, id);
      if (linksCardWebsite == null) {
        break missingId;
      }

      // No cast: rootView is kept as a plain View, so any view type is accepted as the root.
      return new ViewLinksCardBinding(rootView, linksCardEmail, linksCardHeader, linksCardPhone,
          linksCardWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
