/*
 * Carries an amount and an asking price as BigDecimal, along with validation rules that reuse the
 * ItemMetadataRule name/value shape. Unlike most catalog models here, it does not implement
 * Serializable.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.math.BigDecimal;

public class PriceMetadata {
    /**
     * Both BigDecimal fields stay null until set; there is no default of zero.
     */
    private BigDecimal Amount;
    private BigDecimal AskingPrice;
    private ItemMetadataRule[] ValidationRules;

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        Amount = amount;
    }

    public BigDecimal getAskingPrice() {
        return AskingPrice;
    }

    public void setAskingPrice(BigDecimal askingPrice) {
        AskingPrice = askingPrice;
    }

    public ItemMetadataRule[] getValidationRules() {
        return ValidationRules;
    }

    public void setValidationRules(ItemMetadataRule[] validationRules) {
        ValidationRules = validationRules;
    }
}
