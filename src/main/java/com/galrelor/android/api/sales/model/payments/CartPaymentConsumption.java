/*
 * Describes how one payment is spread over a cart: a total amount, per-item
 * CartItemPaymentConsumption entries in a map keyed by string, service fees, shipping and an
 * edited flag.
 */
package com.galrelor.android.api.sales.model.payments;

import java.math.BigDecimal;
import java.util.Map;

public class CartPaymentConsumption {
    private BigDecimal Amount;
    /**
     * The map and the fee array are stored and returned by reference, so edits made through a
     * getter change this object.
     */
    private Map<String, CartItemPaymentConsumption> ItemConsumptions;
    private ServiceFee[] ServiceFees;
    private BigDecimal Shipping;
    /**
     * Primitive, so it starts false, while the BigDecimal, map and array fields start null.
     */
    private boolean IsEdited;

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        this.Amount = amount;
    }

    public Map<String, CartItemPaymentConsumption> getItemConsumptions() {
        return ItemConsumptions;
    }

    public void setItemConsumptions(Map<String, CartItemPaymentConsumption> itemConsumptions) {
        this.ItemConsumptions = itemConsumptions;
    }

    public boolean isEdited() {
        return IsEdited;
    }

    public void setEdited(boolean IsEdited) {
        this.IsEdited = IsEdited;
    }

    public BigDecimal getShipping() {
        return Shipping;
    }

    public void setShipping(BigDecimal shipping) {
        this.Shipping = shipping;
    }

    public ServiceFee[] getServiceFees() {
        return ServiceFees;
    }

    public void setServiceFees(ServiceFee[] fees) {
        this.ServiceFees = fees;
    }
}
