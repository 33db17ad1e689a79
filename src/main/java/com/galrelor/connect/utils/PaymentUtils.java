package com.galrelor.connect.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrelor.ConnectApp;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.PaymentMethodRequestBody;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.connect.R;
import com.galrelor.connect.stripe.PaymentMethodTransformer;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.AcceptedCreditCard;
import com.galrelor.domain.Location;
import com.galrelor.domain.dataModels.GiftCard;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.framework.abvariant.FeatureFlag;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers for formatting prices, sorting payment methods by type, and queuing cart payment
 * requests through MBSalesApi.
 */
public class PaymentUtils {

    /**
     * This will returned the formatted price with symbol for defined locale.
     *
     * @param price The price to format
     * @return MB formatted.
     */
    public static String getFormattedCurrency(double price, Locale locale) {
        // Same as the three-argument form, with whole amounts shown without a fraction.
        return getFormattedCurrency(price, locale, false);
    }

    /**
     * This will returned the formatted price with symbol for defined locale.
     *
     * @param price The price to format
     * @return MB formatted.
     */
    public static String getFormattedCurrency(BigDecimal price, Locale locale) {
        return getFormattedCurrency(price, locale, false);
    }

    /**
     * This will returned the formatted price with symbol for defined locale.
     *
     * @param price           The price to format
     * @param alwaysIncludeFB If True, will include both zeros after decimal and after FB(e.g. USD$3.00). If false
     *                        will only display zeros if really needed(e.g. USD$3)
     * @return MB formatted.
     */
    public static String getFormattedCurrency(BigDecimal price, Locale locale, boolean alwaysIncludeFB) {
        // A null price is formatted as zero.
        return getFormattedCurrency(price == null ? 0d : price.doubleValue(), locale, alwaysIncludeFB);
    }

    /**
     * This will returned the formatted price with symbol for defined locale.
     *
     * @param price           The price to format
     * @param alwaysIncludeFB If True, will include both zeros after decimal and after FB(e.g. USD$3.00). If false
     *                        will only display zeros if really needed(e.g. USD$3)
     * @return MB formatted.
     */
    public static String getFormattedCurrency(double price, Locale locale, boolean alwaysIncludeFB) {
        // A null locale falls back to the device default.
        if (locale == null) locale = Locale.getDefault();
        NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);

        // allow two fraction digits
        formatter.setMaximumFractionDigits(2);

