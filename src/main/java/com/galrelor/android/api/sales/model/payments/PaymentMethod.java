/*
 * Models a stored payment method read from JSON, whose card, balance, rewards, notes and bank
 * details sit in named metadata templates rather than plain fields. Each detail getter finds a
 * template by name in Templates and reads one key from it through CartItemUtil. The is* checks
 * compare Type without regard to case to decide which templates apply. Balance, points and similar
 * getters turn template strings into numbers: an unreadable value gives zero, and a type they do
 * not cover gives null. Expiration and last-updated dates are parsed when first asked for and
 * cached in transient fields, which setTemplates clears; equals, hashCode and the Comparison
 * comparators build on the same template values.
 */
package com.galrelor.android.api.sales.model.payments;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.api.sales.model.pos.catalog.ItemLink;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOption;
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule;
import com.galrelor.android.api.sales.util.CartItemUtil;
import com.galrelor.android.api.sales.util.PaymentUtils;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.util.time.FastDateFormat;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class PaymentMethod implements Serializable {

    /**
     * Parses the "month.year" string built in getExpirationDate; the single M lets the month
     * appear without a leading zero.
     */
    public static final FastDateFormat EXPIRATION_DATE_FORMAT = FastDateFormat.getInstance("M.yyyy");

    /**
     * Parses LastUpdated values from the Balance template: a date-time with milliseconds and no
     * zone, with a fixed US locale so parsing does not vary with the device locale.
     */
    public static final FastDateFormat ISO_DATETIME_SPLIT_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

    private String Id;

    private String Name;

    private String Description;

    private String Image;

    private String Type;

    @SerializedName("BillingInfoItemId")
    private long billingInfoItemId;

    /**
     * transient, so neither Java serialization nor Gson's default settings carry it; only
     * setImageUrl fills it.
     */
    private transient String imageUrl;

    private int PaymentMethodTypeId;

    private ItemLink[] Links;

    private ItemMetadataTemplate[] Templates;

    private ItemOption[] Options;

    private ItemRule[] Rules;

    /**
     * Cache for getLastUpdated, filled on the first successful parse and cleared by setTemplates.
     */
    private transient Date lastUpdated;

    /**
     * Cache for getExpirationDate, cleared by setTemplates so it is derived again from new
     * templates.
     */
    private transient Date expirationDate;

    @SerializedName("SubscriberName")
    private String subscriberName;

    /**
     * Reads key from the template named SecurePayment; the card, token, source type and
     * exchange-card getters below all go through this one lookup.
     */
    public String getValueFromSecurePaymentTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "SecurePayment"), key);
    }

    public String getValueFromBalanceTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "Balance"), key);
    }

    public String getValueFromGiftCardTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "GiftCardPayment"), key);
    }

    public String getValueFromCreditCardTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "CreditCard"), key);
    }

    public String getValueFromPaymentNotesTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "PaymentNotes"), key);
    }

    public String getValueFromBankPaymentTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "BankPayment"), key);
    }

    /**
     * Writes through CartItemUtil into the PaymentNotes template found in Templates; there is no
     * separate notes field.
     */
    public void setValueInPaymentNotesTemplate(String key, String value) {
        CartItemUtil.setValueFromTemplate(CartItemUtil.getTemplate(Templates, "PaymentNotes"), key, value);
    }

    public String getValueFromRewardsPaymentTemplate(String key) {
        // The template name comes from a deprecated constant, which is why the rewards getters
        // carry @SuppressWarnings("deprecation").
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, REWARDS_PAYMENTS_TEMPLATE), key);
    }

    public String getValueInCashTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "Cash"), key);
    }

    public void setValueInCashTemplate(String key, String value) {
        CartItemUtil.setValueFromTemplate(CartItemUtil.getTemplate(Templates, "Cash"), key, value);
    }

    public String getValueFromCreditCardAuthenticationTemplate(String key) {
        return CartItemUtil.getValueFromTemplate(CartItemUtil.getTemplate(Templates, "CreditCardAuthentication"), key);
    }

    /**
     * Returns the balance if payment method is an exchange card, gift card, account or rewards, else returns null
     */
    @SuppressWarnings("deprecation")
    public BigDecimal getBalance() {
        // Exchange cards, gift cards and accounts keep their balance in the Balance template; the
        // exchange-card test comes first, so a rewards-typed exchange card also reads from there.
        if (isExchangeCard() || isGiftCard() || isAccount()) {
            try {
                // new BigDecimal throws on a missing or malformed value, and the catch maps that
                // to zero; a value of "12.50" yields 12.50 with its scale kept.
                return new BigDecimal(getValueFromBalanceTemplate(BALANCE_KEY));
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }
        } else if (isRewards()) {
            try {
                return new BigDecimal(getValueFromRewardsPaymentTemplate(BALANCE_KEY));
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }
        } else {
            // null rather than zero tells callers the type has no balance at all, as opposed to an
            // empty one.
            return null;
        }
    }

    /**
     * Returns number of points if payment method is rewards, else returns null.
     */
    @SuppressWarnings("deprecation")
    public Integer getPoints() {
        if (isRewards()) {
            try {
                // A missing or non-integer value such as "12.5" fails parseInt and gives 0.
                return Integer.parseInt(getValueFromRewardsPaymentTemplate(POINTS_KEY));
            } catch (Exception e) {
                return 0;
            }
        }
        return null;
    }

    /**
     * Returns point value if payment method is rewards, else returns null.
     */
    @SuppressWarnings("deprecation")
    public BigDecimal getPointValue() {
        if (isRewards()) {
            try {
                return new BigDecimal(getValueFromRewardsPaymentTemplate(POINT_VALUE_KEY));
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }
        }
        return null;
    }

    /**
     * Returns minimum consumption amount if payment method is rewards, else returns null.
     */
    @SuppressWarnings("deprecation")
    public BigDecimal getMinimumConsumptionAmount() {
        if (isRewards()) {
            try {
                return new BigDecimal(getValueFromRewardsPaymentTemplate(MINIMUM_CONSUMPTION_AMOUNT_KEY));
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }
        }
        return null;
    }

    /**
     * Returns rewards require full payment setting if payment method is rewards, else returns null.
     */
    @SuppressWarnings("deprecation")
    public Boolean getRequireFullPayment() {
        if (isRewards()) {
            try {
                // Boolean.parseBoolean yields true only for "true" in any case; a missing or other
                // value gives false.
                return Boolean.parseBoolean(getValueFromRewardsPaymentTemplate(REQUIRE_FULL_PAYMENT_KEY));
            } catch (Exception e) {
                return false;
            }
        }
        return null;
    }

    public boolean isCreditCard() {
        // Type is compared ignoring case, so "creditcard" matches; each is* check calls a method
        // on Type, so Type has to be non-null first.
        return Type.equalsIgnoreCase("CreditCard");
    }

    public boolean isGiftCard() {
        return Type.equalsIgnoreCase("GiftCard");
    }

    public boolean isIdeal() {
        return Type.equalsIgnoreCase("iDeal");
    }

    public boolean isGiroPay() {
        return Type.equalsIgnoreCase("GiroPay");
    }

    public boolean isBanContact() {
        return Type.equalsIgnoreCase("Bancontact");
    }

    public boolean isKlarna() {
        return Type.equalsIgnoreCase("Klarna");
    }

    public boolean isGooglePay() {
        return Type.equalsIgnoreCase("GooglePay");
    }

    public boolean isAlipay() {
        return Type.equalsIgnoreCase("Alipay");
    }

    public boolean isFpx() {
        return Type.equalsIgnoreCase("Fpx");
    }

    public boolean isTwint() {
        return Type.equalsIgnoreCase("Twint");
    }

    public boolean isPayNow() {
        return Type.equalsIgnoreCase("PayNow");
    }

    public boolean isWeChatPAY() {
        return Type.equalsIgnoreCase("WeChatPay");
    }

    public boolean isAlternatePayment() {
        // True for any of the ten alternative types checked above; credit cards, gift cards,
        // accounts and rewards are not among them.
        return isIdeal() ||
                isKlarna() ||
                isBanContact() ||
                isGiroPay() ||
                isGooglePay() ||
                isAlipay() ||
                isFpx() ||
                isTwint() ||
                isPayNow() ||
                isWeChatPAY();
    }

    public boolean isAccount() {
        return Type.equalsIgnoreCase("Account");
    }

    public boolean isRewards() {
        return Type.equalsIgnoreCase("Rewards");
    }

    public String getBalanceType() {
        // Unlike getBalance, accounts are left out here, so an account yields null rather than its
        // balance type.
        return isExchangeCard() || isGiftCard() ? getValueFromBalanceTemplate(BALANCETYPE_KEY) : null;
    }

    @SuppressWarnings("deprecation")
    public Date getLastUpdated() {
        // Only exchange cards parse the LastUpdated value, and only until a parse succeeds; other
        // types return the cached field, which is null after setTemplates.
        if (isExchangeCard() && lastUpdated == null) {
            String lastUpdatedStr = getValueFromBalanceTemplate(LAST_UPDATED_KEY);

            if (!TextUtils.isEmpty(lastUpdatedStr)) {
                try {
                    lastUpdated = ISO_DATETIME_SPLIT_FORMAT.parse(lastUpdatedStr);
                } catch (ParseException e) {
                    // A bad value is logged and leaves the cache null, so the next call tries the
                    // parse again.
                    MBLog.e(TAG, "Unable to parse LastUpdated metadata", e);
                }
            }
        }
        return lastUpdated;
    }

    public String getCardType() {
        return getCardType(false);
    }

    public String getCardType(boolean ignoreExchangeCard) {

        // An exchange card reports the fixed "ExchangeCard" unless the caller asks to ignore that
        // and read the template's CardType.
        return ignoreExchangeCard || !isExchangeCard() ? getValueFromSecurePaymentTemplate("CardType")
                : "ExchangeCard";
    }

    public String getCardLastFour() {
        return getValueFromSecurePaymentTemplate("CardLastFour");
    }

    public String getExpirationMonth() {
        return getValueFromSecurePaymentTemplate("ExpirationMonth");
    }

    public String getExpirationYear() {
        return getValueFromSecurePaymentTemplate("ExpirationYear");
    }

    public Date getExpirationDate() {
        if (expirationDate == null) {
            try {
                // Month and year are joined as "month.year"; a missing part becomes the text
                // "null", which cannot match the numeric pattern.
                String dateStr = getExpirationMonth() + "." + getExpirationYear();
                expirationDate = EXPIRATION_DATE_FORMAT.parse(dateStr);
            } catch (ParseException e) {
                MBLog.e("BillingInfoItem", "parse error: " + e.getMessage());
                // On failure the current time is returned without being cached, so each call
                // retries the parse and gets a fresh time.
                return new Date();
            }
        }

        return expirationDate;
    }

    public boolean isExchangeCard() {
        // True only when the SecurePayment ExchangeCard value is "true" ignoring case, and false
        // when it is missing; getBalance, getCardType, getLastUpdated and Comparison all branch on
        // this.
        return Boolean.parseBoolean((getValueFromSecurePaymentTemplate("ExchangeCard")));
    }

    public boolean isExpired() {
        // Works from the raw month and year strings through PaymentUtils, not from the cached
        // getExpirationDate value.
        return PaymentUtils.isExpired(getExpirationMonth(),
                getExpirationYear());
    }

    public String getExternalId() {
        // Types other than gift cards return null, and equals and hashCode then compare that null.
        return isGiftCard() ? getValueFromGiftCardTemplate("ExternalId") :
                null;
    }

    public String getToken() {
        return getValueFromSecurePaymentTemplate("Token");
    }

    public int getSubscriberId() {
        // A missing value gives 0 silently; a non-numeric value is logged and also gives 0.
        String subscriberId = getValueFromGiftCardTemplate("SubscriberId");
        if (subscriberId != null) {
            try {
                return Integer.parseInt(subscriberId);
            } catch (NumberFormatException e) {
                MBLog.e("MBPaymentMethod", "Couldn't parse the subscriber ID");
            }
        }
        return 0;
    }

    public String getUniqueIdentifier() {
        // Unlike the is* checks, Type is matched case-sensitively here and a null Type is
        // tolerated.
        if (Type != null && Type.equals("CreditCard")) {
            // Last four and card type are joined and lower-cased with a fixed locale, e.g. "1234"
            // and "Debit" give "1234_debit"; for an exchange card the type part becomes
            // "exchangecard".
            return (getCardLastFour() + "_" + getCardType()).toLowerCase(Locale.US);
        } else if (Type != null && Type.equals("GiftCard")) {
            // With no subscriber id and no external id this gives "0_null", since string
            // concatenation writes null as "null".
            return getSubscriberId() + "_" + getExternalId();
        }
        // Every other type, including a null Type, is identified by its SecurePayment token.
        return getToken();
    }

    public String getSubscriberName() {
        // Falls back to "Unknown" when no name was read from JSON or set.
        return subscriberName == null ? "Unknown" : subscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    public ItemLink[] getLinks() {
        return Links;
    }

    public void setLinks(ItemLink[] links) {
        Links = links;
    }

    public ItemMetadataTemplate[] getTemplates() {
        return Templates;
    }

    public void setTemplates(ItemMetadataTemplate[] templates) {
        // Replacing the templates drops both cached dates so they are derived again from the new
        // data.
        Templates = templates;
        lastUpdated = null;
        expirationDate = null;
    }

    public String getPaymentNotesLabel() {
        return getValueFromPaymentNotesTemplate("Notes");
    }

    public void setPaymentNotesLabel(String label) {
        setValueInPaymentNotesTemplate("Notes", label);
    }

    public String getBankAccountNumberLastFour() {
        return getValueFromBankPaymentTemplate("AccountNumberLastFour");
    }

    public String getBankAccountType() {
        return getValueFromBankPaymentTemplate("AccountType");
    }

    public String getBankRoutingNumber() {
        return getValueFromBankPaymentTemplate("RoutingNumber");
    }

    public ItemOption[] getOptions() {
        return Options;
    }

    public void setOptions(ItemOption[] options) {
        Options = options;
    }

    public ItemRule[] getRules() {
        return Rules;
    }

    public void setRules(ItemRule[] rules) {
        Rules = rules;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getPaymentMethodTypeId() {
        return PaymentMethodTypeId;
    }

    public void setPaymentMethodTypeId(int paymentMethodTypeId) {
        PaymentMethodTypeId = paymentMethodTypeId;
    }

    public long getBillingInfoItemId() {
        return billingInfoItemId;
    }

    public void setBillingInfoItemId(long billingInfoItemId) {
        this.billingInfoItemId = billingInfoItemId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSourceType() {
        return getValueFromSecurePaymentTemplate("SourceType");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentMethod paymentMethod = (PaymentMethod) o;

        // Equality uses values that credit cards and gift cards fill, so other types still
        // compare, but a warning is logged on each call.
        if (!(isCreditCard() || isGiftCard())) {
            LogInstrumentation.w(getClass().getSimpleName(), String.format("%s of payment type %s has no reliable equality attributes.", getClass().getSimpleName(), getType()));
        }

        // Two methods are equal when Name, Description, external id, card last four, expiration
        // month and year, and token all match, with null equal only to null; Type, Id and
        // billingInfoItemId are not compared.
        return !(Name != null ? !Name.equals(paymentMethod.Name) : paymentMethod.Name != null) &&
                !(Description != null ? !Description.equals(paymentMethod.Description) : paymentMethod.Description != null) &&
                !(getExternalId() != null ? !getExternalId().equals(paymentMethod.getExternalId())
                        : paymentMethod.getExternalId() != null) &&
                !(getCardLastFour() != null ? !getCardLastFour().equals(paymentMethod.getCardLastFour())
                        : paymentMethod.getCardLastFour() != null) &&
                !(getExpirationMonth() != null ? !getExpirationMonth().equals(paymentMethod.getExpirationMonth())
                        : paymentMethod.getExpirationMonth() != null) &&
                !(getToken() != null ? !getToken().equals(paymentMethod.getToken()) : paymentMethod.getToken() != null) &&
                (getExpirationYear() != null ? getExpirationYear().equals(paymentMethod.getExpirationYear()) : paymentMethod.getExpirationYear() == null);
    }

    @Override
    public int hashCode() {
        // Combines the same seven values as equals with the usual 31 multiplier, so equal objects
        // get equal hashes; the order differs from equals, but the set of values is the same.
        int result = Name != null ? Name.hashCode() : 0;
        result = 31 * result + (Description != null ? Description.hashCode() : 0);
        result = 31 * result + (getExternalId() != null ? getExternalId().hashCode() : 0);
        result = 31 * result + (getCardLastFour() != null ? getCardLastFour().hashCode() : 0);
        result = 31 * result + (getExpirationMonth() != null ? getExpirationMonth().hashCode() : 0);
        result = 31 * result + (getExpirationYear() != null ? getExpirationYear().hashCode() : 0);
        result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);

        // The warning is logged on every hash, so putting other types into sets or maps logs
        // repeatedly.
        if (!(isCreditCard() || isGiftCard())) {
            LogInstrumentation.w(getClass().getSimpleName(), String.format("%s of payment type %s has no reliable hashCode.", getClass().getSimpleName(), getType()));
        }

        return result;
    }

    /**
     * Comparators that order only by the exchange-card flag; any two methods with the same flag
     * compare as equal, so a stable sort keeps their order.
     */
    public enum Comparison implements Comparator<PaymentMethod> {

        ASC() {
            @Override
            public int compare(final PaymentMethod pm1, final PaymentMethod pm2) {
                // Arguments are swapped so true sorts first: an exchange card against a normal
                // card gives false.compareTo(true), which is -1, putting the exchange card ahead.
                return ((Boolean) pm2.isExchangeCard()).compareTo(pm1.isExchangeCard());
            }
        },
        DESC() {
            @Override
            public int compare(final PaymentMethod pm1, final PaymentMethod pm2) {
                // Natural Boolean order, so exchange cards sort last.
                return ((Boolean) pm1.isExchangeCard()).compareTo(pm2.isExchangeCard());
            }
        }
    }

    private static final String TAG = "PaymentMethod";
    /**
     * This template name and the keys below are read by the balance and rewards getters, which is
     * why those getters suppress deprecation warnings.
     */
    @Deprecated
    public static final String REWARDS_PAYMENTS_TEMPLATE = "RewardsPayment";

    @Deprecated
    public static final String BALANCE_KEY = "Balance";
    @Deprecated
    public static final String BALANCETYPE_KEY = "Type";
    @Deprecated
    public static final String EXCHANGE = "Exchange";
    @Deprecated
    public static final String LAST_UPDATED_KEY = "LastUpdated";
    @Deprecated
    public static final String POINTS_KEY = "Points";
    @Deprecated
    public static final String POINT_VALUE_KEY = "PointValue";
    @Deprecated
    public static final String MINIMUM_CONSUMPTION_AMOUNT_KEY = "MinimumConsumptionAmount";
    @Deprecated
    public static final String REQUIRE_FULL_PAYMENT_KEY = "RequireFullPayment";
}
