/*
 * Models a stored payment card with its billing address, mapped to JSON keys through Gson
 * @SerializedName, plus transient fields that Gson skips for the amount to charge, the balance and
 * the linked CartPaymentItem. Expiration month and year are kept as strings. isExpired passes them
 * to PaymentUtils, and getExpirationDate parses them with EXPIRATION_DATE_FORMAT and caches the
 * result. The card type label comes either from the stored cardType or, in getCardType(boolean),
 * from PaymentUtils classifying the card number, and getUniqueIdentifier joins a type label with
 * the last four digits. equals and hashCode read the same nine name, address, card number and
 * expiry fields, so items match in sets and maps on those alone.
 */
package com.galrelor.android.api.sales.model.payments;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.api.sales.util.PaymentUtils;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.util.time.FastDateFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Several values have two accessor pairs on one field, such as getPostalcode and getPostalCode,
 * getBalance and getCardBalance, and getCartPaymentItem and getPaymentMethod, so a write through
 * either setter is seen by both getters.
 */
@Deprecated
public class BillingInfoItem {

    /**
     * Card type labels produced by getCardType(boolean) and matched by getUniqueIdentifier.
     */
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String DISCOVER = "Discover";
    public static final String EXCHANGE = "Exchange";

    /**
     * Three spellings of the same card type: AMEX and AMEX_LONG are mapped to the lowercase
     * AMEX_LONG label by getUniqueIdentifier, and PaymentUtils code 2 also yields AMEX_LONG rather
     * than AMERICAN_EXPRESS.
     */
    public static final String AMERICAN_EXPRESS = "AmericanExpress";
    public static final String AMEX = "AMEX";
    public static final String AMEX_LONG = "americanexpress";
    /**
     * Parses the month, a dot and a four-digit year as built by getExpirationDate, for example
     * month "3" gives the text "3." followed by the year.
     */
    public static final FastDateFormat EXPIRATION_DATE_FORMAT = FastDateFormat.getInstance("M.yyyy");
    /**
     * Transient, so Gson leaves it out of JSON; setAmountToCharge keeps it rounded to two decimal
     * places.
     */
    private transient BigDecimal amountToCharge;

    @SerializedName("ID")
    private long id;

    @SerializedName("UserID")
    private long userId;

    @SerializedName("Name")
    private String name;

    @SerializedName("BillingName")
    private String billingName;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("Country")
    private String country;

    @SerializedName("PostalCode")
    private String postalCode;

    @SerializedName("CardType")
    private String cardType;

    @SerializedName("CardLastFour")
    private String cardLastFour;

    @SerializedName("CardNumber")
    private String cardNumber;

    @SerializedName("ExpirationMonth")
    private String expirationMonth;

    @SerializedName("ExpirationYear")
    private String expirationYear;

    @SerializedName("CVV")
    private String cvv;

    @SerializedName("IsAcceptedAtStudio")
    private boolean isAcceptedAtStudio;

    @SerializedName("PrimaryCard")
    private boolean primaryCard;

    /**
     * Transient like amountToCharge; written and read through both setBalance/getBalance and
     * setCardBalance/getCardBalance.
     */
    private transient BigDecimal cardBalance;
    /**
     * Not transient and not annotated, so Gson writes these under the field names themselves;
     * expirationDate also serves as the cache filled by getExpirationDate.
     */
    private Date expirationDate, lastUpdated;
    /**
     * Transient link to a CartPaymentItem, returned by both getCartPaymentItem and
     * getPaymentMethod.
     */
    private transient CartPaymentItem paymentMethod;
    private Locale locale;

    /**
     * Leaves every field at its default; getClone starts from this and fills the fields in through
     * the setters.
     */
    public BillingInfoItem() {}

    /**
     * Fills only the name, address, card number, expiry and primary flag, so id and userId stay 0
     * and cardType, cardLastFour and cvv stay null.
     */
    public BillingInfoItem(String name, String streetAddress, String city, String state, String country, String postalCode, String cardNumber, String expirationMonth, String expirationYear, boolean primaryCard) {
        this.name = name;
        this.streetAddress = streetAddress;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.cardNumber = cardNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.primaryCard = primaryCard;
    }