        // Whole numbers drop the fraction unless alwaysIncludeFB is set. In Locale.US, 3.0 gives
        // "$3", 3.5 gives "$3.50", and 3.456 gives "$3.46".
        if (price % 1 == 0 && !alwaysIncludeFB) {
            // keep formatted string minimal (don't show the one decimal place for whole numbers)
            formatter.setMinimumFractionDigits(0);
        } else {
            // always show two 0s for fraction part
            formatter.setMinimumFractionDigits(2);
        }
        return formatter.format(price);
    }

    /**
     * This will returned the formatted price with symbol for defined locale and iso code.
     *
     * @param price       The price to format
     * @param isoCurrency The iso code
     * @return MB formatted.
     */
    public static String getFormattedCurrency(double price, String isoCurrency, Locale locale) {
        return getFormattedCurrency(price, isoCurrency, locale, false);
    }

    /**
     * This will returned the formatted price with symbol for defined locale and iso code.
     *
     * @param price           The price to format
     * @param isoCurrency     The iso code
     * @param alwaysIncludeFB If True, will include both zeros after decimal and after FB(e.g. USD$3.00). If false
     *                        will only display zeros if really needed(e.g. USD$3)
     * @return MB formatted.
     */
    public static String getFormattedCurrency(double price, String isoCurrency, Locale locale, boolean alwaysIncludeFB) {
        if (null == locale) locale = Locale.getDefault();
        // Without an ISO code, the locale's own currency is used.
        if (null == isoCurrency || isoCurrency.isEmpty()) return getFormattedCurrency(price, locale, alwaysIncludeFB);

        try {
            // Throws IllegalArgumentException for an unknown code, which the catch below turns
            // into plain locale formatting.
            Currency currency = Currency.getInstance(isoCurrency);
            NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
            // setCurrency is called before the fraction digit limits. On a DecimalFormat it resets
            // those limits to the currency's own default, so the explicit values below take effect
            // only when set after it.
            formatter.setCurrency(currency);

            // allow two fraction digits
            formatter.setMaximumFractionDigits(2);

            if (price % 1 == 0 && !alwaysIncludeFB) {
                // keep formatted string minimal (don't show the one decimal place for whole numbers)
                formatter.setMinimumFractionDigits(0);
            } else {
                // always show two 0s for fraction part
                formatter.setMinimumFractionDigits(2);
            }

            return formatter.format(price);
        } catch (IllegalArgumentException e) {
            // ISO code is invalid - fall back to local currency formatting
            return getFormattedCurrency(price, locale, alwaysIncludeFB);
        }
    }

    /**
     * This will round the given price to the given precision and return as a double.
     *
     * @param price     The price to round
     * @param precision The precision to use
     * @return Rounded price as a double
     */
    public static double round(double price, int precision) {
        if (precision < 0) {
            throw new IllegalArgumentException();
        }
        // Uses HALF_UP on the decimal string of the double. For example, round(2.345, 2) gives
        // 2.35, and a negative precision throws.
        return BigDecimal.valueOf(price).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static BillingInfoItem convertToBillingInfoItem(PaymentMethod paymentMethod) {
        return convertToBillingInfoItem(paymentMethod, null);
    }

    /**
     * Converts a payment method to billing info item and sets locale, takes Credit Card Type (e.g. AMEX)
     *
     * @param paymentMethod The method to convert
     * @param locale        The locale to use
     * @return Converted payment method
     */
    public static BillingInfoItem convertToBillingInfoItem(PaymentMethod paymentMethod, Locale locale) {
        // Only CreditCard methods convert. A null method or any other type returns null.
        if (paymentMethod == null || !paymentMethod.getType().equalsIgnoreCase("CreditCard")) {
            return null;
        }

        BillingInfoItem billingInfoItem = new BillingInfoItem();
        billingInfoItem.setCardType(paymentMethod.getCardType());
        billingInfoItem.setCardLastFour(paymentMethod.getCardLastFour());
        billingInfoItem.setExpirationMonth(paymentMethod.getExpirationMonth());
        billingInfoItem.setExpirationYear(paymentMethod.getExpirationYear());
        billingInfoItem.setLastUpdated(paymentMethod.getLastUpdated());
        billingInfoItem.setBalance(paymentMethod.getBalance());
        billingInfoItem.setLocale(locale);

        // Credit card template information
        billingInfoItem.setBillingName(paymentMethod.getValueFromCreditCardTemplate("BillingName"));
        billingInfoItem.setStreetAddress(paymentMethod.getValueFromCreditCardTemplate("StreetAddress"));
        billingInfoItem.setState(paymentMethod.getValueFromCreditCardTemplate("StateCode"));
        billingInfoItem.setCountry(paymentMethod.getValueFromCreditCardTemplate("CountryCode"));
        billingInfoItem.setPostalcode(paymentMethod.getValueFromCreditCardTemplate("PostalCode"));
        billingInfoItem.setCity(paymentMethod.getValueFromCreditCardTemplate("City"));

        return billingInfoItem;
    }

    public static List<PaymentMethod> getPaymentMethodsByType(List<PaymentMethod> paymentMethods, String paymentType) {
        // Type matching ignores case, and input order is kept.
        List<PaymentMethod> paymentMethodsByType = new ArrayList<>(paymentMethods.size());
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getType().equalsIgnoreCase(paymentType)) {
                paymentMethodsByType.add(paymentMethod);
            }
        }
        return paymentMethodsByType;
    }

    public static List<PaymentMethod> getCreditCardPaymentMethods(List<PaymentMethod> paymentMethods) {
        return getPaymentMethodsByType(paymentMethods, "CreditCard");
    }

    public static List<PaymentMethod> getGiftCardPaymentMethods(List<PaymentMethod> paymentMethods) {
        return getPaymentMethodsByType(paymentMethods, "GiftCard");
    }

    public static AcceptedCreditCard[] getAcceptedCreditCards(PaymentConfiguration paymentConfiguration) {
        // One entry per accepted type, all enabled, in configuration order.
        AcceptedCreditCard[] acceptedCreditCards = new AcceptedCreditCard[paymentConfiguration.getCreditCardRules().getCreditCardTypesAccepted().length];
        int set = 0;
        for (String cardType : paymentConfiguration.getCreditCardRules().getCreditCardTypesAccepted()) {
            acceptedCreditCards[set++] = new AcceptedCreditCard(cardType, true);
        }

        return acceptedCreditCards;
    }

    /**
     * Confirms that the CC payment methods and CC amounts listed are present in cart and matches what in cart
     *
     * @param requests         List of requests to add to if necessary
     * @param cart             The cart to check
     * @param paymentsToUpdate Payments that must exist and their respective amounts
     * @param siteId           Site of the cart
     * @param callback         The callback
     */
    public static void setCCPaymentMethodsAndAmountsForCart(List<MBRequest<?>> requests, Cart cart, final Map<PaymentMethod, BigDecimal> paymentsToUpdate, int siteId, int clientId, final TaskCallback<Boolean> callback) {
        if (null == cart || !cart.hasCCPaymentItems()) {
            // No CC payment items in the cart. Add them directly
            final int[] remaining = {paymentsToUpdate.size()};
            final boolean[] cbResult = {true};
            for (final PaymentMethod paymentMethod : paymentsToUpdate.keySet()) {
                requests.add(addSetPaymentMethod(
                        siteId,
                        clientId,
                        paymentMethod,
                        paymentsToUpdate.get(paymentMethod),
                        paymentItem -> {
                            // Reports the shared result, which an earlier error may already have
                            // set to false.
                            remaining[0]--;
                            if (remaining[0] == 0 && null != callback) {
                                callback.onTaskComplete(cbResult[0]);
                            }
                        },
                        error -> {
                            // Any single failure makes the final result false, even if the other
                            // requests succeed.
                            remaining[0]--;
                            cbResult[0] = false;
                            if (remaining[0] == 0 && null != callback) {
                                callback.onTaskComplete(false);
                            }
                        }));
            }
        } else {
            // Cart has CC payment items. Ensure that they match the requested PMs and update to empty amount if not present
            final int[] remaining = {0};
            // Index 0 holds the overall result and index 1 marks that every request has been
            // queued. Success listeners check index 1, so a response that arrives while the loops
            // below are still queuing cannot report completion early.
            final boolean[] cbResult = {true, false};

            // setup outside of stack call so the call back is not executed multiple times
            Response.Listener successResponse = response -> {
                remaining[0]--;
                if (cbResult[1] && remaining[0] == 0 && null != callback) {
                    callback.onTaskComplete(cbResult[0]);
                }
            };

            Response.ErrorListener errorResponse = error -> {
                remaining[0]--;
                cbResult[0] = false;
                if (remaining[0] == 0 && null != callback) {
                    callback.onTaskComplete(false);
                }
            };

            // Set amount of relevant items
            for (CartPaymentItem cartPaymentItem : cart.getPayments()) {
                if (cartPaymentItem.getPaymentMethod().getType().equalsIgnoreCase("CreditCard")) {
                    boolean found = false;
                    for (PaymentMethod paymentMethod : paymentsToUpdate.keySet()) {
                        // Cart items are matched to requested methods by token. Each match adds
                        // one pending request.
                        if (cartPaymentItem.getPaymentMethod().getToken().equals(paymentMethod.getToken())) {
                            // The amount may be null or zero here. With the flag off, the update
                            // is sent with that value as it is.
                            cartPaymentItem.getConsumption().setAmount(paymentsToUpdate.get(paymentMethod));
                            found = true;
                            remaining[0]++;

                            // With the service fee flag on, an item whose fees use up its amount
                            // is zeroed and removed instead of updated.
                            if (isServiceFeeEnabled()) {
                                processExistingPaymentMethods(requests, siteId, cartPaymentItem, successResponse, errorResponse);
                            } else {
                                requests.add(MBSalesApi.updateCartPaymentMethod(
                                        siteId,
                                        FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                                        cartPaymentItem,
                                        successResponse,
                                        errorResponse));
                            }
                        }
                    }
                    // Credit card items in the cart that are not in the map are removed, so the
                    // cart ends up holding only the requested cards.
                    if (!found) {
                        remaining[0]++;
                        requests.add(MBSalesApi.removePaymentMethodFromCart(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem.getId(), successResponse, errorResponse));
                    }
                }
            }

            // Add new items if required
            for (PaymentMethod paymentMethod : paymentsToUpdate.keySet()) {
                // A null or zero amount needs no new cart item, so it is skipped.
                if (paymentsToUpdate.get(paymentMethod) == null || paymentsToUpdate.get(paymentMethod).compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }

                boolean found = false;
                for (CartPaymentItem cartPaymentItem : cart.getPayments()) {
                    if (cartPaymentItem.getPaymentMethod().getType().equalsIgnoreCase("CreditCard")) {
                        if (cartPaymentItem.getPaymentMethod().getToken().equals(paymentMethod.getToken())) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    remaining[0]++;
                    final PaymentMethodRequestBody paymentMethodRequestBody = PaymentMethodTransformer.transform(paymentMethod, clientId);

                    if (isServiceFeeEnabled()) {
                        // With the service fee flag on, the cart is fetched again after the add.
                        // The update then uses the server's copy of the item, found by id, and
                        // that update's listeners settle the pending count.
                        requests.add(MBSalesApi.addPaymentMethodToCart(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentMethodRequestBody,
                                paymentItem -> requests.add(MBSalesApi.getCart(siteId, updateCart -> {
                                    CartPaymentItem cartPaymentItem = findPaymentItemById(List.of(updateCart.getPayments()), paymentItem.getId());
                                    if (cartPaymentItem != null) {
                                        cartPaymentItem.getConsumption().setAmount(paymentsToUpdate.get(paymentMethod));
                                        requests.add(MBSalesApi.updateCartPaymentMethod(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem, successResponse, errorResponse));
                                    } else {
                                        errorResponse.onErrorResponse(new VolleyError("Payment item not found in cart"));
                                    }
                                }, errorResponse, FamilyAccountsUtilsKt.getUserIdForDependentUser())), errorResponse));
                    } else {
                        // Without the flag, the amount is set on the item the add returned and
                        // applied by a second update call.
                        requests.add(MBSalesApi.addPaymentMethodToCart(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentMethodRequestBody, cartPaymentItem -> {
                            cartPaymentItem.getConsumption().setAmount(paymentsToUpdate.get(paymentMethod));
                            requests.add(MBSalesApi.updateCartPaymentMethod(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem, successResponse, errorResponse));

                        }, errorResponse));
                    }
                }
            }

            // Set only after every request is queued. Completion is reported only from inside a
            // listener, so if nothing was queued the callback is not called.
            cbResult[1] = true;
        }
    }

    // Updates payment amount or marks for removal
    private static void processExistingPaymentMethods(List<MBRequest<?>> requests, int siteId, CartPaymentItem cartPaymentItem,
                                               Response.Listener successResponse, Response.ErrorListener errorResponse) {
        // When fees equal or exceed the amount, the amount is zeroed here so the check below
        // removes the item.
        if (hasServiceFeesExceedingAmount(cartPaymentItem)) {
            cartPaymentItem.getConsumption().setAmount(BigDecimal.ZERO);
        }

        // A null or non-positive amount leads to removal rather than an update of the cart item.
        if (cartPaymentItem.getConsumption().getAmount() != null && cartPaymentItem.getConsumption().getAmount().compareTo(BigDecimal.ZERO) > 0) {
            requests.add(MBSalesApi.updateCartPaymentMethod(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem, successResponse, errorResponse));
        } else {
            requests.add(MBSalesApi.removePaymentMethodFromCart(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem.getId(), successResponse, errorResponse));
        }
    }

    public static boolean hasServiceFeesExceedingAmount(CartPaymentItem cartPaymentItem) {
        if (cartPaymentItem != null && cartPaymentItem.getConsumption() != null && cartPaymentItem.getConsumption().getServiceFees() != null
                && cartPaymentItem.getConsumption().getServiceFees().length != 0 && cartPaymentItem.getConsumption().getAmount() != null) {
            BigDecimal feeTotal = calculateTotalServiceFees(cartPaymentItem.getConsumption().getServiceFees());
            // True when amount minus fees is zero or less. For example, an amount of 5.00 with
            // fees of 2.50 and 2.50 gives 0.00, which counts as exceeded.
            return cartPaymentItem.getConsumption().getAmount().subtract(feeTotal).compareTo(BigDecimal.ZERO) <= 0;
        }

        return false;
    }

    /**
     * Null fees and fees with a null amount are skipped. An empty array gives ZERO.
     */
    public static BigDecimal calculateTotalServiceFees(ServiceFee[] serviceFees) {
        BigDecimal total = BigDecimal.ZERO;

        for (ServiceFee fee : serviceFees) {
            if (fee != null && fee.getAmount() != null) {
                total = total.add(fee.getAmount());
            }
        }

        return total;
    }

    // Returns the first non-null payment item with the given id, or null if none matches
    private static CartPaymentItem findPaymentItemById(List<CartPaymentItem> list, String id) {
        // Returns null when either argument is null, and also when no item has the id.
        if (list == null || id == null) {
            return null;
        }

        return list.stream()
                .filter(Objects::nonNull)
                .filter(item -> Objects.equals(item.getId(), id))
                .findFirst()
                .orElse(null);
    }

    /**
     * This will set the given payment method for the amount owed. Try and get to $0 remaining with a single GC.
     * Otherwise, if balance is less than the owed, use the entire balance with that GC. Moving to the next one
     * until amount owed is $0.00.
     *
     * @param paymentMethodsToSet The list of GCs to set
     * @param amountOwed          The amount owed
     * @param callback            The callback for when it finishes
     * @param errorListener       The error listener to use
     */
    public static void setGCPaymentMethods(List<PaymentMethod> paymentMethodsToSet, BigDecimal amountOwed, final int siteId, final int clientId, final TaskCallback<Boolean> callback, final Response.ErrorListener errorListener) {
        // sort for least amount first
        Collections.sort(paymentMethodsToSet, (lhs, rhs) -> Utils.compare(lhs.getBalance(), rhs.getBalance()));

        // The sort above reorders the caller's list in place, smallest balance first. Index 0 of
        // remaining counts pending requests.
        final int[] remaining = {0};

        final boolean[] cbResult = {true, false};

        // setup outside of stack call so the call back is not executed multiple times
        Response.Listener successResponse = response -> {
            remaining[0]--;
            if (cbResult[1] && remaining[0] == 0 && null != callback) {
                callback.onTaskComplete(cbResult[0]);
            }
        };

        // The error listener is told only when the failing request is the last one still pending.
        // The success callback is then not called.
        Response.ErrorListener errorResponse = error -> {
            remaining[0]--;
            cbResult[0] = false;
            if (remaining[0] == 0 && null != errorListener) {
                errorListener.onErrorResponse(error);
            }
        };

        // Try and get to zero remaining with the least amount first. Otherwise, use what is left and move on to the next GC.
        for (PaymentMethod paymentMethod : paymentMethodsToSet) {
            // Example: 30 owed with balances 10, 25 and 50. The first card covers 10, leaving 20.
            // The 25 card covers the remaining 20, and the loop stops before the 50 card is used.
            // If the balances together fall short, every card is used in full.
            if (Utils.compare(paymentMethod.getBalance(), amountOwed) >= 0) {
                // update amount and set payment method in cart
                remaining[0]++;
                addPaymentMethod(siteId, clientId, paymentMethod, amountOwed, successResponse, errorResponse);
                break;
            } else {
                remaining[0]++;
                addPaymentMethod(siteId, clientId, paymentMethod, paymentMethod.getBalance(), successResponse, errorResponse);
                amountOwed = amountOwed.subtract(paymentMethod.getBalance());
            }
        }
        // As above, this flag stops success responses from completing the task before the loop has
        // finished queuing.
        cbResult[1] = true;
    }

    public static MBRequest addSetPaymentMethodV2(
            int siteId,
            int clientId,
            PaymentMethod paymentMethod,
            BigDecimal amountToSet,
            Response.Listener<CartPaymentItem> successResponse,
            Response.ErrorListener errorResponse) {
        PaymentMethodRequestBody paymentMethodRequestBody = PaymentMethodTransformer.transform(paymentMethod, clientId);

        return MBSalesApi.addPaymentMethodToCart(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentMethodRequestBody, cartPaymentItem -> {
            // The cart is re-read so the update is sent with the server's version of the new item,
            // found by its id.
            MBSalesApi.getCart(siteId, requestObject -> {
                CartPaymentItem paymentItem = findPaymentItemById(List.of(requestObject.getPayments()), cartPaymentItem.getId());
                if (paymentItem != null) {
                    paymentItem.getConsumption().setAmount(Utils.round(amountToSet));
                    MBSalesApi.updateCartPaymentMethod(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentItem, successResponse, errorResponse);
                } else {
                    errorResponse.onErrorResponse(new VolleyError("Payment item not found in cart"));
                }
            }, errorResponse, FamilyAccountsUtilsKt.getUserIdForDependentUser());
        }, errorResponse);
    }

    /**
     * This will add(or update) to cart the given amount for the payment.
     *
     * @param paymentMethod The payment method to add/update
     * @param amountToSet   The amount of the payment
     */
    public static MBRequest addSetPaymentMethod(
            int siteId,
            int clientId,
            PaymentMethod paymentMethod,
            BigDecimal amountToSet,
            Response.Listener<CartPaymentItem> successResponse,
            Response.ErrorListener errorResponse) {
        // With the service fee flag on, the add goes through the re-fetch path in
        // addSetPaymentMethodV2.
        if (isServiceFeeEnabled()) {
            return addSetPaymentMethodV2(siteId, clientId, paymentMethod, amountToSet, successResponse, errorResponse);
        }

        PaymentMethodRequestBody paymentMethodRequestBody = PaymentMethodTransformer.transform(paymentMethod, clientId);

        return MBSalesApi.addPaymentMethodToCart(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentMethodRequestBody, cartPaymentItem -> {
            cartPaymentItem.getConsumption().setAmount(Utils.round(amountToSet));
            MBSalesApi.updateCartPaymentMethod(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem, successResponse, errorResponse);
        }, errorResponse);
    }

    /**
     * This will add a given amount for the payment.
     *
     * @param paymentMethod The payment method to add/update
     * @param amountToSet   The amount of the payment
     */
    public static MBRequest addPaymentMethod(
            int siteId,
            int clientId,
            PaymentMethod paymentMethod,
            BigDecimal amountToSet,
            Response.Listener<CartPaymentItem> successResponse,
            Response.ErrorListener errorResponse) {
        PaymentMethodRequestBody paymentMethodRequestBody = PaymentMethodTransformer.transform(paymentMethod, clientId);
        return MBSalesApi.addPaymentMethodToCart(
                siteId,
                FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                paymentMethodRequestBody,
                cartPaymentItem -> {
                    cartPaymentItem.getConsumption().setAmount(Utils.round(amountToSet));
                    MBSalesApi.updateCartPaymentMethod(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), cartPaymentItem, successResponse, errorResponse);
                },
                errorResponse);
    }

    /**
     * Map card types to icons
     *
     * @param cardType Type to map
     * @param enabled  The enabled state of the card
     * @return Icon
     */
    public static int getCCIconResource(String cardType, boolean enabled) {
        // Comparisons ignore case. Local payment types ignore enabled, and null or unknown types
        // fall through to the Visa icon.
        if ("Exchange".equalsIgnoreCase(cardType)) {
            return enabled ? R.drawable.mb_card : R.drawable.mb_card_grayed;
        } else if ("MasterCard".equalsIgnoreCase(cardType)) {
            return enabled ? R.drawable.cc_mastercard : R.drawable.cc_mastercard_disabled;
        } else if ("Discover".equalsIgnoreCase(cardType)) {
            return enabled ? R.drawable.cc_discover : R.drawable.cc_discover_disabled;
        } else if ("AmericanExpress".equalsIgnoreCase(cardType) || "AMEX".equalsIgnoreCase(cardType)) {
            return enabled ? R.drawable.cc_amex : R.drawable.cc_amex_disabled;
        } else if ("Ideal".equalsIgnoreCase(cardType)) {
            return FeatureFlag.IDEAL_WERO_COBRANDING.isFeatureEnabled() ? R.drawable.ic_ideal_wero : R.drawable.ic_ideal;
        } else if ("Bancontact".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_bancontact;
        } else if ("Klarna".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_klarna;
        } else if ("GooglePay".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_google_pay;
        } else if ("Twint".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_twint;
        } else if ("Fpx".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_fpx;
        } else if ("Alipay".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_alipay;
        } else if ("PayNow".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_paynow;
        } else if ("WeChatPay".equalsIgnoreCase(cardType)) {
            return R.drawable.ic_wechat;
        } else { // Visa or Default
            return enabled ? R.drawable.cc_visa : R.drawable.cc_visa_disabled;
        }
    }

    public static List<CartPaymentItem> getCartPaymentsByType(Cart cart, String type) {
        List<CartPaymentItem> creditCardPayments = new ArrayList<>();
        for (CartPaymentItem cartPaymentItem : cart.getPayments()) {
            if (cartPaymentItem.getPaymentMethod().getType().equalsIgnoreCase(type)) {
                creditCardPayments.add(cartPaymentItem);
            }
        }
        return creditCardPayments;
    }

    /**
     * Gets all payment methods for local site.  This will get all credit cards for local site plus all GC for local site.
     *
     * @param callback      The callback when it finishes
     * @param errorCallback The callback for errors
     * @return MBRequest
     */
    public static MBRequest getAllPaymentMethodsForSite(final int siteId, final Response.Listener<PaymentConfiguration> callback,
                                                        final Response.ErrorListener errorCallback, final Locale locale) {
        return MBSalesApi.getPaymentMethodsForSite(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                paymentMethods -> getPaymentMethodsForSiteSuccessListener(paymentMethods, siteId, callback, errorCallback, locale),
                errorCallback);
    }

    /**
     * Gets all payment methods for local site.  This will get all credit cards for local site plus all GC for local site.
     *
     * @param callback      The callback when it finishes
     * @param errorCallback The callback for errors
     * @return MBRequest
     */
    public static MBRequest getAllPaymentMethodsForSiteIncludingSubscriberCreditCard(final int siteId, final Response.Listener<PaymentConfiguration> callback,
                                                                                     final Response.ErrorListener errorCallback, final Locale locale) {
        return MBSalesApi.getPaymentMethodsForSiteIncludingSubscriberCreditCard(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                true, paymentMethods -> getPaymentMethodsForSiteSuccessListener(paymentMethods, siteId, callback, errorCallback, locale),
                errorCallback);
    }

    /**
     * Fetches the site configuration, keeps only whitelisted payment types, then revalidates
     * cached gift cards. callback fires once, after every cached card is handled.
     */
    private static void getPaymentMethodsForSiteSuccessListener(PaymentMethod[] paymentMethodsResponse,
                                                                int siteId,
                                                                Response.Listener<PaymentConfiguration> callback,
                                                                Response.ErrorListener errorCallback,
                                                                Locale locale) {
        // Get payment configuration
        MBSalesApi.getPaymentConfiguration(siteId, FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentConfiguration -> {
            // Reset the payment methods to remove GC from sales api
            paymentConfiguration.setPaymentMethods(filterByWhiteList(Arrays.asList(paymentMethodsResponse), PaymentConfiguration.PAYMENT_TYPE_WHITELIST));
            // setup GC for site (will use cache to fill in any missing details(balance) for GC)
            final List<GiftCard> giftCards = MbCacheService.get().getGiftCards(siteId, MBAuth.getUser().getId());

            // track cached GCs as processed are handled
            final AtomicInteger toBeProcessed = new AtomicInteger(giftCards == null ? 0 : giftCards.size());

            // The counter is decremented once for each cached card on every success and skip path.
            // The callback fires when it reaches zero.
            if (toBeProcessed.get() > 0) {
                // hold on to list incase task returns before each async gift card pm call is returned
                final List<PaymentMethod> giftCardsToAdd = new ArrayList<>();
                // used to sync all gc calls to process
                TaskCallback gcCallback = new TaskCallback() {
                    @Override
                    public void onTaskComplete(Object object) {
                        // wait till all gift cards to be processed
                        if (toBeProcessed.decrementAndGet() <= 0) {
                            // add GC from cache & callback complete
                            paymentConfiguration.addPaymentMethods(giftCardsToAdd);
                            callback.onResponse(paymentConfiguration);
                        }
                    }
                };

                // add gift cards to payment methods
                for (final GiftCard giftCard : giftCards) {
                    // Cards already present are matched by external id against the card number.
                    // They are not fetched but are still counted as handled.
                    if (!giftCardAlreadyInAvailablePayments(giftCard, paymentConfiguration.getPaymentMethods())) {
                        MBSalesApi.getGiftCardPaymentMethod(giftCard.getNumber(), siteId,
                                newGiftCardPaymentMethod -> {
                                    // If gift card was created in business mode then it should not be displayed in consumer mode.
                                    if (newGiftCardPaymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode") != null && newGiftCardPaymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode").equalsIgnoreCase("False")) {
                                        // A card marked as purchased outside consumer mode is
                                        // dropped from the cache. If the template value is absent,
                                        // the card is kept.
                                        MbCacheService.get().deleteGiftCard(giftCard);
                                        gcCallback.onTaskComplete(null);
                                        return;
                                    }

                                    BigDecimal balance = newGiftCardPaymentMethod.getBalance();
                                    // card has money
                                    if (Utils.compare(balance, BigDecimal.ZERO) > 0) {
                                        // The display name is built from the fresh balance
                                        // followed by the gift_card string.
                                        giftCard.setName(PaymentUtils.getFormattedCurrency(newGiftCardPaymentMethod.getBalance(), locale) + " " + ConnectApp.getInstance().getString(R.string.gift_card));
                                        giftCard.setBalance(newGiftCardPaymentMethod.getBalance() == null ? 0 : newGiftCardPaymentMethod.getBalance().doubleValue());
                                        // save updated cached gift card & add to return list
                                        MbCacheService.get().addUpdateGiftCard(giftCard);
                                        giftCardsToAdd.add(newGiftCardPaymentMethod);

                                    } else {
                                        // No money left, delete card
                                        MbCacheService.get().deleteGiftCard(giftCard);
                                    }
                                    // increment counter
                                    gcCallback.onTaskComplete(null);
                                },
                                errorObject -> gcCallback.onTaskComplete(null)
                        );
                    } else {
                        // no need to fetch remote data
                        gcCallback.onTaskComplete(null);
                    }
                }
            } else {
                // No GC, return payment methods
                callback.onResponse(paymentConfiguration);
            }
        }, errorCallback);
    }

    public static Request getAllPaymentMethodsForUser(final Response.Listener<PaymentConfiguration> callback,
                                                      final Response.ErrorListener errorCallback) {

        // Two phases: the API's gift cards are fetched and filtered first. Then cached cards not
        // already returned are revalidated, and callback fires when both phases are done.
        return MBSalesApi.getAllPaymentMethods(FamilyAccountsUtilsKt.getUserIdForDependentUser(), paymentMethodsResponse -> {
            final PaymentConfiguration paymentConfiguration = new PaymentConfiguration();
            // hold on to gift cards till async tasks returned
            final List<PaymentMethod> giftCardsResponse = new ArrayList<>();
            // setup GC for site (will use cache to fill in any missing details(balance) for GC)
            // used to sync all gc calls to process
            final TaskCallback giftCardTaskCallback = new TaskCallback() {
                @Override
                public void onTaskComplete(Object object) {
                    paymentConfiguration.setPaymentMethods(giftCardsResponse, "GiftCard");

                    // Reads cached cards for the user across all sites, unlike the site-scoped
                    // lookup in the site listener.
                    final List<GiftCard> giftCards = MbCacheService.get().getGiftCards(MBAuth.getUser().getId());

                    // track cached GCs as processed are handled
                    final AtomicInteger toBeProcessed = new AtomicInteger(giftCards == null ? 0 : giftCards.size());

                    if (toBeProcessed.get() > 0) {
                        // hold on to list incase task returns before each async gift card pm call is returned
                        final List<PaymentMethod> giftCardsToAdd = new ArrayList<>();
                        // used to sync all gc calls to process
                        TaskCallback gcCallback = new TaskCallback() {
                            @Override
                            public void onTaskComplete(Object object) {
                                // wait till all gift cards to be processed
                                if (toBeProcessed.decrementAndGet() <= 0) {
                                    // add GC from cache & callback complete
                                    paymentConfiguration.addPaymentMethods(giftCardsToAdd);
                                    callback.onResponse(paymentConfiguration);
                                }
                            }
                        };

                        // add gift cards to payment methods
                        for (final GiftCard giftCard : giftCards) {
                            // Compared against methods that already include the API's gift cards,
                            // so those are not fetched a second time.
                            if (!giftCardAlreadyInAvailablePayments(giftCard, paymentConfiguration.getPaymentMethods())) {

                                // Uses the cached card's own site. A failed lookup still counts
                                // the card as handled, so the callback is still reached.
                                MBSalesApi.getGiftCardPaymentMethod(giftCard.getNumber(), giftCard.getSiteID(),
                                        newGiftCardPaymentMethod -> {
                                            // If gift card was created in business mode then it should not be displayed in consumer mode.
                                            if (newGiftCardPaymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode") != null && newGiftCardPaymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode").equalsIgnoreCase("False")) {
                                                MbCacheService.get().deleteGiftCard(giftCard);
                                                gcCallback.onTaskComplete(null);
                                                return;
                                            }

                                            BigDecimal gcBalance = newGiftCardPaymentMethod.getBalance() == null ? BigDecimal.ZERO : newGiftCardPaymentMethod.getBalance();
                                            // card has money
                                            if (Utils.compare(gcBalance, BigDecimal.ZERO) > 0) {
                                                // determine locate to use
                                                Locale locale = Locale.getDefault();
                                                // The first cached location of the card's subscriber
                                                // gives the locale. The device default is used when
                                                // there is none.
                                                List<Location> locations = MbCacheService.get().getLocations(newGiftCardPaymentMethod.getSubscriberId());
                                                if (locations != null && locations.size() > 0) {
                                                    locale = locations.get(0).getLocale();
                                                }
                                                giftCard.setName(PaymentUtils.getFormattedCurrency(newGiftCardPaymentMethod.getBalance(), locale) + " " + ConnectApp.getInstance().getString(R.string.gift_card));
                                                giftCard.setBalance(gcBalance.doubleValue());
                                                // save updated cached gift card & add to return list
                                                MbCacheService.get().addUpdateGiftCard(giftCard);
                                                giftCardsToAdd.add(newGiftCardPaymentMethod);

                                            } else {
                                                // No money left, delete card
                                                MbCacheService.get().deleteGiftCard(giftCard);
                                            }
                                            // increment counter
                                            gcCallback.onTaskComplete(null);
                                        },
                                        errorObject -> gcCallback.onTaskComplete(null)
                                );
                            } else {
                                // no need to fetch remote data
                                gcCallback.onTaskComplete(null);
                            }
                        }
                    } else {
                        // No GC, return payment methods
                        callback.onResponse(paymentConfiguration);
                    }

                }
            };

            final List<PaymentMethod> giftCards = new ArrayList<>();

            final List<PaymentMethod> creditCards = new ArrayList<>();

            // split into Gift Cards and Credit Cards
            for (PaymentMethod paymentMethod : paymentMethodsResponse) {
                // Exact, case-sensitive type match here, unlike the case-insensitive checks
                // elsewhere in this class.
                if (paymentMethod.getType().equals("GiftCard")) {
                    // Make sure we don't show cards without an ID or that have a Zero balance
                    if (paymentMethod.getExternalId() != null && Utils.compare(paymentMethod.getBalance(), BigDecimal.ZERO) > 0) {
                        giftCards.add(paymentMethod);
                    }
                } else if (paymentMethod.getType().equals("CreditCard")) {
                    creditCards.add(paymentMethod);
                }
            }
            // add all credits cards
            paymentConfiguration.addPaymentMethods(creditCards);

            // add valid gift card after they are filtered and updated.
            if (giftCards.size() > 0) {
                // get remaining gift card details
                final AtomicInteger toBeProcessed = new AtomicInteger(giftCards.size());
                for (final PaymentMethod giftCardPaymentMethod : giftCards) {
                    // Each card is re-fetched by its external id and subscriber id to read the
                    // template and the current balance.
                    MBSalesApi.getGiftCardPaymentMethod(giftCardPaymentMethod.getExternalId(), giftCardPaymentMethod.getSubscriberId(),
                            newGiftCardPaymentMethod -> {
                                // Keep only Gift Cards created in Consumer Mode
                                if (newGiftCardPaymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode") != null
                                        && newGiftCardPaymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode").equalsIgnoreCase("True")) {
                                    // Filter out GCs with 0 balance
                                    BigDecimal gcBalance = newGiftCardPaymentMethod.getBalance();
                                    if (Utils.compare(gcBalance, BigDecimal.ZERO) > 0) {
                                        giftCardsResponse.add(newGiftCardPaymentMethod);
                                    }
                                }
                                // Failures also count down, so giftCardTaskCallback always runs
                                // once all cards have answered.
                                if (toBeProcessed.decrementAndGet() == 0) {
                                    giftCardTaskCallback.onTaskComplete();
                                }
                            }, errorObject -> {
                                if (toBeProcessed.decrementAndGet() == 0) {
                                    giftCardTaskCallback.onTaskComplete();
                                }
                            });
                }
            } else {
                // no GC to process
                giftCardTaskCallback.onTaskComplete();
            }
        }, errorCallback);
    }

    /**
     * Determines if a given gift card is already in the list of payment methods passed in.
     *
     * @param giftCard       The giftCard to check
     * @param paymentMethods The current list of payment methods
     * @return True if card matches existing, false otherwise
     */
    public static boolean giftCardAlreadyInAvailablePayments(final GiftCard giftCard, final List<PaymentMethod> paymentMethods) {
        // External id and card number are compared ignoring case.
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.isGiftCard()
                    && paymentMethod.getExternalId().equalsIgnoreCase(giftCard.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This will add the gift card to the cache object.
     *
     * @param paymentMethod The payment method to add
     * @param location      The location of the gift card
     * @return The gift card that was added
     */
    public static GiftCard addGiftCardToCache(final PaymentMethod paymentMethod, final Location location) {
        // New cache entry whose amount and balance are both the current balance, with null treated
        // as zero.
        GiftCard newGiftCard = new GiftCard();
        newGiftCard.setName(getFormattedCurrency(paymentMethod.getBalance(), location.getLocale()) + " " + ConnectApp.getInstance().getString(R.string.gift_card));
        newGiftCard.setNumber(paymentMethod.getExternalId());

        BigDecimal gcBalance = paymentMethod.getBalance() == null ? BigDecimal.ZERO : paymentMethod.getBalance();

        newGiftCard.setAmount(gcBalance.doubleValue());
        newGiftCard.setBalance(gcBalance.doubleValue());
        newGiftCard.setImageUrl(location.getStudioImageUrl());
        newGiftCard.setSiteID(location.getSiteId());
        newGiftCard.setUserId(MBAuth.getUser().getId());

        newGiftCard.setBusinessName(location.getName());

        MbCacheService.get().addUpdateGiftCard(newGiftCard);
        return newGiftCard;
    }

    /**
     * Returns the list of payment methods that match the white list. Either return empty list or payment
     * methods with the white-listed type
     *
     * @param methods   The list of methods to filter
     * @param whiteList The white list to use on the methods list
     * @return New list of methods that contain only the white list types
     */
    private static List<PaymentMethod> filterByWhiteList(List<PaymentMethod> methods, String[] whiteList) {
        // Input order is kept. The break adds each method at most once, even if the whitelist
        // repeats a type.
        List<PaymentMethod> filteredList = new ArrayList<>(methods.size());

        for (PaymentMethod method : methods) {
            for (String whitelisted : whiteList) {
                if (method.getType().equalsIgnoreCase(whitelisted)) {
                    filteredList.add(method);
                    break;
                }
            }
        }

        return filteredList;
    }

    public static String getLocalPaymentMethodName(Context context, PaymentMethod paymentMethod) {
        // The first matching check wins. Any method that matches none falls back to its own name.
        if (paymentMethod.isIdeal()) {
            return context.getString(FeatureFlag.IDEAL_WERO_COBRANDING.isFeatureEnabled() ? R.string.ideal_wero : R.string.ideal);
        } else if (paymentMethod.isBanContact()) {
            return context.getString(R.string.bancontact);
        } else if (paymentMethod.isKlarna()) {
            return context.getString(R.string.klarna);
        } else if (paymentMethod.isGooglePay()) {
            return context.getString(R.string.google_pay);
        } else if (paymentMethod.isAlipay()) {
            return context.getString(R.string.alipay);
        } else if (paymentMethod.isTwint()) {
            return context.getString(R.string.twint);
        } else if (paymentMethod.isFpx()) {
            return context.getString(R.string.fpx);
        } else if (paymentMethod.isPayNow()) {
            return context.getString(R.string.text_paynow);
        } else if (paymentMethod.isWeChatPAY()) {
            return context.getString(R.string.text_wechat);
        } else if (paymentMethod.isCreditCard()) {
            return context.getString(R.string.credit_card);
        }
        return paymentMethod.getName();
    }

    /**
     * Total polling time is retries times interval, rounded up to whole minutes. The defaults give
     * 24 x 10 s = 240 s, which is 4 minutes.
     */
    public static int getTotalPollingTimeInMinutes() {
        double retryIntervalInSeconds = ABHelperUtils.INSTANCE.getDoubleFeatureVariable(
            FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING,
            "retry_delay_interval",
            10.0
        );
        int maxRetries = ABHelperUtils.INSTANCE.getIntFeatureVariable(
            FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING,
            "max_retry_count",
            24
        );
        // The cast drops fractional seconds before the ceiling is taken. For example, 7 x 10.5
        // gives 73.5 s, which becomes 73 s and then 2 minutes.
        long totalPollingTimeInSeconds = (long) (maxRetries * retryIntervalInSeconds);
        // Rounds up, so 61 s reports as 2 minutes.
        return (int) Math.ceil(totalPollingTimeInSeconds / 60.0);
    }

    private static Boolean isServiceFeeEnabled() {
        // Evaluated on every call with the current user attributes, so the branch taken can change
        // between calls.
        return FeatureFlag.SERVICE_FEE.isFeatureEnabled(ABHelperUtils.getAllUserAttributes());
    }
}
