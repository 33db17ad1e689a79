/*
 * Renders a query node to text, so clauses can nest any segment.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

public interface QuerySegment {
    String toSegmentString();
}
