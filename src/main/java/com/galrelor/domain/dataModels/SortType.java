/*
 * Raw comparators for search results, each ordering Location or Deal objects by one key and
 * carrying a string resource for its title. typeCompare pushes items of the wrong type behind
 * matching ones before any cast.
 */
package com.galrelor.domain.dataModels;

import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.Utils;
import com.galrelor.domain.Location;

import java.util.Comparator;

public enum SortType implements Comparator {

    /**
     * Ascending distance in miles, nearest first.
     */
    DISTANCE_LOCATION(R.string.sort_item_distance){
        @Override
        public int compare(Object valueOne, Object valueTwo) {
            int compareResult = typeCompare(valueOne, valueTwo, Location.class);
            if (compareResult != 0) {
                return compareResult;
            }

            Location locationOne = (Location) valueOne;
            Location locationtwo = (Location) valueTwo;
            return Double.compare(locationOne.getDistanceInMiles(), locationtwo.getDistanceInMiles());
        }
    },
    DISTANCE_SEARCHITEM(R.string.sort_item_distance){
        @Override
        public int compare(Object valueOne, Object valueTwo) {
            int compareResult = typeCompare(valueOne, valueTwo, Deal.class);
            if (compareResult != 0) {
                return compareResult;
            }

            Deal dealOne = (Deal) valueOne;
            Deal dealtwo = (Deal) valueTwo;
            // Reads distance through each deal's location, so both deals need a location.
            return Double.compare(dealOne.getLocation().getDistance(), dealtwo.getLocation().getDistance());
        }
    },
    RATING_LOCATION(R.string.sort_item_rating) {
        @Override // reverse compare
        public int compare(Object valueOne, Object valueTwo) {
            int compareResult = typeCompare(valueOne, valueTwo, Location.class);
            if (compareResult != 0) {
                return compareResult;
            }

            Location locationOne = (Location) valueOne;
            Location locationtwo = (Location) valueTwo;
            // Arguments are swapped, so higher ratings sort first.
            return Float.compare(locationtwo.getAverageConnectRating(), locationOne.getAverageConnectRating());
        }
    },
    PRICING(R.string.sort_item_pricing) {
        @Override
        public int compare(Object valueOne, Object valueTwo) {
            int compareResult = typeCompare(valueOne, valueTwo, Deal.class);
            if (compareResult != 0) {
                return compareResult;
            }

            Deal dealOne = (Deal) valueOne;
            Deal dealtwo = (Deal) valueTwo;
            return Utils.compare(dealOne.getPrice(), dealtwo.getPrice());
        }
    },
    RELEVANCE(R.string.sort_item_relevance) {
        @Override
        public int compare(Object valueOne, Object valueTwo) {
            int compareResult = typeCompare(valueOne, valueTwo, Deal.class);
            if (compareResult != 0) {
                return compareResult;
            }

            Deal dealOne = (Deal) valueOne;
            Deal dealtwo = (Deal) valueTwo;
            // Ascending original position by subtraction: positions 2 and 5 give -3, keeping the
            // first deal ahead.
            return dealOne.getOriginalSortPosition() - dealtwo.getOriginalSortPosition();
        }
    },
    /**
     * Compares the raw objects with Utils.compare and reuses the pricing title.
     */
    DEFAULT(R.string.sort_item_pricing) {
        @Override
        public int compare(Object valueOne, Object valueTwo) {
            return Utils.compare(valueOne, valueTwo);
        }
    };

    /**
     * Returns 0 only when both values are of the given type. A non-matching valueTwo gives -1 and
     * a non-matching valueOne gives 1, so mismatches sort last; valueTwo is checked first, so when
     * neither matches the answer is -1.
     */
    private static int typeCompare(Object valueOne, Object valueTwo, Class type) {

        if (!type.isInstance(valueTwo)) {
            return -1;
        }

        if (!type.isInstance(valueOne)) {
            return 1;
        }

        return 0;
    }

    /**
     * String resource id; the two distance constants share one, and DEFAULT shares the pricing
     * one.
     */
    private final int sortTitleRes;

    SortType(int sortTitleRes) {
        this.sortTitleRes = sortTitleRes;
    }

    public int getSortTitleRes() {
        return sortTitleRes;
    }

}
