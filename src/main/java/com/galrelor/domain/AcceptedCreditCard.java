package com.galrelor.domain;

import java.io.Serializable;

/**
 * A card type (by name, e.g. "Visa") and whether the location accepts it.
 */
public class AcceptedCreditCard implements Serializable {
    private final String name;
    private final boolean accepted;

    public AcceptedCreditCard(String name, boolean accepted) {
        this.name = name;
        this.accepted = accepted;
    }

    public String getName() {
        return name;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
