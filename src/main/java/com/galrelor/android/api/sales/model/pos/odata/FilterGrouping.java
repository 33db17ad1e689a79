package com.galrelor.android.api.sales.model.pos.odata;

import com.galrelor.android.api.sales.model.pos.ODataFilters;

import java.util.ArrayList;
import java.util.List;

/**
 * A bracketed group of segments joined by one operator. Groups can hold other groups, so a filter
 * forms a tree.
 */
public class FilterGrouping implements ODataFilters.FilterSegment {
    public List<ODataFilters.FilterSegment> chainedFilters = new ArrayList<>();
    public final ODataFilters.Operator operator;

    /**
     * Null segments are skipped, so callers can pass optional filters without checking them.
     * Returns this so calls can be chained.
     */
    public FilterGrouping add(ODataFilters.FilterSegment filterSegment) {
        if (filterSegment != null) {
            chainedFilters.add(filterSegment);
        }
        return this;
    }

    /**
     * Unlike the other add, this always appends a new FilterPair, even when the key or value is
     * null.
     */
    public FilterGrouping add(String key, ODataFilters.FilterType filterType, Object value) {
        chainedFilters.add(new FilterPair(key, filterType, value));
        return this;
    }

    public FilterGrouping(ODataFilters.Operator operator) {
        this.operator = operator;
    }

    @Override
    public String toFilterString() {
        // An empty group renders as an empty string rather than "()", so a parent group skips it.
        if (chainedFilters.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder("(");

        for (ODataFilters.FilterSegment filterSegment : chainedFilters) {
            // Segments that render empty are skipped, so no operator is added for them. For
            // segments A and B this yields "(" + A + operatorString + B + ")".
            if (filterSegment.toFilterString().isEmpty()) {
                continue;
            }
            // filters inside the block need separation with operator
            if (sb.length() > 1) {
                sb.append(operator.operatorString);
            }

            sb.append(filterSegment.toFilterString());
        }
        if (sb.length() == 1) {
            return "";
        }
        // close the parenthesis to enclose filters in a block
        sb.append(")");

        return sb.toString();
    }

    /**
     * Traverses through all contained and nested chained filters and
     * removes all {@link FilterPair} that uses the {@code filterKey}
     */
    public void remove(String filterKey) {
        if (filterKey == null) {
            return;
        }

        // creating temp list to remove items from elements
        // we couldn't do this while performing nested loops
        List<ODataFilters.FilterSegment> temp = new ArrayList<>();

        for (ODataFilters.FilterSegment segment : chainedFilters) {
            if (segment instanceof FilterGrouping) {
                FilterGrouping groupChain = (((FilterGrouping) segment));

                // Recursing first lets a nested group emptied by this removal be dropped at this
                // level too, so empty groups vanish all the way up. This group itself is only
                // emptied, never removed.
                groupChain.remove(filterKey);

                // drop groups left empty
                if (groupChain.chainedFilters.size() == 0) {
                    temp.add(segment);
                }

                continue;
            }

            if (segment instanceof FilterPair) {
                if (filterKey.equals(((FilterPair) segment).filterKey)) {
                    temp.add(segment);
                }
            }

        }

        // removeAll matches by equals, so any segment equal to a marked one is removed as well.
        chainedFilters.removeAll(temp);
    }

    /**
     * Traverses through all contained and nested chained filters and
     * returns the first value that uses the {@code filterKey}
     */
    public Object getFirstValue(String filterKey) {
        if (filterKey == null) {
            return null;
        }

        Object result = null;
        Object groupResult = null;

        // A matching pair at this level wins over any value found in a nested group, even a group
        // listed before it.
        for (ODataFilters.FilterSegment segment : chainedFilters) {
            if (segment instanceof FilterPair) {
                if (filterKey.equals(((FilterPair) segment).filterKey)) {
                    // set result and break
                    result = ((FilterPair) segment).filterValue;
                    // A matching pair with a null value still ends the scan. The method then
                    // returns whatever an earlier group produced.
                    break;
                }
            }
            // Once a nested group has produced a value, later groups are not searched.
            if (segment instanceof FilterGrouping && groupResult == null) {
                // check to see if the group contains the filterKey
                groupResult = ((FilterGrouping) segment).getFirstValue(filterKey);
            }
        }

        return result == null ? groupResult : result;
    }

    /**
     * Gets all the FilterPair instances that have the key name in the {@code filterNameKeys}
     */
    public List<FilterPair> getFilterPairs(boolean traverseChainedGroup, String... filterNameKeys) {

        List<FilterPair> results = new ArrayList<>();

        if (filterNameKeys == null) {
            return results;
        }

        // Results are ordered by key first, then by position. A pair that matches two of the
        // listed keys is returned twice.
        for (String filterKeyName : filterNameKeys) {
            for (ODataFilters.FilterSegment filterSegment : chainedFilters) {
                if (filterSegment instanceof FilterPair) {
                    if (((FilterPair) filterSegment).filterKey.equals(filterKeyName)) {
                        results.add(((FilterPair) filterSegment));
                    }
                }

                if (traverseChainedGroup) {
                    if (filterSegment instanceof FilterGrouping) {
                        results.addAll(((FilterGrouping) filterSegment).getFilterPairs(traverseChainedGroup, filterKeyName));
                    }
                }
            }

        }

        return results;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the order of chainedFilters, so the same filters added in a
        // different order are not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterGrouping that = (FilterGrouping) o;

        if (chainedFilters != null ? !chainedFilters.equals(that.chainedFilters) : that.chainedFilters != null) {
            return false;
        }
        return operator == that.operator;

    }

    @Override
    public int hashCode() {
        int result = chainedFilters != null ? chainedFilters.hashCode() : 0;
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        return result;
    }
}
