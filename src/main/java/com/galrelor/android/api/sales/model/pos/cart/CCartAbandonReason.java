/*
 * Holds three strings named Abandon, None and Reset, each with a getter and setter. Unlike
 * CartAbandonReason, it has no chaining helpers, and nothing in it sets a value on its own.
 */
package com.galrelor.android.api.sales.model.pos.cart;

public class CCartAbandonReason {
    private String Abandon;

    public String getAbandon() {
        return Abandon;
    }

    public void setAbandon(String abandon) {
        Abandon = abandon;
    }

    private String None;

    public String getNone() {
        return None;
    }

    public void setNone(String none) {
        None = none;
    }

    private String Reset;

    public String getReset() {
        return Reset;
    }

    public void setReset(String reset) {
        Reset = reset;
    }
}
