package com.galrelor.framework.abvariant;

/**
 * Experiments that choose between two code paths; the baseline runs unless a framework picks the
 * variation.
 */
public enum ABCodeBlock {
    Placeholder
}
