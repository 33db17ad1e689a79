/*
 * Holds a user's point-of-sale shopping settings: permission and feature flags, available and
 * restricted locations, gift card options, notification settings and autopay payment method types.
 * Each value is an independent property with one getter and one setter. The class neither
 * validates combinations nor derives one flag from another.
 */
package com.galrelor.android.api.sales.model.pos;

public class SubscriberUserShoppingConfiguration
{
    /**
     * All primitive flags read false until set, so an instance built without data turns every
     * option off.
     */
    private boolean CashDrawerRequiredForCheckout;
    private boolean RunStoredCards;
    private boolean ViewClientBillingInfo;
    private boolean EditPriceAndCount;
    private boolean CanSwitchLocationAtPos;
    private boolean CompleteSalesTransactionAtPos;
    private boolean CanEditSaleDiscount;
    private boolean RequireSalesRepInPos;
    /**
     * Sales rep and commission flags are stored separately. Nothing here stops
     * ForceCommissionSelection from being true while CommissionsEnabled is false, so callers must
     * combine them themselves.
     */
    private boolean SalesRepsEnabled;
    private boolean ForceCommissionSelection;
    private boolean CommissionsEnabled;
    private boolean SplitCommissionsEnabled;
    /**
     * Locations and LocationRestrictions are separate arrays of the same type and are null until
     * set; this class keeps no relation between them.
     */
    private SubscriberLocation[] Locations;
    private SubscriberLocation[] LocationRestrictions;
    private boolean AllowReloadingOfGiftCards;
    private boolean RequireConfirmationOfGiftCardExternalIds;
    /**
     * Nested settings object, null until set, so callers reading its flags must check for null.
     */
    private ShoppingNotificationsConfiguration NotificationsConfiguration;
    /**
     * Kept as plain strings rather than an enum, so any value is accepted.
     */
    private String[] AutopayPaymentMethodTypes;
	private boolean ProvideGiftCardIdGeneration;
    private boolean RetailProductsEnabled;
    private boolean UsePerStaffPricing;
	private boolean CanApplyPaymentsToAppointments;
	private boolean CanCheckoutAppointments;

    public boolean isCashDrawerRequiredForCheckout() {
        return CashDrawerRequiredForCheckout;
    }

    public void setCashDrawerRequiredForCheckout(boolean cashDrawerRequiredForCheckout) {
        CashDrawerRequiredForCheckout = cashDrawerRequiredForCheckout;
    }

    public boolean isRunStoredCards() {
        return RunStoredCards;
    }

    public void setRunStoredCards(boolean runStoredCards) {
        // Writes through this explicitly, which has the same effect as the unqualified assignments
        // in the other setters.
        this.RunStoredCards = runStoredCards;
    }

    public boolean isViewClientBillingInfo() {
        return ViewClientBillingInfo;
    }

    public void setViewClientBillingInfo(boolean viewClientBillingInfo) {
        ViewClientBillingInfo = viewClientBillingInfo;
    }

    public boolean isEditPriceAndCount() {
        return EditPriceAndCount;
    }

    public void setEditPriceAndCount(boolean editPriceAndCount) {
        EditPriceAndCount = editPriceAndCount;
    }

    /**
     * Named with can rather than is, so java.beans introspection does not pair it with its setter
     * as a property getter. The same holds for canEditSaleDiscount, usePerStaffPricing and the
     * other can methods.
     */
    public boolean canSwitchLocationAtPos() {
        return CanSwitchLocationAtPos;
    }

    public void setCanSwitchLocationAtPos(boolean canSwitchLocationAtPos) {
        CanSwitchLocationAtPos = canSwitchLocationAtPos;
    }

    public boolean isCompleteSalesTransactionAtPos() {
        return CompleteSalesTransactionAtPos;
    }

    public void setCompleteSalesTransactionAtPos(boolean completeSalesTransactionAtPos) {
        CompleteSalesTransactionAtPos = completeSalesTransactionAtPos;
    }

    public boolean canEditSaleDiscount() {
        return CanEditSaleDiscount;
    }

    public void setCanEditSaleDiscount(boolean canEditSaleDiscount) {
        CanEditSaleDiscount = canEditSaleDiscount;
    }

    public boolean isRequireSalesRepInPos() {
        return RequireSalesRepInPos;
    }

