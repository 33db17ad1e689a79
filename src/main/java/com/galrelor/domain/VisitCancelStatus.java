/*
 * Cancellation states for a visit, with a lenient lookup by ordinal.
 */
package com.galrelor.domain;

public enum VisitCancelStatus {
    NON_CANCELLABLE,
    CANCELLABLE,
    CANCELLABLE_LATE,
    CANCELLED,
    UNPAID_CANCELLABLE_LATE,
    ;

    public static VisitCancelStatus fromOrdinal(int ordinal) {
        // Out-of-range input such as -1 or 9 yields NON_CANCELLABLE.
        if (ordinal <= 0 || ordinal >= VisitCancelStatus.values().length) {
            return NON_CANCELLABLE;
        }

        return VisitCancelStatus.values()[ordinal];
    }
}
