/*
 * Binds the fragment_payment_method_credit_card_view layout, whose root is a FrameLayout, into an
 * object that exposes twelve child views as public final fields. The inflate overloads create the
 * view tree and delegate to bind. bind resolves each child by id in the order the fields are
 * declared and builds the binding only once all twelve are found. The fields are set once in the
 * constructor, so each instance is tied to a single inflated tree, and binding another tree needs
 * another call to bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.NonScrollListView;
import com.galrelor.connect.R;
import com.galrelor.views.LearnMoreTextView;
import com.galrelor.views.NoResultsView;

public final class FragmentPaymentMethodCreditCardViewBinding implements ViewBinding {
    /**
     * Private and typed as FrameLayout, so getRoot can return the concrete root class rather than
     * a plain View.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final LearnMoreTextView addACardDisclaimer;

    @NonNull public final TextView addCardButton;

    @NonNull public final LinearLayout creditCardsSection;

    @NonNull public final TextView creditCardsTitle;

    @NonNull public final TextView exchangeCardUpdatedTimeText;

    @NonNull public final LinearLayout lorrenorCardsSection;

    @NonNull public final TextView lorrenorCardsTitle;

    @NonNull public final NoResultsView noCreditCardContainer;

    @NonNull public final NonScrollListView paymentMethodCreditCardList;

    @NonNull public final NonScrollListView paymentMethodExchangeCardList;

    @NonNull public final ScrollView scrollView;

    @NonNull public final ConstraintLayout scrollViewLayout;

    private FragmentPaymentMethodCreditCardViewBinding(@NonNull FrameLayout rootView,
            @NonNull LearnMoreTextView addACardDisclaimer, @NonNull TextView addCardButton,
            @NonNull LinearLayout creditCardsSection, @NonNull TextView creditCardsTitle,
            @NonNull TextView exchangeCardUpdatedTimeText,
            @NonNull LinearLayout lorrenorCardsSection, @NonNull TextView lorrenorCardsTitle,
            @NonNull NoResultsView noCreditCardContainer,
            @NonNull NonScrollListView paymentMethodCreditCardList,
            @NonNull NonScrollListView paymentMethodExchangeCardList, @NonNull ScrollView scrollView,
            @NonNull ConstraintLayout scrollViewLayout) {
        this.rootView = rootView;
        this.addACardDisclaimer = addACardDisclaimer;
        this.addCardButton = addCardButton;
        this.creditCardsSection = creditCardsSection;
        this.creditCardsTitle = creditCardsTitle;
        this.exchangeCardUpdatedTimeText = exchangeCardUpdatedTimeText;
        this.lorrenorCardsSection = lorrenorCardsSection;
        this.lorrenorCardsTitle = lorrenorCardsTitle;
        this.noCreditCardContainer = noCreditCardContainer;
        this.paymentMethodCreditCardList = paymentMethodCreditCardList;
        this.paymentMethodExchangeCardList = paymentMethodExchangeCardList;
        this.scrollView = scrollView;
        this.scrollViewLayout = scrollViewLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentMethodCreditCardViewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and no attachment, leaving the caller to
        // add the returned root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentMethodCreditCardViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent while passing false lets the inflater apply the parent's layout params
        // without attaching. Attaching happens separately below and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_payment_method_credit_card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentMethodCreditCardViewBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a lookup fails it holds exactly the id that was
        // searched for.
        int id;
        // A break from anywhere in this block jumps to the exception after it, so the return
        // inside runs only if all twelve lookups succeed.
        missingId: {
            id = R.id.add_a_card_disclaimer;
            // findChildViewById is generic and takes its type from the assignment. A view with
            // this id but an unrelated class therefore fails with ClassCastException, not with a
            // null and the missing-view message.
            LearnMoreTextView addACardDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (addACardDisclaimer == null) {
                break missingId;
            }

            id = R.id.add_card_button;
            TextView addCardButton = ViewBindings.findChildViewById(rootView, id);
            if (addCardButton == null) {
                break missingId;
            }

            id = R.id.credit_cards_section;
            LinearLayout creditCardsSection = ViewBindings.findChildViewById(rootView, id);
            if (creditCardsSection == null) {
                break missingId;
            }

            id = R.id.credit_cards_title;
            TextView creditCardsTitle = ViewBindings.findChildViewById(rootView, id);
            if (creditCardsTitle == null) {
                break missingId;
            }

            id = R.id.exchange_card_updated_time_text;
            TextView exchangeCardUpdatedTimeText = ViewBindings.findChildViewById(rootView, id);
            if (exchangeCardUpdatedTimeText == null) {
                break missingId;
            }

            id = R.id.lorrenor_cards_section;
            LinearLayout lorrenorCardsSection = ViewBindings.findChildViewById(rootView, id);
            if (lorrenorCardsSection == null) {
                break missingId;
            }

            id = R.id.lorrenor_cards_title;
            TextView lorrenorCardsTitle = ViewBindings.findChildViewById(rootView, id);
            if (lorrenorCardsTitle == null) {
                break missingId;
            }

            id = R.id.no_credit_card_container;
            NoResultsView noCreditCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (noCreditCardContainer == null) {
                break missingId;
            }

            id = R.id.payment_method_credit_card_list;
            NonScrollListView paymentMethodCreditCardList = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodCreditCardList == null) {
                break missingId;
            }

            id = R.id.payment_method_exchange_card_list;
            NonScrollListView paymentMethodExchangeCardList = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodExchangeCardList == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.scroll_view_layout;
            ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewLayout == null) {
                break missingId;
            }

            // Casting the root to FrameLayout throws ClassCastException if the layout's top
            // element is of another type.
            return new FragmentPaymentMethodCreditCardViewBinding((FrameLayout) rootView,
                    addACardDisclaimer, addCardButton, creditCardsSection, creditCardsTitle,
                    exchangeCardUpdatedTimeText, lorrenorCardsSection, lorrenorCardsTitle,
                    noCreditCardContainer, paymentMethodCreditCardList, paymentMethodExchangeCardList,
                    scrollView, scrollViewLayout);
        }
        // For example, if only the last lookup fails, id still equals R.id.scroll_view_layout, and
        // the message ends with ":id/scroll_view_layout" after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
