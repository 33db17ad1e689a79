/*
 * Shows the signed-in user's payment methods by hosting a PaymentMethodsFragment and refilling it
 * from two chained remote calls. getPaymentMethods first fetches billing records, then all payment
 * methods. A weakly held listener then matches credit cards to billing ids and fills in gift-card
 * studio names and images, from the cache or from one location request per subscriber. When that
 * work completes, the listener hands the list to the fragment and hides the loading overlay. The
 * paymentMethodsChanged flag, set in onCreate and from card add or remove results, makes onResume
 * reload only when needed; picking another family member in the dropdown also reloads.
 */
package com.galrelor.connect.activities.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.common.utilities.StringUtilKt;
import com.galrelor.connect.fragments.PaymentMethodsFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.MBVolleyUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.galrelor.views.dialog.familyaccounts.FamilyAccountSelectionDialogFragment;
import com.galrelor.views.dialog.lib.AutoDismissDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * this is where payment methods are handled
 */

public class PaymentMethodsActivity extends MBCompatActivity {
    public static final String PAYMENT_METHODS_ID = "PaymentMethods";
    /**
     * Read by updateActionBar: when true the action bar loses its elevation and the shadow view is
     * hidden; being static, one value is shared by every instance of this screen.
     */
    public static boolean areGiftCardsAvailable;
    private View mainView;
    private View vw_toolbarElevation;
    /**
     * Starts true in onCreate so the first onResume loads data; onResume clears it before loading,
     * and onActivityResult overwrites it from the result's cards_changed extra.
     */
    private boolean paymentMethodsChanged;
    private LoadingOverlayWhite loadingOverlay;
    /**
     * Stays null until the dropdown is first opened; while null, the listener skips the check that
     * hides the gift-card tab.
     */
    private FamilyAccount familyAccount;
    private PaymentMethodsFragment paymentMethodsFragment;
    private View familyAccountDropdownView;
    private TextView userFullNameTv;
    private TextView userEmailIdTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces the first onResume after creation to load payment methods.
        paymentMethodsChanged = true;

        setContentView(R.layout.activity_payment_methods);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mainView = findViewById(R.id.activity_payment_methods_container);

        familyAccountDropdownView = findViewById(R.id.family_accounts_dropdown_layout);
        userFullNameTv = familyAccountDropdownView.findViewById(R.id.user_full_name_tv);
        userEmailIdTv = familyAccountDropdownView.findViewById(R.id.user_email_tv);

        loadingOverlay = findViewById(R.id.payment_methods_loading_overlay);
        loadingOverlay.showLoadingMessageText(true);

        vw_toolbarElevation = findViewById(R.id.main_elevation_shadow);

        // Resets the stored selected user id each time the screen is created.
        SharedPreferencesUtils.setSelectedUserId("");

        setUserDetails();

        familyAccountDropdownView.setOnClickListener(__ -> showFamilyMembersDialog());

