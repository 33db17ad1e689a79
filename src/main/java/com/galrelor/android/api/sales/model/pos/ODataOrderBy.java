/*
 * Builds an OData-style order-by clause: appendValue calls collect property names with optional
 * sort directions in order, and build joins them with commas.
 */
package com.galrelor.android.api.sales.model.pos;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ODataOrderBy {

    public static enum SortType {
        ASC("asc"), DESC("desc");
        final String typeString;

        private SortType(String typeString) {
            this.typeString = typeString;
        }
    }

    private class SortValueType {
        public String value;
        public SortType type;

        public SortValueType(String value, SortType type) {
            this.value = value;
            this.type = type;
        }

        public SortValueType(String value) {
            this(value, null);
        }

        /**
         * A null type leaves the direction off, giving "Name" instead of "Name asc".
         */
        @Override
        public String toString() {
            return value + (type == null ? "" : (" " + type.typeString));
        }
    }

    private List<SortValueType> values = new ArrayList<>();

    /**
     * Null values are skipped, and the builder is returned for chaining.
     */
    public ODataOrderBy appendValue(String value, SortType type) {
        if (value != null) {
            values.add(new SortValueType(value, type));
        }
        return this;
    }

    public ODataOrderBy appendValue(String value) { //appends with the default type
        if (value != null) {
            values.add(new SortValueType(value));
        }
        return this;
    }

    /**
     * Entries keep insertion order and are joined with no spaces, so appending Price with DESC and
     * then Name gives "Price desc,Name"; with nothing appended, TextUtils.join returns an empty
     * string.
     */
    public String build() {
        List<String> strings = new ArrayList<>();
        for (SortValueType value : values) {
            strings.add(value.toString());
        }
        return TextUtils.join(",", strings);
    }
}
