/*
 * Binds the gift-card style and value layout, rooted in a ScrollView, and exposes its parts as
 * final fields: a divider, date and value title and text views, two section headers, a next-button
 * text view, a RecyclerView and an included business header held as a nested binding. The inflate
 * overloads produce the root and pass it to bind, which looks up ten children by id in a fixed
 * order. A binding is built only when all of them are present. Otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentGiftCardStyleValueBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Kept as a plain View because bind only needs the id to exist, not any particular widget type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView gcDateText;

  @NonNull
  public final TextView gcDateTitle;

  @NonNull
  public final TextView gcValueText;

  @NonNull
  public final TextView gcValueTitle;

  /**
   * Uses the same R.id.gift_card_form_next_button as the form entry binding. Lookups are confined
   * to this root, so the shared id finds only this layout's view.
   */
  @NonNull
  public final TextView giftCardFormNextButton;

  @NonNull
  public final RecyclerView giftCardImageSelectorRecycler;

  /**
   * Not a view: bind passes the view found under new_checkout_business_header to
   * BusinessListItemBinding.bind and stores what it returns.
   */
  @NonNull
  public final BusinessListItemBinding newCheckoutBusinessHeader;

  @NonNull
  public final TextView selectDateHeader;

  @NonNull
  public final TextView selectStyleHeader;

  /**
   * Private, so instances come only from bind once every child has been found.
   */
  private FragmentGiftCardStyleValueBinding(@NonNull ScrollView rootView, @NonNull View divider,
      @NonNull TextView gcDateText, @NonNull TextView gcDateTitle, @NonNull TextView gcValueText,
      @NonNull TextView gcValueTitle, @NonNull TextView giftCardFormNextButton,
      @NonNull RecyclerView giftCardImageSelectorRecycler,
      @NonNull BusinessListItemBinding newCheckoutBusinessHeader,
      @NonNull TextView selectDateHeader, @NonNull TextView selectStyleHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.gcDateText = gcDateText;
    this.gcDateTitle = gcDateTitle;
    this.gcValueText = gcValueText;
    this.gcValueTitle = gcValueTitle;
    this.giftCardFormNextButton = giftCardFormNextButton;
    this.giftCardImageSelectorRecycler = giftCardImageSelectorRecycler;
    this.newCheckoutBusinessHeader = newCheckoutBusinessHeader;
    this.selectDateHeader = selectDateHeader;
    this.selectStyleHeader = selectStyleHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCardStyleValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardStyleValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params. When attaching, parent must
    // be non-null, and the root is added before bind runs.
    View root = inflater.inflate(R.layout.fragment_gift_card_style_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and id always holds the one being checked. Example: if the
   * recycler id is absent, the six earlier lookups succeed and id is set to
   * gift_card_image_selector_recycler. The null check then breaks out and the exception names that
   * id. The business header and later views are never looked up.
   */
  @NonNull
  public static FragmentGiftCardStyleValueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gc_date_text;
      TextView gcDateText = ViewBindings.findChildViewById(rootView, id);
      if (gcDateText == null) {
        break missingId;
      }

      id = R.id.gc_date_title;
      TextView gcDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcDateTitle == null) {
        break missingId;
      }

      id = R.id.gc_value_text;
      TextView gcValueText = ViewBindings.findChildViewById(rootView, id);
      if (gcValueText == null) {
        break missingId;
      }

      id = R.id.gc_value_title;
      TextView gcValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcValueTitle == null) {
        break missingId;
      }

      id = R.id.gift_card_form_next_button;
      TextView giftCardFormNextButton = ViewBindings.findChildViewById(rootView, id);
      if (giftCardFormNextButton == null) {
        break missingId;
      }

      id = R.id.gift_card_image_selector_recycler;
      RecyclerView giftCardImageSelectorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giftCardImageSelectorRecycler == null) {
        break missingId;
      }

      id = R.id.new_checkout_business_header;
      // Typed as a plain View because it only feeds the nested binding built next.
      View newCheckoutBusinessHeader = ViewBindings.findChildViewById(rootView, id);
      if (newCheckoutBusinessHeader == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the two headers after
      // it are checked.
      BusinessListItemBinding binding_newCheckoutBusinessHeader = BusinessListItemBinding.bind(newCheckoutBusinessHeader);

      id = R.id.select_date_header;
      TextView selectDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectDateHeader == null) {
        break missingId;
      }

      id = R.id.select_style_header;
      TextView selectStyleHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectStyleHeader == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView and throws ClassCastException otherwise.
      return new FragmentGiftCardStyleValueBinding((ScrollView) rootView, divider, gcDateText,
          gcDateTitle, gcValueText, gcValueTitle, giftCardFormNextButton,
          giftCardImageSelectorRecycler, binding_newCheckoutBusinessHeader, selectDateHeader,
          selectStyleHeader);
    }
    // Reached only through a break. The message names just the first missing view, even if later
    // ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
