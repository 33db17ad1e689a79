/*
 * Inflates the amenities detail card layout straight into a container the caller supplies, then
 * gathers its divider, recycler and studio name views into one immutable holder. inflate adds the
 * layout's views to parent and then binds against parent itself, so getRoot returns that container
 * rather than a new view. bind can also be used on any view that already holds these children. It
 * returns a binding only when every required id is found.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AmenitiesDetailCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View amenitiesDividerLine;

  @NonNull
  public final RecyclerView amenitiesRecycler;

  @NonNull
  public final TextView studioName;

  private AmenitiesDetailCardViewBinding(@NonNull View rootView,
      @NonNull View amenitiesDividerLine, @NonNull RecyclerView amenitiesRecycler,
      @NonNull TextView studioName) {
    this.rootView = rootView;
    this.amenitiesDividerLine = amenitiesDividerLine;
    this.amenitiesRecycler = amenitiesRecycler;
    this.studioName = studioName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AmenitiesDetailCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at runtime. A null parent is therefore rejected here with a
    // message that names the argument, rather than failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate adds the inflated views to parent. That is
    // why its return value is not kept and parent becomes the root given to bind.
    inflater.inflate(R.layout.amenities_detail_card_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AmenitiesDetailCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the id it was searching for,
    // so the code below names the first view that is missing. The return inside the block runs
    // only when all three views were found.
    missingId: {
      id = R.id.amenities_divider_line;
      View amenitiesDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesDividerLine == null) {
        break missingId;
      }

      id = R.id.amenities_recycler;
      RecyclerView amenitiesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesRecycler == null) {
        break missingId;
      }

      id = R.id.studio_name;
      TextView studioName = ViewBindings.findChildViewById(rootView, id);
      if (studioName == null) {
        break missingId;
      }

      return new AmenitiesDetailCardViewBinding(rootView, amenitiesDividerLine, amenitiesRecycler,
          studioName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
