/*
 * Describes one entry of a metadata template. The entry's value is held as a string that callers
 * convert, with Type and Label alongside it. isEditable and isRequired derive flags from the
 * attached rules.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;

public class ItemMetadata implements Serializable {
    private String Key;
    private String Value;
    private String Type;
    private boolean Edited;//By default, this property is false
    private String Label;
    private ItemMetadataRule[] Rules;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public boolean isEdited() {
        return Edited;
    }

    public void setEdited(boolean edited) {
        Edited = edited;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public ItemMetadataRule[] getRules() {
        return Rules;
    }

    public void setRules(ItemMetadataRule[] rules) {
        Rules = rules;
    }

    /**
     * Scans the rules in order and returns the parsed value of the first rule named Editable, so
     * Editable=false followed by Editable=true gives false. Null or empty rules, or no match, give
     * false, and null slots are passed over. Only "true", in any letter case, parses as true.
     */
    public boolean isEditable() {
        if(getRules() != null && getRules().length > 0) {
            for (ItemMetadataRule itemMetadataRule : getRules()) {
                if(itemMetadataRule != null && "Editable".equals(itemMetadataRule.getRule())) {
                    return Boolean.parseBoolean(itemMetadataRule.getValue());
                }
            }
        }
        return false;
    }

    /**
     * Same first-match scan and parsing as isEditable, applied to the Required rule.
     */
    public boolean isRequired() {
        if(getRules() != null && getRules().length > 0) {
            for (ItemMetadataRule itemMetadataRule : getRules()) {
                if(itemMetadataRule != null && "Required".equals(itemMetadataRule.getRule())) {
                    return Boolean.parseBoolean(itemMetadataRule.getValue());
                }
            }
        }
        return false;
    }
}
