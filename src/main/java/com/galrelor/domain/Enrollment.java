/*
 * An enrollment that carries optional pricing options, which are transient and set by callers, and
 * compares by id.
 */
package com.galrelor.domain;

public class Enrollment extends ClassTypeObject implements ListInterface {

    private transient PricingOption[] pricingOptions;

    /**
     * A linear scan keeps the first option with the strictly lowest online price, so ties resolve
     * to the earlier option; a null or empty array gives null.
     */
    public PricingOption getLowestPricingOption() {
        PricingOption toReturn = null;
        if (pricingOptions != null && pricingOptions.length != 0) {
            toReturn = pricingOptions[0];
            for (PricingOption pricingOption : pricingOptions) {
                if (pricingOption.getOnlinePrice() < toReturn.getOnlinePrice()) {
                    toReturn = pricingOption;
                }
            }
        }
        return toReturn;
    }

    public void setPricingOptions(PricingOption[] pricingOptions) {
        this.pricingOptions = pricingOptions;
    }

    public PricingOption[] getPricingOptions() {
        return pricingOptions;
    }

    /**
     * Equal only to another Enrollment with the same getId() value.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean sameSame = false;

        if (object instanceof Enrollment)
        {
            sameSame = ((Enrollment) object).getId() == getId();
        }

        return sameSame;
    }
}
