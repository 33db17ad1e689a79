/*
 * Pairs a billing name with an Address.
 */
package com.galrelor.android.api.sales.model.payments;

public class BillingInfo {
    private String Name;
    private Address Address;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public com.galrelor.android.api.sales.model.payments.Address getAddress() {
        return Address;
    }

    public void setAddress(com.galrelor.android.api.sales.model.payments.Address address) {
        // Keeps the caller's Address reference, so later edits to that object show through here.
        Address = address;
    }
}
