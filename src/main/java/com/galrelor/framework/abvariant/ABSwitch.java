/*
 * Lists switches with their built-in state, which MBABTest debug options can override.
 */
package com.galrelor.framework.abvariant;

public enum ABSwitch {
    Placeholder(false);

    boolean defaultValue;

    ABSwitch(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getDefault() { return this.defaultValue; }
}
