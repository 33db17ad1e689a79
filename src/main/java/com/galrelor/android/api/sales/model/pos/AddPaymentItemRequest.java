/*
 * Pairs a cart payment consumption with a payment method in one mutable holder. The setters store
 * their arguments unchecked, and nothing ties the two fields together, so either may be left null.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.payments.CartPaymentConsumption;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;

public class AddPaymentItemRequest
{
    private CartPaymentConsumption Consumption;
    private PaymentMethod PaymentMethod;

    public CartPaymentConsumption getConsumption()
    {
        return Consumption;
    }

    public void setConsumption(CartPaymentConsumption consumption)
    {
        Consumption = consumption;
    }

    public PaymentMethod getPaymentMethod()
    {
        return PaymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod)
    {
        PaymentMethod = paymentMethod;
    }
}
