/*
 * Holds a merchant's payment settings together with a working list of payment methods. The other
 * methods filter, sum or update that list by each entry's type string, compared
 * case-insensitively. The capitalized fields are plain settings reached through getters and
 * setters. The method list is filled through the add and set methods and read back through
 * getPaymentMethods, getCreditCards and getTotalGCBalance. isCardAccepted needs CreditCardRules to
 * be set first, and assignBillingInfoItemIds writes ids into the stored PaymentMethod objects
 * themselves.
 */
package com.galrelor.android.api.sales.model.payments;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PaymentConfiguration {
    public static final String TYPE_CREDIT_CARD = "CreditCard";
    public static final String TYPE_EXCHANGE_CARD = "ExchangeCard";
    public static final String TYPE_ACCOUNT = "Account";
    public static final String TYPE_REWARDS = "Rewards";
    public static final String TYPE_GIFT_CARD = "GiftCard";
    public static final String TYPE_GOOGLEPAY = "GooglePay";
    public static final String TYPE_KLARNA = "Klarna";
    public static final String TYPE_IDEAL = "iDeal";
    public static final String TYPE_GIROPAY = "GiroPay";
    public static final String TYPE_BANCONTACT = "Bancontact";
    public static final String TYPE_ALIPAY = "Alipay";
    public static final String TYPE_FPX = "Fpx";
    public static final String TYPE_TWINT = "Twint";
    public static final String TYPE_PAYNOW = "PayNow";
    public static final String TYPE_WECHATPAY = "WeChatPay";

    /**
     * Lists 13 of the type constants above; TYPE_ACCOUNT and TYPE_REWARDS are the two left out.
     */
    public static final String[] PAYMENT_TYPE_WHITELIST = {
            TYPE_CREDIT_CARD,
            TYPE_EXCHANGE_CARD,
            TYPE_GIFT_CARD,
            TYPE_IDEAL,
            TYPE_GIROPAY,
            TYPE_BANCONTACT,
            TYPE_KLARNA,
            TYPE_GOOGLEPAY,
            TYPE_ALIPAY,
            TYPE_FPX,
            TYPE_TWINT,
            TYPE_PAYNOW,
            TYPE_WECHATPAY
    };

    private PaymentMethodTypeRules[] PaymentMethodTypeRules;
    private String IntegratedMerchantAccountProcessorType;
    private CreditCardRules CreditCardRules;
    private BankAccountConfiguration BankAccountConfiguration;
    private boolean TipsEnabled;
    private boolean TaxInclusivePricing;
    private boolean CreditCardSwiperEnabled;
    private boolean PreAuthTipsSupported;
    /**
     * Marked transient, so serializers that honor the modifier leave it out; it starts as an empty
     * list that the add and set methods fill.
     */
    private transient List<PaymentMethod> paymentMethods = new ArrayList<>();

    /**
     * Builds a fresh list, so adding to or removing from the result leaves the stored methods
     * untouched.
     */
    public List<PaymentMethod> getCreditCards() {
        List<PaymentMethod> creditCards = new ArrayList<>();
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getType().equalsIgnoreCase(TYPE_CREDIT_CARD)) {
                creditCards.add(paymentMethod);
            }
        }
        return creditCards;
    }

    public boolean isCardAccepted(final boolean allowExchangable, final PaymentMethod paymentMethod) {
        // Only credit-card entries can be accepted; any other type returns false before the rules
        // are read.
        if (!paymentMethod.getType().equalsIgnoreCase(TYPE_CREDIT_CARD)) {
            return false;
        }

        if (allowExchangable == false && paymentMethod.isExchangeCard()) {
            return false;
        }

        String scrubbedCardType = paymentMethod.getCardType(true);

        // Reads CreditCardRules, so it must be set before this call. The first case-insensitive
        // match returns true, and an empty accepted list returns false.
        for (String creditCardTypeAccepted : CreditCardRules.getCreditCardTypesAccepted()) {
            if (scrubbedCardType.equalsIgnoreCase(creditCardTypeAccepted)) {
                return true;
            }
        }

        return false;
    }

    public void assignBillingInfoItemIds(BillingInfoItem[] remoteBillingInfoItems) {
        // Null or empty input leaves every id as it was.
        if (remoteBillingInfoItems == null || remoteBillingInfoItems.length <= 0) {
            return;
        }

        for (PaymentMethod paymentMethod : paymentMethods) {
            if (!paymentMethod.getType().equalsIgnoreCase(TYPE_CREDIT_CARD)) {
                continue;
            }
            for (BillingInfoItem remoteBillingInfoItem : remoteBillingInfoItems) {
                // The first remote item whose unique identifier matches gives its id. Later
                // duplicates are ignored, and cards with no match keep their current id.
                if (paymentMethod.getUniqueIdentifier().equals(remoteBillingInfoItem.getUniqueIdentifier())) {
                    paymentMethod.setBillingInfoItemId(remoteBillingInfoItem.getId());
                    break;
                }

            }

        }
    }

    public BigDecimal getTotalGCBalance() {

        // Starts at zero, so with no gift cards the total is 0; two gift cards of 10.00 and 5.50
        // give 15.50.
        BigDecimal gcBalance = BigDecimal.ZERO;
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getType().equalsIgnoreCase(PaymentConfiguration.TYPE_GIFT_CARD)) {
                gcBalance = gcBalance.add(paymentMethod.getBalance());
            }
        }
        return gcBalance;
    }

    public void setPaymentMethods(final List<PaymentMethod> paymentMethods, final String type) {
        // index only advances when nothing was removed at the current position
        for (int i = 0; i < this.paymentMethods.size(); ) {
            PaymentMethod paymentMethod = this.paymentMethods.get(i);
            if (paymentMethod.getType().equalsIgnoreCase(type)) {
                this.paymentMethods.remove(i);
            } else {
                i++;
            }
        }
        // New entries are appended after the kept ones and are not checked against the type, so
        // they may carry any type.
        this.paymentMethods.addAll(paymentMethods);
    }

    public void addPaymentMethod(final PaymentMethod paymentMethod) {
        // There is no duplicate check, so adding the same method twice lists it twice.
        paymentMethods.add(paymentMethod);
    }

    public void addPaymentMethods(final Collection<PaymentMethod> paymentMethods) {
        this.paymentMethods.addAll(paymentMethods);
    }

    public boolean isTaxInclusivePricing() {
        return TaxInclusivePricing;
    }

    public void setTaxInclusivePricing(boolean taxInclusivePricing) {
        TaxInclusivePricing = taxInclusivePricing;
    }

    public boolean isTipsEnabled() {
        return TipsEnabled;
    }

    public void setTipsEnabled(boolean tipsEnabled) {
        TipsEnabled = tipsEnabled;
    }

    public boolean isPreAuthTipsSupported() {
        return PreAuthTipsSupported;
    }

    public void setPreAuthTipsSupported(boolean preAuthTipsSupported) {
        PreAuthTipsSupported = preAuthTipsSupported;
    }

    public boolean isCreditCardSwiperEnabled() {
        return CreditCardSwiperEnabled;
    }

    public void setCreditCardSwiperEnabled(boolean creditCardSwiperEnabled) {
        CreditCardSwiperEnabled = creditCardSwiperEnabled;
    }


    public CreditCardRules getCreditCardRules() {
        return CreditCardRules;
    }

    public void setCreditCardRules(com.galrelor.android.api.sales.model.payments.CreditCardRules creditCardRules) {
        CreditCardRules = creditCardRules;
    }

    public BankAccountConfiguration getBankAccountConfiguration() {
        return BankAccountConfiguration;
    }

    public void setBankAccountConfiguration(com.galrelor.android.api.sales.model.payments.BankAccountConfiguration bankAccountConfiguration) {
        BankAccountConfiguration = bankAccountConfiguration;
    }

    public String getIntegratedMerchantAccountProcessorType() {
        return IntegratedMerchantAccountProcessorType;
    }

    public void setIntegratedMerchantAccountProcessorType(String integratedMerchantAccountProcessorType) {
        IntegratedMerchantAccountProcessorType = integratedMerchantAccountProcessorType;
    }

    public PaymentMethodTypeRules[] getPaymentMethodTypeRules() {
        return PaymentMethodTypeRules;
    }

    public void setPaymentMethodTypeRules(com.galrelor.android.api.sales.model.payments.PaymentMethodTypeRules[] paymentMethodTypeRules) {
        PaymentMethodTypeRules = paymentMethodTypeRules;
    }

    public List<PaymentMethod> getPaymentMethods() {
        // Returns the stored list itself, so changes made through it change this configuration.
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        // Stores the caller's list reference, so later edits on either side show in both. It
        // replaces entries of every type at once, unlike the two-argument overload.
        this.paymentMethods = paymentMethods;
    }
}
