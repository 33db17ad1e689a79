/*
 * Gathers a card's number, type, expiry month and year, billing info, exchange and temporary-store
 * flags and an optional user id into one mutable object. It can be filled by the full constructor,
 * by the seven-argument one that leaves the user id null, or by setters. The two-argument
 * setCardNumber can also derive the card type and the exchange flag from the number through
 * PaymentUtils; the one-argument form and the constructors never derive them, so a caller that
 * wants them derived must pass true.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.payments.BillingInfo;
import com.galrelor.android.api.sales.util.PaymentUtils;

public class ConnectCreditCardPaymentAddRequest
{
    private String CardNumber;
    private String CardType;
    /**
     * Stored as primitive ints while the accessors use Integer, so an unset month or year reads
     * back as 0 and never as null.
     */
    private int ExpirationMonth;
    private int ExpirationYear;
    private BillingInfo BillingInfo;
    private boolean ExchangeCard;
    private boolean TemporarilyStore;

    private String UserId;

    /**
     * Leaves every field at its default: the strings and billing info null, month and year 0, and
     * both flags false.
     */
    public ConnectCreditCardPaymentAddRequest()
    {

    }

    public ConnectCreditCardPaymentAddRequest(String cardNumber,
                                              String cardType,
                                              int expirationMonth,
                                              int expirationYear,
                                              BillingInfo billingInfo,
                                              boolean exchangeCard,
                                              boolean temporarilyStore)
    {
        // Delegates to the full constructor with a null user id.
        this(cardNumber, cardType, expirationMonth, expirationYear, billingInfo, exchangeCard, temporarilyStore, null);
    }

    public ConnectCreditCardPaymentAddRequest(String cardNumber,
                                              String cardType,
                                              int expirationMonth,
                                              int expirationYear,
                                              BillingInfo billingInfo,
                                              boolean exchangeCard,
                                              boolean temporarilyStore,
                                              String userId)
    {
        CardNumber = cardNumber;
        CardType = cardType;
        ExpirationMonth = expirationMonth;
        ExpirationYear = expirationYear;
        BillingInfo = billingInfo;
        ExchangeCard = exchangeCard;
        TemporarilyStore = temporarilyStore;
        UserId = userId;
    }

    public String getCardNumber()
    {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber)
    {
        // Passes false, so only the number changes, and a CardType or ExchangeCard set earlier
        // stays as it was even if it no longer fits the new number.
        setCardNumber(cardNumber, false);
    }

    public void setCardNumber(String cardNumber, boolean shouldSetCardType)
    {
        CardNumber = cardNumber;

        // The number is stored first because both derivations below read the field, not the
        // argument.
        if(shouldSetCardType)
        {
            // card type code 5 marks a card that must be exchanged
            ExchangeCard = PaymentUtils.getCreditCardType(CardNumber, true) == 5;
            // PaymentUtils is asked for the type a second time, now with false as the second
            // argument, and that code is turned into the stored type string, so the exchange flag
            // and the type string come from separate calls.
            CardType = PaymentUtils.getCreditCardTypeString(PaymentUtils.getCreditCardType(CardNumber, false));
        }
    }

    public String getCardType()
    {
        return CardType;
    }

    public void setCardType(String cardType)
    {
        CardType = cardType;
    }

    public Integer getExpirationMonth()
    {
        return ExpirationMonth;
    }

    /**
     * Unboxes its Integer argument into the int field, so passing null throws a
     * NullPointerException; the same holds for setExpirationYear.
     */
    public void setExpirationMonth(Integer expirationMonth)
    {
        ExpirationMonth = expirationMonth;
    }

    public Integer getExpirationYear()
    {
        return ExpirationYear;
    }

    public void setExpirationYear(Integer expirationYear)
    {
        ExpirationYear = expirationYear;
    }

    public BillingInfo getBillingInfo()
    {
        return BillingInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo)
    {
        BillingInfo = billingInfo;
    }

    public boolean isExchangeCard()
    {
        return ExchangeCard;
    }

    public void setExchangeCard(boolean exchangeCard)
    {
        ExchangeCard = exchangeCard;
    }

    public boolean isTemporarilyStore()
    {
        return TemporarilyStore;
    }

    public void setTemporarilyStore(boolean temporarilyStore)
    {
        TemporarilyStore = temporarilyStore;
    }

    public String getUserId()
    {
        return UserId;
    }

    public void setUserId(String userId)
    {
        UserId = userId;
    }
}
