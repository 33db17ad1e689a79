/*
 * Keeps the filter state for an OData-style query as a raw query string plus a tree of
 * FilterSegment objects rooted in one FilterGrouping. addOrSet and the deprecated put grow the
 * tree and create the root on first use. remove hands a key to that root. FilterType patterns and
 * Operator joiners are the pieces that segments use to render themselves, and rawQuery and the
 * tree are set independently of each other.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ODataFilters {

	/**
	 * Property names for use as filter keys; each is a compile-time constant, so its value is
	 * inlined into any caller that uses it.
	 */
	@Key public static final String ITEM_ID = "ItemId";
	@Key public static final String PRIMARY_CATEGORY_ID = "PrimaryCategoryId";
	@Key public static final String PRICE = "Price";
	@Key public static final String NAME = "Name";
	@Key public static final String LAST_UPDATED = "LastUpdated";
	@Key public static final String ITEM_TYPE = "ItemType";
	@Key public static final String APPOINTMENT_TYPE_ID = "AppointmentTypeId";
	@Key public static final String SECONDARY_CATEGORY_ID = "SecondaryCategoryId";
	@Key public static final String PRODUCT_GROUP_ID = "ProductGroupId";
	@Key public static final String PRIMARY_REVENUE_CATEGORY_ID = "PrimaryRevenueCategoryId";
	@Key public static final String SECONDARY_REVENUE_CATEGORY_ID = "SecondaryRevenueCategoryId";
	@Key public static final String SUB_CATEGORY_ID = "SubcategoryId";
	@Key public static final String BARCODE_ID = "BarcodeId";
	@Key public static final String USED_AT_LOCATION_ID = "UsedAtLocationId";
	@Key public static final String IS_PROFESSIONAL_PRODUCT = "IsProfessionalProduct";
	@Key public static final String SERVICE_CATEGORY_ID = "ServiceCategoryId";
    @Key public static final String FAVORITE = "Favorite";
    @Key public static final String AVAILABLE_ONLINE = "AvailableOnline";
    @Key public static final String QUICK_CASH = "QuickCash";
    @Key public static final String INTRODUCTORY = "Introductory";
    @Key public static final String HAS_CONTRACT = "HasContract";

	/**
	 * SOURCE retention keeps this marker in source only, so it cannot be read at runtime; it just
	 * tags the key constants and put's key parameter.
	 */
	@Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }

    private String rawQuery;
    private FilterGrouping filterGrouping;

    public String getRawQuery() {
        return rawQuery;
    }

    public void setRawQuery(String rawQuery) {
        this.rawQuery = rawQuery;
    }

    public FilterGrouping getFilterGrouping() {
        return filterGrouping;
    }

    public void setFilterGrouping(FilterGrouping filterGrouping) {
        this.filterGrouping = filterGrouping;
    }


    public static interface FilterSegment {
        public String toFilterString();
    }

    /**
     * Each pattern is a positional format string in which %1$s is the first format argument and
     * %2$s the second; with "Price" then 10, EQ gives "Price eq 10" and CONTAINS gives
     * "contains(Price,10)".
     */
    public static enum  FilterType {
        EQ("%1$s eq %2$s"),
        NEQ("%1$s ne %2$s"),
        CONTAINS("contains(%1$s,%2$s)"),
        GE("%1$s ge %2$s");

        public final String filterString;

        private FilterType(String filterString) {
            this.filterString = filterString;
        }
    }

    /**
     * The joining strings carry their own spaces, so segments concatenated with them stay
     * separated, as in "A and B".
     */
    public static enum Operator {
        AND(" and "),
        OR(" or ");

        public final String operatorString;

        private Operator(String operatorString) {
            this.operatorString = operatorString;
        }
    }


	/**
	 * When a root exists, the segment is appended to it whatever its type. Otherwise a
	 * FilterGrouping argument becomes the root itself, so its operator governs later additions,
	 * and any other segment is wrapped in a new AND grouping.
	 */
	public void addOrSet(FilterSegment filterSegment) {
        if (filterGrouping != null) {
            filterGrouping.add(filterSegment);
        }
        else if (filterSegment instanceof FilterGrouping) {
            filterGrouping = (FilterGrouping) filterSegment;
        }
        else {
            filterGrouping = new FilterGrouping(Operator.AND).add(filterSegment);
        }
    }

    /**
     * Does nothing when no filter has been added yet.
     */
    public void remove(String key) {
        if (filterGrouping != null)
            filterGrouping.remove(key);
    }


    /**
     * Wraps each condition in its own one-item grouping that uses nextOperator; the first call
     * makes that grouping the root, so later calls nest inside a root carrying the first call's
     * operator.
     */
    @Deprecated //use addOrSet
    public void put(@Key String key, FilterType filterType, Object argument, Operator nextOperator) {
        FilterGrouping filterGrouping1 = new FilterGrouping(nextOperator).add(key, filterType, argument);
        if (filterGrouping == null) {
            filterGrouping = filterGrouping1;
        }
        else {
            filterGrouping.add(filterGrouping1);
        }
    }
}