    /**
     * Fills the identifiers, card type, last four digits and CVV as well, but billingName stays
     * null and isAcceptedAtStudio stays false.
     */
    public BillingInfoItem(long id, long userId, String name, String streetAddress, String city, String state, String country, String postalCode, String cardType, String cardLastFour, String cardNumber, String expirationMonth, String expirationYear, String cvv, boolean primaryCard) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.streetAddress = streetAddress;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.cardType = cardType;
        this.cardLastFour = cardLastFour;
        this.cardNumber = cardNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.cvv = cvv;
        this.primaryCard = primaryCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalcode() {
        return postalCode;
    }

    public void setPostalcode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCardnumber() {
        return cardNumber;
    }

    public void setCardnumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean isPrimarycard() {
        return primaryCard;
    }

    public void setPrimarycard(boolean primaryCard) {
        this.primaryCard = primaryCard;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public void setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isAcceptedAtStudio() {
        return isAcceptedAtStudio;
    }

    public void setAcceptedAtStudio(boolean isAcceptedAtStudio) {
        this.isAcceptedAtStudio = isAcceptedAtStudio;
    }

    /**
     * Hands the raw month and year strings to PaymentUtils.isExpired, without going through the
     * cached expirationDate.
     */
    public boolean isExpired() {
        return PaymentUtils.isExpired(this.getExpirationMonth(), this.getExpirationYear());
    }

    /**
     * Parses once and caches the result. If parsing fails, for example when the month is null and
     * the text becomes "null." plus the year, it logs the error and returns the current time
     * without caching it, so the next call tries again. The month and year setters do not clear
     * the cache; setExpirationDate(null) forces a new parse.
     */
    public Date getExpirationDate() {
        if (expirationDate == null) {
            try {
                this.expirationDate = EXPIRATION_DATE_FORMAT.parse(this.getExpirationMonth() + "." + this.getExpirationYear());
            } catch (ParseException ex) {
                MBLog.e("BillingInfoItem", "parse error: " + ex.getMessage());
                return new Date();
            }
        }
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public BigDecimal getAmountToCharge() {
        return amountToCharge;
    }

    /**
     * Rounds through PaymentUtils.round to two decimal places; null is stored as null instead of
     * being passed to round.
     */
    public void setAmountToCharge(BigDecimal amountToCharge) {
        this.amountToCharge = amountToCharge != null ? PaymentUtils.round(amountToCharge, 2) : null;
    }

    /**
     * With no card number this returns the stored cardType. Otherwise PaymentUtils classifies the
     * number, with the inverse of isConsumerMode as its second argument, and codes 1 to 5 map to
     * the labels in the switch below. Any other code leaves cardType null, even when a stored type
     * exists.
     */
    public String getCardType(boolean isConsumerMode) {
        String cardType = null;

        if (this.cardNumber == null || this.cardNumber.isEmpty())
            return this.getCardType();

        switch (PaymentUtils.getCreditCardType(this.cardNumber, !isConsumerMode)) {
            case 1:
                cardType = VISA;
                break;

            case 2:
                cardType = AMEX_LONG;
                break;

            case 3:
                cardType = MASTERCARD;
                break;

            case 4:
                cardType = DISCOVER;
                break;

            case 5:
                cardType = EXCHANGE;
                break;

        }

        return cardType;
    }

    /**
     * Compares only name, street address, city, state, country, postal code, card number and
     * expiry month and year; two nulls count as equal. The id, userId, card type, last four
     * digits, CVV, billing name and flags play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;

        if (object == null || getClass() != object.getClass())
            return false;

        BillingInfoItem other = (BillingInfoItem) object;

        return !(name != null ? !name.equals(other.name) : other.name != null)
                && !(streetAddress != null ? !streetAddress.equals(other.streetAddress) : other.streetAddress != null)
                && !(city != null ? !city.equals(other.city) : other.city != null)
                && !(state != null ? !state.equals(other.state) : other.state != null)
                && !(country != null ? !country.equals(other.country) : other.country != null)
                && !(postalCode != null ? !postalCode.equals(other.postalCode) : other.postalCode != null)
                && !(cardNumber != null ? !cardNumber.equals(other.cardNumber) : other.cardNumber != null)
                && !(expirationMonth != null ? !expirationMonth.equals(other.expirationMonth) : other.expirationMonth != null)
                && !(expirationYear != null ? !expirationYear.equals(other.expirationYear) : other.expirationYear != null);
    }

    /**
     * Combines the same nine fields as equals, in the same order, with the usual 31 multiplier and
     * 0 for null, so items that are equal always get the same hash.
     */
    @Override
    public int hashCode() {
        int result;
        result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (streetAddress != null ? streetAddress.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (cardNumber != null ? cardNumber.hashCode() : 0);
        result = 31 * result + (expirationMonth != null ? expirationMonth.hashCode() : 0);
        result = 31 * result + (expirationYear != null ? expirationYear.hashCode() : 0);
        return result;
    }

    public BigDecimal getBalance() {
        return cardBalance;
    }

    public void setBalance(BigDecimal balance) {
        this.cardBalance = balance;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Copies the fields one by one through the setters into a fresh item. Strings, BigDecimals and
     * the lastUpdated Date are shared references, not duplicated. The cached expirationDate,
     * locale and paymentMethod are not set, so the copy parses its expiration date from month and
     * year on its first getExpirationDate call.
     */
    public BillingInfoItem getClone() {
        BillingInfoItem billingInfo = new BillingInfoItem();

        billingInfo.setAmountToCharge(this.getAmountToCharge());
        billingInfo.setAcceptedAtStudio(this.isAcceptedAtStudio());
        billingInfo.setCardLastFour(this.getCardLastFour());
        billingInfo.setCardnumber(this.getCardnumber());
        billingInfo.setCardType(this.getCardType());
        billingInfo.setCity(this.getCity());
        billingInfo.setCountry(this.getCountry());
        billingInfo.setCvv(this.getCvv());
        billingInfo.setBalance(this.getBalance());
        billingInfo.setLastUpdated(this.getLastUpdated());
        billingInfo.setExpirationMonth(this.getExpirationMonth());
        billingInfo.setExpirationYear(this.getExpirationYear());
        billingInfo.setId(this.getId());
        billingInfo.setPostalcode(this.getPostalcode());
        billingInfo.setPrimarycard(this.isPrimarycard());
        billingInfo.setState(this.getState());
        billingInfo.setStreetAddress(this.getStreetAddress());
        billingInfo.setUserId(this.getUserId());
        billingInfo.setBillingName(this.getBillingName());

        return billingInfo;
    }

    public CartPaymentItem getCartPaymentItem() {
        return paymentMethod;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Requires a non-null cardType, because switching on a null String throws
     * NullPointerException. For example, last four "1234" with "AMEX" or "AmericanExpress" both
     * give "1234_americanexpress", "Exchange" gives "1234_exchangecard" and "Visa" gives
     * "1234_visa". A null last four yields the text "null" before the underscore. Locale.US keeps
     * the lowercasing the same whatever the device locale is.
     */
    public String getUniqueIdentifier() {
        String cardType;
        switch (this.getCardType()) {
            case AMEX:
                cardType = AMEX_LONG;
                break;
            case EXCHANGE:
                cardType = "ExchangeCard";
                break;
            default:
                cardType = this.getCardType();
        }
        return (this.getCardLastFour() + "_" + cardType).toLowerCase(Locale.US);
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isPrimaryCard() {
        return primaryCard;
    }

    public void setPrimaryCard(boolean primaryCard) {
        this.primaryCard = primaryCard;
    }

    public void setIsAcceptedAtStudio(boolean acceptedAtStudio) {
        isAcceptedAtStudio = acceptedAtStudio;
    }

    public BigDecimal getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(BigDecimal cardBalance) {
        this.cardBalance = cardBalance;
    }


    public CartPaymentItem getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(CartPaymentItem paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }
}
