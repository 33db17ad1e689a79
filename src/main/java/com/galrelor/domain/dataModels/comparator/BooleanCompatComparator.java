/*
 * Orders booleans with false before true, through a shared singleton and a static overload that
 * boxes two primitives and delegates to the object comparison.
 */
package com.galrelor.domain.dataModels.comparator;

import java.util.Comparator;

public class BooleanCompatComparator implements Comparator<Boolean> {

    public static final BooleanCompatComparator INSTANCE = new BooleanCompatComparator();

    public static BooleanCompatComparator getInstance() {
        return INSTANCE;
    }

    public static int compare(boolean lhs, boolean rhs) {
        return INSTANCE.compare(Boolean.valueOf(lhs), Boolean.valueOf(rhs));
    }

    @Override
    public int compare(Boolean lhs, Boolean rhs) {
        if (lhs == rhs) return 0;

        // Unequal values mean exactly one is true, and the true one sorts after.
        return lhs ? 1 : -1;
    }
}
