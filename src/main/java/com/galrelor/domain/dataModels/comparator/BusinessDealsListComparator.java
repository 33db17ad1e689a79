/*
 * Orders deals by qualification first, putting qualified deals ahead of unqualified ones, then by
 * Utils.compare on their prices; a nonzero result from Utils.compareNonNull decides the order
 * before either field is read.
 */
package com.galrelor.domain.dataModels.comparator;

import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.connect.utils.Utils;

import java.util.Comparator;

public class BusinessDealsListComparator implements Comparator<Deal> {
    @Override
    public int compare(Deal lhs, Deal rhs) {

        int compareNonNull = Utils.compareNonNull(lhs, rhs);
        if (compareNonNull != 0) {
            return compareNonNull;
        }

        // Passing rhs before lhs reverses the boolean order, so a qualified deal (true) sorts
        // before an unqualified one (false).
        int compare = BooleanCompatComparator.compare(rhs.getQualificationStatus().isQualified(), lhs.getQualificationStatus().isQualified());
        if (compare != 0) {
            return compare;
        }

        int compare2 = Utils.compare(lhs.getPrice(), rhs.getPrice());
        if (compare2 != 0) {
            return compare2;
        }

        return 0;

    }
}
