/*
 * Holds a tip amount as a BigDecimal, the payment method for it and a staff id in one mutable
 * object with plain accessors.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;

import java.math.BigDecimal;

public class AddTipToOrderRequest
{
    private BigDecimal Amount;
    private PaymentMethod PaymentMethod;
    /**
     * A primitive long, so an unset staff id reads as 0 and never as null.
     */
    private long StaffId;

    public BigDecimal getAmount()
    {
        return Amount;
    }

    public void setAmount(BigDecimal amount)
    {
        Amount = amount;
    }

    public PaymentMethod getPaymentMethod()
    {
        return PaymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod)
    {
        PaymentMethod = paymentMethod;
    }

    public long getStaffId()
    {
        return StaffId;
    }

    public void setStaffId(long staffId)
    {
        StaffId = staffId;
    }
}
