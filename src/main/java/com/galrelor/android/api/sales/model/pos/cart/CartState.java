package com.galrelor.android.api.sales.model.pos.cart;

public enum CartState {
    Creating,
    Created,
    Active,
    Abandoned,
    Locked,
    LockedForShipping,
    OrderCreated,
    PaymentAuthenticationRequired,
    PaymentAuthenticationFailed,
    OrderProcessingFailed,
    Finalized;

    /**
     * The key is the constant's name, so renaming a constant changes which key fromKey accepts.
     */
    public String getKey() {
        return name();
    }

    /**
     * Matching is case-sensitive, and a null key returns null.
     */
    public static CartState fromKey(String key) {
        for (CartState cartState : CartState.values()) {
            if (cartState.getKey().equals(key)) {
                return cartState;
            }
        }
        // Keys that match no state in this enum yield null instead of an exception.
        return null;
    }
}
