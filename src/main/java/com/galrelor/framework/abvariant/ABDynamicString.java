/*
 * Lists strings that an experiment can vary, each pairing a lookup key with the text returned when
 * no framework supplies a value.
 */
package com.galrelor.framework.abvariant;

public enum ABDynamicString {
    demo_feature("test_variable_a", "Default value string goes here");

    String key;
    String defaultValue;

    ABDynamicString(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getDefault() {
        return this.defaultValue;
    }

    public String getKey() { return this.key; }
}
