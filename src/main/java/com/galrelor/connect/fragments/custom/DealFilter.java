/*
 * Declares the six deal filter choices as enum constants, in a fixed declaration order.
 */
package com.galrelor.connect.fragments.custom;

public enum DealFilter {
    MOST_POPULAR,
    JUST_FOR_YOU,
    UNLIMITED,
    BRAND_NEW,
    FROM_YOUR_FAVES,
    UNDER_$50;
}
