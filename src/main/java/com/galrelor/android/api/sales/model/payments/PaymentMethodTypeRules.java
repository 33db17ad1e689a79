/*
 * Plain data holder for one payment method type's settings: whether it is active, which payment
 * amounts and refunds it permits, and whether payment notes are on and how they are labelled.
 * Every member is a getter or setter with no logic.
 */
package com.galrelor.android.api.sales.model.payments;

public class PaymentMethodTypeRules {
    private String Type;

    private int Id;

    private boolean Active;

    /**
     * A flag separate from AllowGreaterThanZeroPayment, so a type can allow zero amounts, positive
     * amounts, both or neither.
     */
    private boolean AllowZeroDollarPayment;

    private boolean AllowGreaterThanZeroPayment;

    private boolean AllowRefunds;

    private boolean PaymentNotesEnabled;

    /**
     * Label text kept beside PaymentNotesEnabled; nothing here ties the two, so a label may be set
     * while notes are off.
     */
    private String PaymentNotesLabel;

    private String Name;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }

    public boolean isAllowZeroDollarPayment() {
        return AllowZeroDollarPayment;
    }

    public void setAllowZeroDollarPayment(boolean allowZeroDollarPayment) {
        AllowZeroDollarPayment = allowZeroDollarPayment;
    }

    public boolean isAllowGreaterThanZeroPayment() {
        return AllowGreaterThanZeroPayment;
    }

    public void setAllowGreaterThanZeroPayment(boolean allowGreaterThanZeroPayment) {
        AllowGreaterThanZeroPayment = allowGreaterThanZeroPayment;
    }

    public boolean isAllowRefunds() {
        return AllowRefunds;
    }

    public void setAllowRefunds(boolean allowRefunds) {
        AllowRefunds = allowRefunds;
    }

    public boolean isPaymentNotesEnabled() {
        return PaymentNotesEnabled;
    }

    public void setPaymentNotesEnabled(boolean paymentNotesEnabled) {
        PaymentNotesEnabled = paymentNotesEnabled;
    }

    public String getPaymentNotesLabel() {
        return PaymentNotesLabel;
    }

    public void setPaymentNotesLabel(String paymentNotesLabel) {
        PaymentNotesLabel = paymentNotesLabel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
