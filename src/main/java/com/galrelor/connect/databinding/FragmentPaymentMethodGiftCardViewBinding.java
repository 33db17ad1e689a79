/*
 * Wraps the fragment_payment_method_gift_card_view layout, whose whole tree is a single ListView,
 * in a view-binding holder. The inflate overloads inflate that layout and pass its root to bind.
 * bind needs no id lookups because the only exposed view is the root itself.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class FragmentPaymentMethodGiftCardViewBinding implements ViewBinding {
    @NonNull private final ListView rootView;

    /**
     * The same object as rootView, since bind passes the root for both constructor arguments.
     */
    @NonNull public final ListView giftCardList;

    private FragmentPaymentMethodGiftCardViewBinding(@NonNull ListView rootView,
            @NonNull ListView giftCardList) {
        this.rootView = rootView;
        this.giftCardList = giftCardList;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentMethodGiftCardViewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentMethodGiftCardViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_method_gift_card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentMethodGiftCardViewBinding bind(@NonNull View rootView) {
        // There is no child lookup that could fail here, so a null root is rejected directly with
        // a NullPointerException whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a ListView.
        return new FragmentPaymentMethodGiftCardViewBinding((ListView) rootView,
                (ListView) rootView);
    }
}
