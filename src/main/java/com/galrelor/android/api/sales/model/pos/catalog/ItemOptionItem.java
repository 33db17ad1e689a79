/*
 * One option with a name, a value and a map of extra string properties. The accessors store and
 * return that map exactly as given, with no copying or null handling.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;
import java.util.Map;

public class ItemOptionItem implements Serializable {
    private String Name;
    private String Value;
    private Map<String, String> Properties;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public Map<String, String> getProperties() {
        return Properties;
    }

    public void setProperties(Map<String, String> properties) {
        Properties = properties;
    }
}
