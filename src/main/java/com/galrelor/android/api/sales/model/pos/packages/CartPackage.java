/*
 * Mutable holder for one package placed in a cart: its catalog package, payment method, pricing,
 * creation time, id, and string arrays of cart items and discounts. No method checks or derives
 * anything. Each getter returns the very object or array its setter stored, so changes made
 * through either reference are shared.
 */
package com.galrelor.android.api.sales.model.pos.packages;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;

import java.util.Date;

public class CartPackage {
    /**
     * Fields are protected rather than private, so subclasses and classes in this package can read
     * and write them directly, bypassing the setters.
     */
    protected String[] CartItems;
    protected CartCatalogPackage CatalogPackage;
    protected PaymentMethod ContractPaymentMethod;
    protected String[] Discounts;
    protected Date Created;
    protected String Id;
    protected CartPackagePricing Pricing;

    public String[] getCartItems() {
        return CartItems;
    }

    public void setCartItems(String[] CartItems) {
        this.CartItems = CartItems;
    }

    public CartCatalogPackage getCatalogPackage() {
        return CatalogPackage;
    }

    public void setCatalogPackage(CartCatalogPackage CatalogPackage) {
        this.CatalogPackage = CatalogPackage;
    }

    public PaymentMethod getContractPaymentMethod() {
        return ContractPaymentMethod;
    }

    public void setContractPaymentMethod(PaymentMethod ContractPaymentMethod) {
        this.ContractPaymentMethod = ContractPaymentMethod;
    }

    public String[] getDiscounts() {
        return Discounts;
    }

    public void setDiscounts(String[] Discounts) {
        this.Discounts = Discounts;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public CartPackagePricing getPricing() {
        return Pricing;
    }

    public void setPricing(CartPackagePricing Pricing) {
        this.Pricing = Pricing;
    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date Created) {
        this.Created = Created;
    }

}
