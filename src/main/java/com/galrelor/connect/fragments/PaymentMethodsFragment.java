/*
 * Shows the user's payment methods in a view pager with a credit card page and, only when it is
 * allowed and non-empty, a gift card page. The host pushes the list through
 * setAvailablePaymentsForCart, which splits it into two lists that live as long as the fragment,
 * and may call hideGiftCardTab. Both calls end in updateTabs, which works out whether the gift
 * page shows, publishes that on PaymentMethodsActivity and, once a view exists, refreshes the
 * pager and tab strip. Taps on the credit list start the add-card or card-details activity from
 * the host activity, so those results go to the activity rather than to this fragment.
 */
package com.galrelor.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.ViewCreditCardDetailsActivity;
import com.galrelor.connect.activities.workflow.AddPaymentCardActivity;
import com.galrelor.connect.activities.workflow.PaymentMethodsActivity;
import com.galrelor.connect.adapters.CreditCardsFragmentListViewAdapter;
import com.galrelor.connect.adapters.GiftCardAdapter;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.databinding.FragmentPaymentMethodsBinding;
import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.connect.utils.PaymentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stored payment methods in two tabs, credit cards and gift cards. Adding a card
 * (request 4051) and a card's details (request 4052) report back to the host activity.
 */
public class PaymentMethodsFragment extends MBFragment {

    public static final String TAG = "PaymentMethodsFragment";

    private FragmentPaymentMethodsBinding binding;
    /**
     * Both lists are final and refilled in place, never replaced. The credit card adapter is built
     * over creditCards and afterwards only notified, while the gift card adapter is handed
     * giftCards again on each update.
     */
    private final List<PaymentMethod> creditCards = new ArrayList<>();
    private final List<PaymentMethod> giftCards = new ArrayList<>();
    private CreditCardsFragmentListViewAdapter creditCardsAdapter;
    private GiftCardAdapter giftCardAdapter;
    /**
     * Once hideGiftCardTab sets this, nothing here clears it, so the gift page stays hidden for
     * this instance even when gift cards arrive later.
     */
    private boolean giftCardTabHidden;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPaymentMethodsBinding.inflate(inflater, container, false);

        ListView creditCardList = new ListView(inflater.getContext());
        creditCardsAdapter = new CreditCardsFragmentListViewAdapter(inflater.getContext(), creditCards);
        TextView addCardButton = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, creditCardList, false);
        addCardButton.setText(R.string.add_credit_card);
        // The add-card row is a footer after the cards. With two cards, positions 0 and 1 are
        // cards and position 2 is this row, which is what the position check in the click listener
        // relies on.
        creditCardList.addFooterView(addCardButton, null, true);
        creditCardList.setAdapter(creditCardsAdapter);
        creditCardList.setOnItemClickListener((parent, view, position, id) -> {
            FragmentActivity activity = getActivity();
            // A detached fragment has no activity to start anything from, so a late tap is
            // dropped.
            if (activity == null) {
                return;
            }
            if (position >= creditCards.size()) {
                // Started from the activity, so the 4051 or 4052 result is delivered to the host
                // activity's onActivityResult.
                activity.startActivityForResult(AddPaymentCardActivity.newIntent(activity, null,
                        OriginView.PAYMENT_METHODS_SCREEN.getViewName()), 4051);
            } else {
                activity.startActivityForResult(ViewCreditCardDetailsActivity.newIntent(activity,
                        creditCards.get(position), creditCards.size()), 4052);
            }
        });

        ListView giftCardList = new ListView(inflater.getContext());
        giftCardAdapter = new GiftCardAdapter(giftCards);
        giftCardList.setAdapter(giftCardAdapter);

        View[] pages = {creditCardList, giftCardList};
        int[] titles = {R.string.credit_cards, R.string.gift_cards};
        binding.paymentMethodsViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The gift page is the last one, so a count of 1 simply drops it and pages[1] is
                // not instantiated.
                return showGiftCards() ? 2 : 1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE for the gift page makes the pager remove it on
                // notifyDataSetChanged once it should no longer show. The credit page always keeps
                // its place.
                return object == giftCardList && !showGiftCards() ? POSITION_NONE : POSITION_UNCHANGED;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        binding.paymentMethodsTabIndicator.setupWithViewPager(binding.paymentMethodsViewPager);
        // Applies the gift page rule to data or a hide request that arrived before the view
        // existed.
        updateTabs();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** Splits the user's payment methods into the two tabs. */
    public void setAvailablePaymentsForCart(List<PaymentMethod> paymentMethods) {
        // A null list leaves both tabs empty.
        creditCards.clear();
        giftCards.clear();
        if (paymentMethods != null) {
            creditCards.addAll(PaymentUtils.getCreditCardPaymentMethods(paymentMethods));
            giftCards.addAll(PaymentUtils.getGiftCardPaymentMethods(paymentMethods));
        }
        if (creditCardsAdapter != null) {
            creditCardsAdapter.notifyDataSetChanged();
        }
        if (giftCardAdapter != null) {
            giftCardAdapter.setListData(giftCards);
            giftCardAdapter.notifyDataSetChanged();
        }
        updateTabs();
    }

    /** For a family member other than the primary user, who can't use the gift cards. */
    public void hideGiftCardTab() {
        giftCardTabHidden = true;
        updateTabs();
    }

    private boolean showGiftCards() {
        return !giftCardTabHidden && !giftCards.isEmpty();
    }

    private void updateTabs() {
        // Written before the view check, so the activity's static flag follows the data even while
        // this fragment has no view.
        PaymentMethodsActivity.areGiftCardsAvailable = showGiftCards();
        if (binding == null) {
            return;
        }
        if (binding.paymentMethodsViewPager.getAdapter() != null) {
            binding.paymentMethodsViewPager.getAdapter().notifyDataSetChanged();
        }
        // With a single page the tab strip is hidden.
        binding.paymentMethodsTabIndicator.setVisibility(showGiftCards() ? View.VISIBLE : View.GONE);
    }
}