    public void setRequireSalesRepInPos(boolean requireSalesRepInPos) {
        RequireSalesRepInPos = requireSalesRepInPos;
    }

    public boolean isSalesRepsEnabled() {
        return SalesRepsEnabled;
    }

    public void setSalesRepsEnabled(boolean salesRepsEnabled) {
        SalesRepsEnabled = salesRepsEnabled;
    }

    public boolean isForceCommissionSelection() {
        return ForceCommissionSelection;
    }

    public void setForceCommissionSelection(boolean forceCommissionSelection) {
        ForceCommissionSelection = forceCommissionSelection;
    }

    public boolean isCommissionsEnabled() {
        return CommissionsEnabled;
    }

    public void setCommissionsEnabled(boolean commissionsEnabled) {
        CommissionsEnabled = commissionsEnabled;
    }

    public boolean isSplitCommissionsEnabled() {
        return SplitCommissionsEnabled;
    }

    public void setSplitCommissionsEnabled(boolean splitCommissionsEnabled) {
        SplitCommissionsEnabled = splitCommissionsEnabled;
    }

    /**
     * Returns the stored array itself, so edits to its elements are visible through this object.
     */
    public SubscriberLocation[] getLocations() {
        return Locations;
    }

    public void setLocations(SubscriberLocation[] locations) {
        Locations = locations;
    }

    public SubscriberLocation[] getLocationRestrictions() {
        return LocationRestrictions;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setLocationRestrictions(SubscriberLocation[] locationRestrictions) {
        LocationRestrictions = locationRestrictions;
    }

    public boolean isAllowReloadingOfGiftCards() {
        return AllowReloadingOfGiftCards;
    }

    public void setAllowReloadingOfGiftCards(boolean allowReloadingOfGiftCards) {
        AllowReloadingOfGiftCards = allowReloadingOfGiftCards;
    }

    public boolean isRequireConfirmationOfGiftCardExternalIds() {
        return RequireConfirmationOfGiftCardExternalIds;
    }

    public void setRequireConfirmationOfGiftCardExternalIds(boolean requireConfirmationOfGiftCardExternalIds) {
        RequireConfirmationOfGiftCardExternalIds = requireConfirmationOfGiftCardExternalIds;
    }

    public ShoppingNotificationsConfiguration getNotificationsConfiguration() {
        return NotificationsConfiguration;
    }

    public void setNotificationsConfiguration(ShoppingNotificationsConfiguration notificationsConfiguration) {
        NotificationsConfiguration = notificationsConfiguration;
    }

    public String[] getAutopayPaymentMethodTypes() {
        return AutopayPaymentMethodTypes;
    }

    /**
     * Stores the caller's array as is, and null is accepted.
     */
    public void setAutopayPaymentMethodTypes(String[] autopayPaymentMethodTypes) {
        AutopayPaymentMethodTypes = autopayPaymentMethodTypes;
    }

	public boolean isProvideGiftCardIdGeneration() {
		return ProvideGiftCardIdGeneration;
	}

	public void setProvideGiftCardIdGeneration(boolean provideGiftCardIdGeneration) {
		ProvideGiftCardIdGeneration = provideGiftCardIdGeneration;
	}

	public boolean isRetailProductsEnabled() {
		return this.RetailProductsEnabled;
	}

    public void setRetailProductsEnabled(boolean retailProductsEnabled) {
            this.RetailProductsEnabled = retailProductsEnabled;
    }

	/**
	 * Acts as a getter despite the use prefix; it simply returns the stored flag.
	 */
	public boolean usePerStaffPricing() {
		return this.UsePerStaffPricing;
	}

	public void setUsePerStaffPricing(boolean usePerStaffPricing) {
		this.UsePerStaffPricing = usePerStaffPricing;
	}

	public boolean canApplyPaymentsToAppointments() {
		return this.CanApplyPaymentsToAppointments;
	}

	public void setCanApplyPaymentsToAppointments(boolean canApplyPaymentsToAppointments) {
		this.CanApplyPaymentsToAppointments = canApplyPaymentsToAppointments;
	}

	public boolean canCheckoutAppointments() {
		return CanCheckoutAppointments;
	}

	public void setCanCheckoutAppointments(boolean canCheckoutAppointments) {
		CanCheckoutAppointments = canCheckoutAppointments;
	}
}