        // The fragment reference is kept so the listener can later push payment methods into it
        // and hide its gift-card tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        paymentMethodsFragment = new PaymentMethodsFragment();
        transaction.add(R.id.payment_methods_fragment_container, paymentMethodsFragment, PaymentMethodsFragment.TAG);
        transaction.commit();
    }

    private void setUserDetails() {
        User user = MBAuth.getUser();
        if (user != null) {
            // The dropdown shows only when a user is signed in and isFamilyAccountType returns
            // true; with no user it is always hidden.
            familyAccountDropdownView.setVisibility(FamilyAccountsUtilsKt.isFamilyAccountType() ? View.VISIBLE : View.GONE);
            userFullNameTv.setText(user.getFullName());
            userEmailIdTv.setText(user.getUsername());
        } else {
            familyAccountDropdownView.setVisibility(View.GONE);
        }
    }

    private void showFamilyMembersDialog() {
        User user = MBAuth.getUser();
        // On the first open this builds a primary-user account from the signed-in user; later
        // opens pass whichever account was last selected, and with no user and no earlier pick no
        // dialog is shown.
        if (familyAccount == null && user != null)
            familyAccount = new FamilyAccount(String.valueOf(user.getId()), user.getFirstName(), user.getLastName(), true);

        if (familyAccount != null) {
            FamilyAccountSelectionDialogFragment dialogFragment = FamilyAccountSelectionDialogFragment.newInstance(familyAccount);
            dialogFragment.show(getSupportFragmentManager(), "FamilyAccountSelectionDialogFragment");
            // The selection callback replaces the shown name and triggers a reload; it returns
            // Unit.INSTANCE because the field is a Kotlin function type.
            dialogFragment.onAccountSelected = account -> {
                setSelectedAccount(account);
                return Unit.INSTANCE;
            };
        }
    }

    private void setSelectedAccount(final FamilyAccount account) {
        familyAccount = account;
        // The name comes from the first and last name through the concatenate_string format, and
        // the email line is shown only for the primary user.
        userFullNameTv.setText(String.format(getString(R.string.concatenate_string), familyAccount.getFirstName(), familyAccount.getLastName()));
        userEmailIdTv.setVisibility(familyAccount.isPrimaryUser() ? View.VISIBLE : View.GONE);
        getPaymentMethods();
    }


    @Override
    public void onResume() {
        super.onResume();

        if (paymentMethodsChanged) {
            // Cleared before loading so later resumes do not refetch unless a card result sets it
            // again.
            paymentMethodsChanged = false;
            getPaymentMethods();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar home arrow behaves like the back button.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isExchangeCard = false;

        // 4051: card added, 4052: card removed
        if (requestCode == 4051) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("newccinfo")) {
                        String newCCInfoStr = data.getStringExtra("newccinfo");
                        // The card info arrives as JSON; a parse that yields null, or a null card
                        // type, is treated as a regular card, and only a type of "Exchange" or
                        // "ExchangeCard", in any case, gets the exchange-card dialog instead of
                        // the snackbar.
                        BillingAttributes billingAttributes = SafeGson.fromJson(newCCInfoStr, BillingAttributes.class);
                        String cardType = billingAttributes != null ? billingAttributes.getCardType(false) : null;
                        isExchangeCard = cardType != null && (cardType.equalsIgnoreCase("Exchange") || cardType.equalsIgnoreCase("ExchangeCard"));
                    }

                    // The extra defaults to false, so a result without it cancels a reload that
                    // was pending; with RESULT_OK but null data, the snackbar still shows and the
                    // flag is left as it was.
                    paymentMethodsChanged = data.getBooleanExtra("cards_changed", false);
                }
                if (isExchangeCard) {
                    showExchangeCardAddToast();
                } else {
                    Snackbar.make(mainView, getString(R.string.credit_card_added_message), Snackbar.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 4052) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The analytics event and snackbar fire only when the is_MB_card extra is present;
                // its value picks between the two messages and event types.
                if (data.hasExtra("is_MB_card")) {
                    if (data.getBooleanExtra("is_MB_card", false)) {
                        AnalyticsUtils.logEvent("(Payment Methods) | Card deleted", "Type", "mb card");
                        Snackbar.make(mainView, getString(R.string.lorrenor_card_removed), Snackbar.LENGTH_SHORT).show();
                    } else {
                        AnalyticsUtils.logEvent("(Payment Methods) | Card deleted", "Type", "credit");
                        Snackbar.make(mainView, getString(R.string.credit_card_removed), Snackbar.LENGTH_SHORT).show();
                    }
                }

                paymentMethodsChanged = data.getBooleanExtra("cards_changed", false);
            }
        }
    }

    public void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Elevation is 0 when gift cards are available, otherwise 4dp converted to pixels for
            // this display.
            actionBar.setElevation(areGiftCardsAvailable ? 0 : ViewUtils.dpToPx(4.0F, this));
            if (vw_toolbarElevation != null)
                vw_toolbarElevation.setVisibility(areGiftCardsAvailable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * On success of the billing call, its result is translated to a domain list and given to the
     * listener for the second call. A failure in either call shows a server error toast and
     * finishes the activity. The overlay shown here is hidden only in the listener's completion
     * callback.
     */
    private void getPaymentMethods() {
        loadingOverlay.show();
        SwamisAPI.getInstance().getBilling(billing -> {
            PaymentConfigurationListener listener = new PaymentConfigurationListener(this, ModelTranslationKt.toDomainModel(billing));
            PaymentUtils.getAllPaymentMethodsForUser(listener, e -> {
                ToastUtils.showServerErrorToast(SourceUtils.source(PaymentMethodsActivity.class, "getAllPaymentMethodsForUser"), e);
                finish();
            });
            return Unit.INSTANCE;
        }, e -> {
            ToastUtils.showServerErrorToast(SourceUtils.source(PaymentMethodsActivity.class, "getBilling"), e);
            finish();
        });
    }

    private void retrieveAllSubscriberNames(PaymentConfiguration paymentConfiguration, TaskCallback taskCallback) {
        // Only gift-card methods need a studio name and image; other methods pass through
        // untouched.
        List<PaymentMethod> giftCardPaymentMethods = PaymentUtils.getGiftCardPaymentMethods(paymentConfiguration.getPaymentMethods());

        if (giftCardPaymentMethods.size() > 0) {
            final List requestList = new ArrayList<>();

            final SparseArray<List<PaymentMethod>> subscriberIdToPaymentMethods = new SparseArray<>();
            for (PaymentMethod giftCardPaymentMethod : giftCardPaymentMethods) {
                int subscriberId = giftCardPaymentMethod.getSubscriberId();
                List<Location> cachedLocations = MbCacheService.get().getLocations(subscriberId);
                // A cached subscriber is resolved at once from its first location; an uncached one
                // is grouped by subscriber id, so duplicates share one request. For example, gift
                // cards with ids 5, 5 and 9, none cached, give two entries and two requests.
                if (cachedLocations == null || cachedLocations.isEmpty()) {
                    List<PaymentMethod> listOfPmsForThisSubscriber = subscriberIdToPaymentMethods.get(subscriberId);
                    if (listOfPmsForThisSubscriber == null) {
                        subscriberIdToPaymentMethods.put(subscriberId, new ArrayList<>());
                    }
                    subscriberIdToPaymentMethods.get(subscriberId).add(giftCardPaymentMethod);
                } else {
                    giftCardPaymentMethod.setSubscriberName(cachedLocations.get(0).getStudioName());
                    giftCardPaymentMethod.setImageUrl(cachedLocations.get(0).getStudioImageUrl());
                }
            }

            for (int i = 0; i < subscriberIdToPaymentMethods.size(); i++) {
                final int subscriberId = subscriberIdToPaymentMethods.keyAt(i);
                // On success the locations are cached, and every method of that subscriber takes
                // the first location's name and image. With null or empty locations those methods
                // are removed from the configuration's list, so they are not shown. Any exception
                // is swallowed, and both the finally block and the error listener run the
                // completion check, so each response reaches it.
                requestList.add(MbDataService.getServiceInstance().loadLocationService().getAllLocationsForStudio(subscriberId, locationsArray -> {
                    try {
                        MbCacheService.get().addUpdateLocations(locationsArray);
                        if (locationsArray != null && locationsArray.length > 0) {
                            for (PaymentMethod paymentMethod : subscriberIdToPaymentMethods.get(subscriberId)) {
                                paymentMethod.setSubscriberName(locationsArray[0].getStudioName());
                                paymentMethod.setImageUrl(locationsArray[0].getStudioImageUrl());
                            }
                        } else {
                            paymentConfiguration.getPaymentMethods().removeAll(subscriberIdToPaymentMethods.get(subscriberId));
                        }
                    } catch (Exception e) {
                        // we fail locating the location and we still continue.
                    } finally {
                        MBVolleyUtils.checkRequestsFinished(requestList, taskCallback);
                    }
                }, error -> MBVolleyUtils.checkRequestsFinished(requestList, taskCallback)));
            }

            // Runs the completion check once after queuing; it is the only call when every gift
            // card was resolved from the cache and no request was added.
            MBVolleyUtils.checkRequestsFinished(requestList, taskCallback);

        } else {
            // With no gift cards the callback runs at once, and a null callback is tolerated.
            if (taskCallback != null) {
                taskCallback.onTaskComplete();
            }
        }
    }

    private void showExchangeCardAddToast() {
        ExchangeCardAddedDialog fragment = new ExchangeCardAddedDialog();
        fragment.show(getSupportFragmentManager(), "ExchangeCardAddedDialog");
    }

    /**
     * Shows the exchange-card confirmation layout; its dismissal comes from AutoDismissDialog.
     */
    public static final class ExchangeCardAddedDialog extends AutoDismissDialog {

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.toast_add_wellness_card, container, false);
        }
    }


    /**
     * Holds the activity through a WeakReference so a late response does not keep a finished
     * screen in memory; each step re-reads it and stops once the activity is gone or destroyed.
     */
    private static class PaymentConfigurationListener implements Response.Listener<PaymentConfiguration> {
        private final WeakReference<PaymentMethodsActivity> activity;
        private final List<BillingAttributes> billingInfoItems;

        PaymentConfigurationListener(PaymentMethodsActivity activity, List<BillingAttributes> billingInfoItems) {
            this.activity = new WeakReference<>(activity);
            this.billingInfoItems = billingInfoItems;
        }

        @Override
        public void onResponse(PaymentConfiguration response) {
            if (activity.get() != null && !activity.get().isDestroyed()) {
                // Billing ids are attached before the subscriber lookup, so the fragment receives
                // cards and names together.
                assignBillingInfo(billingInfoItems, response.getPaymentMethods());
                activity.get().retrieveAllSubscriberNames(response, result -> {
                    // Checked again because the subscriber lookups finish asynchronously, after
                    // the activity may have been destroyed.
                    if (activity.get() != null && !activity.get().isDestroyed()) {
                        activity.get().paymentMethodsFragment.setAvailablePaymentsForCart(response.getPaymentMethods());
                        activity.get().updateActionBar();
                        if (activity.get().familyAccount != null) {
                            // The gift-card tab is hidden only for a selected non-primary member
                            // of a family account.
                            if (!activity.get().familyAccount.isPrimaryUser() && FamilyAccountsUtilsKt.isFamilyAccountType())
                                activity.get().paymentMethodsFragment.hideGiftCardTab();
                        }
                        activity.get().loadingOverlay.hide();
                    }
                });
            }
        }

        /**
         * assigns the BillingAttributes id to each matching credit card PaymentMethod
         *
         * @param paymentMethods PaymentMethods in PaymentConfiguration
         */
        public void assignBillingInfo(List<BillingAttributes> billingAttributes, List<PaymentMethod> paymentMethods) {
            if (billingAttributes != null && billingAttributes.size() > 0) {
                for (PaymentMethod paymentMethod : paymentMethods) {
                    // Only CreditCard methods are matched. The first billing item whose identifier
                    // equals the method's sets the id and ends the search, and a null id leaves
                    // the method unchanged.
                    if (paymentMethod.getType().equalsIgnoreCase("CreditCard")) {
                        String pmUniqueIdentifier = paymentMethod.getUniqueIdentifier();
                        for (BillingAttributes billingInfoItem : billingAttributes) {
                            String billingUniqueIdentifier = getUniqueIdentifier(billingInfoItem);
                            // Billing identifiers ending in "exchange" get "card" appended, so
                            // they can equal payment-method identifiers that end in
                            // "exchangecard".
                            if (billingUniqueIdentifier.endsWith("exchange")) {
                                billingUniqueIdentifier = billingUniqueIdentifier + "card";
                            }
                            if (pmUniqueIdentifier.equals(billingUniqueIdentifier)) {
                                Long id = billingInfoItem.getId();
                                if (id != null) paymentMethod.setBillingInfoItemId(id);
                                break;
                            }
                        }
                    }
                }
            }
        }

        private String getUniqueIdentifier(BillingAttributes item) {
            // Only the exact type "AMEX" is renamed to "americanexpress"; other types pass through
            // as they are. The parts are joined by concatenateWithUnderscore and lower-cased, so
            // the comparison ignores case.
            String cardType = item.getCardType() != null && item.getCardType().equals("AMEX") ? "americanexpress" : item.getCardType();
            return StringUtilKt.concatenateWithUnderscore(item.getCardLastFour(), activity.get(), cardType).toLowerCase();
        }

    }
}
