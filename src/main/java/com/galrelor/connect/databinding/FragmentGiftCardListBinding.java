/*
 * Binds the gift-card list layout, whose root is itself the RecyclerView, so no child lookup takes
 * place. Both inflate overloads end in bind, which only checks for null and casts.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class FragmentGiftCardListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView giftCardList;

  private FragmentGiftCardListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView giftCardList) {
    this.rootView = rootView;
    this.giftCardList = giftCardList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gift_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCardListBinding bind(@NonNull View rootView) {
    // There is no lookup here and so no missing id to report. A null root is rejected with only
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and giftCardList are the same RecyclerView object, so getRoot and the field refer
    // to one view. A root of any other type fails this cast.
    RecyclerView giftCardList = (RecyclerView) rootView;

    return new FragmentGiftCardListBinding((RecyclerView) rootView, giftCardList);
  }
}
