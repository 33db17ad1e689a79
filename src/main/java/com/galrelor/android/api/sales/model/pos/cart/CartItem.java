/*
 * Models one cart line: a catalog item, pricing, expiry, a recipient id, a quantity and a creation
 * time. The chainable setName, setValue, setPrice and setTotalPriceAfterTax create the CatalogItem
 * or CartItemPricing on first use and write one field into it, so a line can be built without
 * preparing those objects first. getTotal and getTax read back from Pricing, and Cart.getCartTotal
 * sums getTotal over the cart's items.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.util.CartItemUtil;

import java.math.BigDecimal;
import java.util.Date;

public class CartItem {
    protected String Id;
    protected CatalogItem Item;
    protected CartItemPricing Pricing;
    protected Date Expiry;
    protected int RecipientConsumerId;
    protected int Quantity;
    protected Date Created;

    public CartItem setName(String item) {
        if (Item == null) {
            Item = new CatalogItem();
        }
        Item.setName(item);
        return this;
    }

    public CartItem setValue(BigDecimal value) {
        if (Pricing == null) {
            Pricing = new CartItemPricing();
        }
        Pricing.setAskingPrice(value);
        return this;
    }

    public CartItem setPrice(BigDecimal price) {
        if (Pricing == null) {
            Pricing = new CartItemPricing();
        }
        Pricing.setNetPrice(price);
        return this;
    }

    public CartItem setTotalPriceAfterTax(BigDecimal amount) {
        if (Pricing == null) {
            Pricing = new CartItemPricing();
        }
        Pricing.setPaymentAmount(amount);
        return this;
    }

    /**
     * Replaces only the first tax entry, with a new one holding the given amount. A longer
     * existing tax array keeps its other entries, so getTax then sums all of them. A null or empty
     * array is first replaced by a one-slot array.
     */
    public CartItem setTax(BigDecimal tax) {
        if (Pricing == null) {
            Pricing = new CartItemPricing();
        }
        if (Pricing.getTaxes() == null || Pricing.getTaxes().length == 0) {
            Pricing.setTaxes(new CartItemTax[1]);
        }

        Pricing.getTaxes()[0] = new CartItemTax();
        Pricing.getTaxes()[0].setAmount(tax);
        return this;
    }

    /**
     * Adds every tax amount in Pricing, with no rounding. No pricing or no tax array gives 0. For
     * example, taxes of 1.20 and 0.30 give 1.50.
     */
    public BigDecimal getTax() {
        BigDecimal tax = BigDecimal.ZERO;
        if (Pricing != null && Pricing.getTaxes() != null) {
            for (CartItemTax t : Pricing.getTaxes()) {
                tax = tax.add(t.getAmount());
            }
        }
        return tax;
    }

    /**
     * Once Pricing exists, whatever its payment amount holds is returned. The catalog online price
     * from CartItemUtil is used only when there is no Pricing at all, and 0 is returned when there
     * is no item either.
     */
    public BigDecimal getTotal() {
        if (Pricing != null) {
            return Pricing.getPaymentAmount();
        }

        if (Item != null) {
            return CartItemUtil.getItemOnlinePrice(Item);
        }

        return BigDecimal.ZERO;
    }

    public String getId() {
        return Id;
    }

    public CartItem setId(String id) {
        this.Id = id;
        return this;
    }

    public CatalogItem getItem() {
        return Item;
    }

    public void setItem(CatalogItem item) {
        Item = item;
    }

    public Date getExpiry() {
        return Expiry;
    }

    public void setExpiry(Date expiry) {
        Expiry = expiry;
    }

    public CartItemPricing getPricing() {
        return Pricing;
    }

    public void setPricing(CartItemPricing pricing) {
        Pricing = pricing;
    }

    public int getRecipientConsumerId() {
        return RecipientConsumerId;
    }

    public void setRecipientConsumerId(int recipientConsumerId) {
        RecipientConsumerId = recipientConsumerId;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public void setCreated(Date date){
        Created=date;
    }

    public Date getCreated(){
        return Created;
    }

}
