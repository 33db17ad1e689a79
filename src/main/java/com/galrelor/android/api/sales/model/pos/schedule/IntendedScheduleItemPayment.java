/*
 * Describes how a schedule item is to be paid, using an int type and one of several sources. The
 * sources are a catalog item with a quantity, a catalog package, or an owned account payment. Each
 * source also has a matching string id field for an entry already in the cart. Nothing in the
 * class enforces which source or id is set for a given Type, so the caller has to keep them
 * consistent.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;

public class IntendedScheduleItemPayment {
    private int Type;
    /**
     * Used together with CatalogItemQuantity; the quantity is a primitive int, so it reads 0 until
     * it is set.
     */
    private CatalogItem CatalogItem;
    private int CatalogItemQuantity;

    private CatalogPackage CatalogPackage;

    /**
     * Fully qualified type name; the field shares its simple name with the class.
     */
    private com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment AccountScheduleItemPayment;

    /**
     * These three ids refer to a cart item, a cart package and a cart account schedule item
     * payment. They appear to match the three source objects above.
     */
    private String CartItemId;

    private String CartPackageId;

    private String CartAccountScheduleItemPaymentId;

    /**
     * @return int representing how the ScheduleItem was paid for
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public CatalogItem getCatalogItem() {
        return CatalogItem;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        CatalogItem = catalogItem;
    }

    public int getCatalogItemQuantity() {
        return CatalogItemQuantity;
    }

    public void setCatalogItemQuantity(int catalogItemQuantity) {
        CatalogItemQuantity = catalogItemQuantity;
    }

    public CatalogPackage getCatalogPackage() {
        return CatalogPackage;
    }

    public void setCatalogPackage(CatalogPackage catalogPackage) {
        CatalogPackage = catalogPackage;
    }

    public com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment getAccountScheduleItemPayment() {
        return AccountScheduleItemPayment;
    }

    public void setAccountScheduleItemPayment(com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment accountScheduleItemPayment) {
        AccountScheduleItemPayment = accountScheduleItemPayment;
    }

    public String getCartItemId() {
        return CartItemId;
    }

    public void setCartItemId(String cartItemId) {
        CartItemId = cartItemId;
    }

    public String getCartPackageId() {
        return CartPackageId;
    }

    public void setCartPackageId(String cartPackageId) {
        CartPackageId = cartPackageId;
    }

    public String getCartAccountScheduleItemPaymentId() {
        return CartAccountScheduleItemPaymentId;
    }

    public void setCartAccountScheduleItemPaymentId(String cartAccountScheduleItemPaymentId) {
        CartAccountScheduleItemPaymentId = cartAccountScheduleItemPaymentId;
    }
}
