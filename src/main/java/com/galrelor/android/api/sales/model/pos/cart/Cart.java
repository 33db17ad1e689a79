/*
 * Represents a point-of-sale cart: its id and timestamps, state, the users involved, and arrays of
 * items, packages, taxes, discounts, payments and schedule entries, plus totals, shipping,
 * location, order id and service fees. The derived money methods work from the arrays, not from
 * Totals. getCartTotal sums each item's total, getAmountToPay subtracts the consumed payment
 * amounts from that sum, and hasSufficientPayment tests the remainder. The gift card and credit
 * card sums pick payments through PaymentUtils.getCartPaymentsByType and round with
 * PaymentUtils.round to two places. Setters keep the array or map they are given and getters
 * return that same object, so later edits to it show through the cart.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentProcessingFailure;
import com.galrelor.android.api.sales.model.payments.PaymentProcessingFailureReason;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.ShippingItem;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.schedule.CartAccountScheduleItemPayment;
import com.galrelor.android.api.sales.model.pos.schedule.CartScheduleItem;
import com.galrelor.android.api.sales.util.PaymentUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Cart {
    private String Id;
    private Date Created;
    private Date Modified;
    private Date LockedOn;
    private CartState State;
    private CartAbandonReason AbandonReason;
    private PaymentProcessingFailureReason PaymentProcessingFailureReason;
    /**
     * Keyed by string. The getter hands back the same map object that was set, so edits made
     * through it change the cart.
     */
    private Map<String, PaymentProcessingFailure> PaymentProcessingFailures;
    private CartUser Owner;
    private CartUser EndUser;
    private CartUser SalesRep;
    private CartItem[] Items;
    private CartPackage[] Packages;
    private CartItemTax[] Taxes;
    private CartDiscountItem[] Discounts;
    private CartPaymentItem[] Payments;
    private CartScheduleItem[] ScheduleItems;
    private CartAccountScheduleItemPayment[] AccountScheduleItemPayments;
    /**
     * Only stored here; none of the computed methods below read it.
     */
    private CartTotal Totals;
    private ShippingItem ShippingItem;
    private CartLocation Location;
    /**
     * A primitive long, so an unset order id is 0.
     */
    private long OrderId;
    private ServiceFee[] ServiceFees;

    /**
     * True only when the Payments array exists and has at least one entry. A null array and an
     * empty array both give false.
     */
    public boolean hasPaymentItems() {
        if (Payments != null && Payments.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first payment whose method reports isCreditCard(). A null or empty
     * Payments array gives false.
     */
    public boolean hasCCPaymentItems() {
        if (Payments != null && Payments.length > 0) {
            for (CartPaymentItem paymentItem : Payments) {
                if (paymentItem.getPaymentMethod().isCreditCard()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts every credit card payment instead of stopping at the first. For example, payments of
     * card, gift card and card give 2. A null or empty Payments array gives 0.
     */
    public int getNumberOfCCPaymentItems() {
        int count = 0;
        if (Payments != null && Payments.length > 0) {
            for (CartPaymentItem paymentItem : Payments) {
                if (paymentItem.getPaymentMethod().isCreditCard()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the amount consumed by GiftCard payments, not the balance left on the cards;
     * getTotalAvailableGiftCardBalance gives that balance.
     */
    public BigDecimal getTotalAppliedGiftCardBalance() {
        return getTotalBalanceForPaymentType("GiftCard");
    }

    /**
     * Picks the payments of the given type through PaymentUtils and adds up their consumption
     * amounts, skipping any payment that has no consumption. The sum is then rounded to two places
     * by PaymentUtils.round. For example, consumptions of 12.50 and 7.25 plus one payment with no
     * consumption give 19.75.
     */
    public BigDecimal getTotalBalanceForPaymentType(String paymentType) {
        BigDecimal result = BigDecimal.ZERO;
        for (CartPaymentItem item : PaymentUtils.getCartPaymentsByType(this, paymentType)) {
            if (item.getConsumption() != null) {
                result = result.add(item.getConsumption().getAmount());
            }
        }
        return PaymentUtils.round(result, 2);
    }

    /**
     * The same computation as the gift card total, keyed by the type string "CreditCard".
     */
    public BigDecimal getTotalAppliedCreditCardBalance() {
        return getTotalBalanceForPaymentType("CreditCard");
    }

    /**
     * Adds the balance each GiftCard payment method reports, not the amount it consumes, skipping
     * payments whose method or balance is null. For example, cards with balances of 40 and 15 give
     * 55 even if only 20 is applied.
     */
    public BigDecimal getTotalAvailableGiftCardBalance() {
        BigDecimal result = BigDecimal.ZERO;
        for (CartPaymentItem item : PaymentUtils.getCartPaymentsByType(this, "GiftCard")) {
            if (item.getPaymentMethod() != null && item.getPaymentMethod().getBalance() != null) {
                result = result.add(item.getPaymentMethod().getBalance());
            }
        }
        return PaymentUtils.round(result, 2);
    }

    /**
     * Uses PaymentUtils type filtering, so it answers for GiftCard payments only, unlike
     * hasPaymentItems, which counts any payment.
     */
    public boolean hasGCPaymentItems() {
        List<CartPaymentItem> paymentItems = PaymentUtils.getCartPaymentsByType(this, "GiftCard");
        if (paymentItems.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True whenever nothing is left to pay, including overpayment. A remainder of 0 counts, and so
     * does a negative one, such as -5 after paying 105 on a total of 100.
     */
    public boolean hasSufficientPayment() {
        return (getAmountToPay().compareTo(BigDecimal.ZERO) <= 0);
    }

    /**
     * The remainder is the cart total minus the sum of consumed payment amounts, rounded to two
     * places; payments without a consumption add nothing. For example, a total of 100.00 with
     * consumptions of 60 and 25 gives 15.00. With no payments, the full cart total is returned.
     */
    public BigDecimal getAmountToPay() {
        if (hasPaymentItems()) {
            BigDecimal amountPaid = BigDecimal.ZERO;
            for (CartPaymentItem item : Payments) {
                if (item.getConsumption() != null) {
                    amountPaid = amountPaid.add(item.getConsumption().getAmount());
                }
            }
            return PaymentUtils.round(getCartTotal().subtract(amountPaid), 2);
        } else {
            return getCartTotal();
        }
    }

    /**
     * Sums getTotal() over the items and rounds the result to two places. Each item's getTotal()
     * prefers its pricing payment amount and otherwise uses its catalog online price. No items
     * gives 0. The Taxes, Discounts and ServiceFees arrays are not read here.
     */
    public BigDecimal getCartTotal() {
        BigDecimal result = BigDecimal.ZERO;
        if (Items != null && Items.length > 0) {
            for (CartItem item : Items) {
                result = result.add(item.getTotal());
            }
        }
        return PaymentUtils.round(result, 2);
    }

    /**
     * A linear search that returns the first payment whose method token equals the given token.
     * Payments with a null token are skipped. No match, or a null Payments array, gives null.
     */
    public CartPaymentItem findPaymentItem(String paymentMethodToken) {
        if (Payments != null) {
            for (CartPaymentItem paymentItem : Payments) {
                if (paymentItem.getPaymentMethod().getToken() != null &&
                        paymentItem.getPaymentMethod().getToken().equals(paymentMethodToken)) {
                    return paymentItem;
                }
            }
        }
        return null;
    }

    public CartAbandonReason getAbandonReason() {
        return AbandonReason;
    }

    public void setAbandonReason(CartAbandonReason abandonReason) {
        this.AbandonReason = abandonReason;
    }

    public CartDiscountItem[] getDiscounts() {
        return Discounts;
    }

    public void setDiscounts(CartDiscountItem[] discounts) {
        Discounts = discounts;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date created) {
        Created = created;
    }

    public Date getModified() {
        return Modified;
    }

    public void setModified(Date modified) {
        Modified = modified;
    }

    public CartState getState() {
        return State;
    }

    public void setState(CartState state) {
        State = state;
    }

    public CartItem[] getItems() {
        return Items;
    }

    public void setItems(CartItem[] items) {
        Items = items;
    }

    public CartPaymentItem[] getPayments() {
        return Payments;
    }

    public void setPayments(CartPaymentItem[] payments) {
        Payments = payments;
    }

    public PaymentProcessingFailureReason getPaymentProcessingFailureReason() {
        return PaymentProcessingFailureReason;
    }

    public void setPaymentProcessingFailureReason(PaymentProcessingFailureReason paymentProcessingFailureReason) {
        PaymentProcessingFailureReason = paymentProcessingFailureReason;
    }

    public CartUser getOwner() {
        return Owner;
    }

    public void setOwner(CartUser owner) {
        Owner = owner;
    }

    public CartUser getEndUser() {
        return EndUser;
    }

    public void setEndUser(CartUser endUser) {
        EndUser = endUser;
    }

    public CartPackage[] getPackages() {
        return Packages;
    }

    public void setPackages(CartPackage[] packages) {
        Packages = packages;
    }

    public CartScheduleItem[] getScheduleItems() {
        return ScheduleItems;
    }

    public void setScheduleItems(CartScheduleItem[] scheduleItems) {
        ScheduleItems = scheduleItems;
    }

    public CartUser getSalesRep() {
        return SalesRep;
    }

    public void setSalesRep(CartUser salesRep) {
        SalesRep = salesRep;
    }

    public CartLocation getLocation() {
        return Location;
    }

    public void setLocation(CartLocation location) {
        this.Location = location;
    }

    public Date getLockedOn() {
        return LockedOn;
    }

    public void setLockedOn(Date lockedOn) {
        LockedOn = lockedOn;
    }

    public CartTotal getTotals() {
        return Totals;
    }

    public void setTotals(CartTotal totals) {
        Totals = totals;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public CartItemTax[] getTaxes() {
        return Taxes;
    }

    public void setTaxes(CartItemTax[] taxes) {
        Taxes = taxes;
    }

    public ShippingItem getShippingItem() {
        return ShippingItem;
    }

    public void setShippingItem(ShippingItem shippingItem) {
        ShippingItem = shippingItem;
    }

    public CartAccountScheduleItemPayment[] getCartAccountScheduleItemPayments() {
        return AccountScheduleItemPayments;
    }

    public void setCartAccountScheduleItemPayments(CartAccountScheduleItemPayment[] accountScheduleItemPayments) {
        AccountScheduleItemPayments = accountScheduleItemPayments;
    }

    public Map<String, PaymentProcessingFailure> getPaymentProcessingFailures() {
        return PaymentProcessingFailures;
    }

    public void setPaymentProcessingFailures(Map<String, PaymentProcessingFailure> paymentProcessingFailures) {
        PaymentProcessingFailures = paymentProcessingFailures;
    }

    public ServiceFee[] getServiceFees() {
        return ServiceFees;
    }

    public void setServiceFees(ServiceFee[] serviceFees) {
        ServiceFees = serviceFees;
    }
}
