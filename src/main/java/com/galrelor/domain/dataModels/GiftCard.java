/*
 * Gift card held by a user, stored by ORMLite with the card number as primary key; two cards are
 * equal when their numbers match ignoring case, and hashCode follows the same rule.
 */
package com.galrelor.domain.dataModels;

import com.j256.ormlite.field.DatabaseField;
import com.galrelor.connect.utils.PaymentUtils;

public class GiftCard {

    public static final String USER_ID_FIELD_NAME = "userId";
    public static final String SITE_ID_FIELD_NAME = "siteId";

    @DatabaseField(id = true)
    private String number;

    @DatabaseField
    private String name;

    @DatabaseField
    private String imageUrl;

    @DatabaseField (canBeNull = false, columnName = SITE_ID_FIELD_NAME)
    private int siteID;

    /**
     * Not a database field, so a card read back from storage has amount 0.
     */
    private double amount;

    /**
     * Starts at -1 until setBalance is called or a stored value is loaded.
     */
    @DatabaseField
    private double balance = -1d;

    @DatabaseField (canBeNull = false, columnName = USER_ID_FIELD_NAME)
    private int userId;

    @DatabaseField
    private String businessName;

    public GiftCard() {
    }

    public void setName(String name) {
        this.name=name;
    }

    public void setAmount(double amount) {
        this.amount= PaymentUtils.round(amount,2);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setImageUrl(String url) { this.imageUrl = url; }

    public void setSiteID(int siteID) { this.siteID = siteID; }

    public String getName() {
        return this.name;
    }

    public double getAmount() { return this.amount; }

    public String getNumber() {
        return this.number;
    }

    public String getImageUrl(){ return this.imageUrl; }

    public int getSiteID() { return this.siteID; }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getBusinessName() { return businessName; }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    @Override
    public boolean equals(Object o) {

        // Only the other card's number is checked for null; when it is null the result is false,
        // so a card without a number equals no card.
        if (o != null && o instanceof GiftCard) {
            GiftCard input = (GiftCard) o;
            if (input.getNumber() != null && input.getNumber().equalsIgnoreCase(getNumber())) {
                return true;
            }
        }

        return false;

    }

    @Override
    public int hashCode() {
        if (number == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < number.length(); i++) {
            // Each char is folded to lowercase before the usual 31 * hash step, so "ab12" and
            // "AB12" hash alike, as equalsIgnoreCase requires.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(number.charAt(i)));
        }
        return hash;
    }


    /**
     * Copies each field through its setter into a new instance; amount passes through
     * PaymentUtils.round again on the way in.
     */
    public GiftCard getClone() {
        GiftCard clone = new GiftCard();
        clone.setName(this.getName());
        clone.setAmount(this.getAmount());
        clone.setBalance(this.getBalance());
        clone.setNumber(this.getNumber());
        clone.setImageUrl(this.getImageUrl());
        clone.setSiteID(this.getSiteID());
        clone.setBusinessName(this.getBusinessName());
        clone.setUserId(this.getUserId());
        return clone;
    }
}
