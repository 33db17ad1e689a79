/*
 * Leaf query node that renders one operator applied to a field as "(operator field=name value)".
 * String values are quoted and escaped. Range operators and non-string values are written raw.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QueryExpression implements QuerySegment {
    public static final String AND = "and";
    public static final String OR = "or";
    public static final String TERM = "term";
    public static final String PHRASE = "phrase";
    public static final String PREFIX = "prefix";
    public static final String NOT = "not";
    public static final String NEAR = "near";
    public static final String MATCHALL = "matchall";
    public static final String RANGE = "range";

    @StringDef({AND, OR, TERM, PHRASE, PREFIX, NOT, NEAR, MATCHALL, RANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operator {}

    /**
     * The literal key written before the field name in every rendered segment.
     */
    private static final String FIELD = "field";

    private String operator;
    private String field;
    private Object value;

    public QueryExpression(@Operator String operator, String field, Object value) {
        this.operator = operator;
        this.field = field;
        this.value = value;
    }

    /**
     * Replaces the value and returns this for chaining.
     */
    public QueryExpression setValue(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public String toSegmentString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(operator);
        builder.append(" ");
        builder.append(FIELD);
        builder.append("=");
        builder.append(field);
        builder.append(" ");
        // Range values and non-String values go in through String.valueOf, unquoted, e.g. range on
        // price with "[10,20]" gives "(range field=price [10,20])"; a null value prints as null.
        if (operator.equals(RANGE) || !(value instanceof String)) {
            builder.append(value);
        } else {
            builder.append("'");
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again; it's becomes 'it\'s'.
            builder.append(((String) value).replace("\\", "\\\\").replace("'", "\\'"));
            builder.append("'");
        }
        builder.append(")");

        return builder.toString();
    }
}
