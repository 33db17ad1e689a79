/*
 * Pairs a catalog package with the payment method to use for it. Each setter stores its argument
 * as given, so either field may be null, and nothing links the two values.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;

public class AddPackageToCartRequest
{
    private CatalogPackage CatalogPackage;
    private PaymentMethod PaymentMethod;

    public CatalogPackage getCatalogPackage()
    {
        return CatalogPackage;
    }

    public void setCatalogPackage(CatalogPackage catalogPackage)
    {
        CatalogPackage = catalogPackage;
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
