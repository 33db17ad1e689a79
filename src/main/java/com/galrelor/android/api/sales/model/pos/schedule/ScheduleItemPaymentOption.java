/*
 * Describes one way a schedule item can be paid for, using an int option type. The sources are an
 * owned account payment, a catalog item with a quantity, or a catalog package. It has the same
 * source fields as IntendedScheduleItemPayment but no cart ids, so a chosen option can be copied
 * into an intended payment before it is added to a cart.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;

public class ScheduleItemPaymentOption {
    /**
     * Represents how the ScheduleItem is paid for
     */
    private int ScheduleItemPaymentOptionType;
    /**
     * Only some of these source fields are expected to be filled for a given option type. Nothing
     * here checks that, so callers must test for null.
     */
    private com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment AccountScheduleItemPayment;
    private CatalogItem CatalogItem;
    /**
     * A primitive int, so it reads 0 when the option carries no catalog item.
     */
    private int CatalogItemQuantity;
    private CatalogPackage CatalogPackage;

    public int getScheduleItemPaymentOptionType() {
        return ScheduleItemPaymentOptionType;
    }

    public void setScheduleItemPaymentOptionType(int scheduleItemPaymentOptionType) {
        ScheduleItemPaymentOptionType = scheduleItemPaymentOptionType;
    }

    public com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment getAccountScheduleItemPayment() {
        return AccountScheduleItemPayment;
    }

    public void setAccountScheduleItemPayment(com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment accountScheduleItemPayment) {
        AccountScheduleItemPayment = accountScheduleItemPayment;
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
}
