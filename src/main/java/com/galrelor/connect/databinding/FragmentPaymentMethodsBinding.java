/*
 * Binds the fragment_payment_methods layout, rooted at a RelativeLayout, to its Material TabLayout
 * and its ViewPager. inflate builds the tree and calls bind. bind finds the tab layout first and
 * the pager second, and builds the binding only when both exist. Nothing here connects the tabs to
 * the pager; the two are only exposed as fields.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;

public final class FragmentPaymentMethodsBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final TabLayout paymentMethodsTabIndicator;

    @NonNull public final ViewPager paymentMethodsViewPager;

    private FragmentPaymentMethodsBinding(@NonNull RelativeLayout rootView,
            @NonNull TabLayout paymentMethodsTabIndicator,
            @NonNull ViewPager paymentMethodsViewPager) {
        this.rootView = rootView;
        this.paymentMethodsTabIndicator = paymentMethodsTabIndicator;
        this.paymentMethodsViewPager = paymentMethodsViewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller decides where the
        // returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false still gives the root layout params from that
        // parent. When attachToParent is true the parent must be non-null for the addView call
        // below.
        View root = inflater.inflate(R.layout.fragment_payment_methods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentMethodsBinding bind(@NonNull View rootView) {
        int id;
        // The tab indicator is checked first, so if both views are absent the exception names
        // payment_methods_tab_indicator.
        missingId: {
            id = R.id.payment_methods_tab_indicator;
            TabLayout paymentMethodsTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsTabIndicator == null) {
                break missingId;
            }

            id = R.id.payment_methods_view_pager;
            ViewPager paymentMethodsViewPager = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsViewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a RelativeLayout.
            return new FragmentPaymentMethodsBinding((RelativeLayout) rootView,
                    paymentMethodsTabIndicator, paymentMethodsViewPager);
        }
        // Reached only by a break, with id still set to the lookup that returned null, so the
        // message carries that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
