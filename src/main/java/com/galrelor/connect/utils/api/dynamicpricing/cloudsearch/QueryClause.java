/*
 * Composite query node that wraps child segments under a clause keyword. It renders them in prefix
 * form as "(keyword child1child2...)", with each child producing its own text through
 * toSegmentString. Clauses can nest other clauses or expressions.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryClause implements QuerySegment {
    public static final String OR = "or";
    public static final String NOT = "not";
    public static final String AND = "and";

    @StringDef({OR, NOT, AND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Clause {
    }

    private String clause;
    private List<QuerySegment> segments;

    public QueryClause(String clause) {
        // Passes a null varargs array, which the next constructor treats as no segments.
        this(clause, null);
    }

    public QueryClause(String clause, QuerySegment... segments) {
        this.clause = clause;

        this.segments = new ArrayList<>();
        if (segments != null) {
            Collections.addAll(this.segments, segments);
        }
    }

    /**
     * Returns this so that several add calls can be chained.
     */
    public QueryClause add(QuerySegment segment) {
        segments.add(segment);
        return this;
    }

    @Override
    public String toSegmentString() {
        StringBuilder builder = new StringBuilder();
        // Children are joined with no separator, e.g. "and" over two terms gives "(and (term
        // field=a 'x')(term field=b 'y'))".
        if (clause != null && !segments.isEmpty()) {
            builder.append("(");
            builder.append(clause);
            builder.append(" ");
            for (QuerySegment query : segments) {
                builder.append(query.toSegmentString());
            }
            builder.append(")");
        } else if (!segments.isEmpty()) {
            for (QuerySegment query : segments) {
                builder.append(query.toSegmentString());
            }
        }

        return builder.toString();
    }
}
