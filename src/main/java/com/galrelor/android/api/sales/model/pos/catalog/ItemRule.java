/*
 * Describes a rule as a rule name, the key it applies to, an operation string and a list of
 * values. The accessors only store and return these fields, and the values array is kept by
 * reference.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;

public class ItemRule implements Serializable {
    private String Rule;
    private String Key;
    private String Operation;
    private String[] Values;

    public String getRule() {
        return Rule;
    }

    public void setRule(String rule) {
        Rule = rule;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getOperation() {
        return Operation;
    }

    public void setOperation(String operation) {
        Operation = operation;
    }

    public String[] getValues() {
        return Values;
    }

    public void setValues(String[] values) {
        Values = values;
    }
}
