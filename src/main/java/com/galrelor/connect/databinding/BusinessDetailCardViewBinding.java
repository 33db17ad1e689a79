/*
 * Holds typed references to six views of the business_detail_card_view layout: address, name and
 * phone texts, a logo image, a RatingBar and a ratings-count text. Like the appointment times view
 * binding, it inflates the layout straight into a required parent and uses that parent as its
 * root. bind checks each child id before building the binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class BusinessDetailCardViewBinding implements ViewBinding {
  /**
   * A plain View because it is either the parent passed to inflate or the view given directly to
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingsCount;

  @NonNull
  public final ImageView studioLogo;

  @NonNull
  public final TextView studioName;

  @NonNull
  public final TextView studioPhone;

  private BusinessDetailCardViewBinding(@NonNull View rootView, @NonNull TextView address,
      @NonNull RatingBar ratingBar, @NonNull TextView ratingsCount, @NonNull ImageView studioLogo,
      @NonNull TextView studioName, @NonNull TextView studioPhone) {
    this.rootView = rootView;
    this.address = address;
    this.ratingBar = ratingBar;
    this.ratingsCount = ratingsCount;
    this.studioLogo = studioLogo;
    this.studioName = studioName;
    this.studioPhone = studioPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessDetailCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime with the message "parent", because this inflate has no
    // detached mode.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, and bind then looks them up below parent.
    inflater.inflate(R.layout.business_detail_card_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BusinessDetailCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields. The first one that returns null breaks out with its
    // id kept for the message.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // Uses the same rating_bar id constant as the average rating layout, so both bindings locate
      // their RatingBar by one shared id.
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratings_count;
      TextView ratingsCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCount == null) {
        break missingId;
      }

      id = R.id.studio_logo;
      ImageView studioLogo = ViewBindings.findChildViewById(rootView, id);
      if (studioLogo == null) {
        break missingId;
      }

      id = R.id.studio_name;
      TextView studioName = ViewBindings.findChildViewById(rootView, id);
      if (studioName == null) {
        break missingId;
      }

      id = R.id.studio_phone;
      TextView studioPhone = ViewBindings.findChildViewById(rootView, id);
      if (studioPhone == null) {
        break missingId;
      }

      // No cast is applied, so the root can be any View that contains all six children.
      return new BusinessDetailCardViewBinding(rootView, address, ratingBar, ratingsCount,
          studioLogo, studioName, studioPhone);
    }
    // Turns the first missing id into its resource name, so the NullPointerException identifies
    // which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
