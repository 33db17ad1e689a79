/*
 * Pairs a rule name with its string value; ItemMetadata looks for the Editable and Required names
 * and parses the value with Boolean.parseBoolean.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;

public class ItemMetadataRule implements Serializable {
    private String Rule;
    private String Value;

    public String getRule() {
        return Rule;
    }

    public void setRule(String rule) {
        Rule = rule;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
