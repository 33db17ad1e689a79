/*
 * Links one cart payment entry's id and notes with its PaymentMethod and the
 * CartPaymentConsumption that says how the payment is spread over the cart.
 */
package com.galrelor.android.api.sales.model.payments;

import com.google.gson.annotations.SerializedName;

public class CartPaymentItem {
    private String Id;
    /**
     * Under Gson's default field naming the other fields are keyed by their capitalized names;
     * this annotation gives the lowercase field the matching "PaymentMethod" key.
     */
    @SerializedName("PaymentMethod")
    private PaymentMethod paymentMethod;
    private CartPaymentConsumption Consumption;
    private String Notes;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public CartPaymentConsumption getConsumption() {
        return Consumption;
    }

    public void setConsumption(CartPaymentConsumption consumption) {
        this.Consumption = consumption;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }
}
