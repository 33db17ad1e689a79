/*
 * Exposes typed accessors for catalog feed filters whose values live in the inherited filter
 * grouping tree, not in fields. The typed setters call set, which removes the key and then adds a
 * pair to the top-level AND grouping, or wraps the current grouping in a new AND when the top
 * level is not AND. List values become an OR group, Name uses CONTAINS and any other value EQ.
 * Getters read back through safeGet, which takes the grouping's first value for the key, and
 * getItemTypes gathers values through safeGetList.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping;
import com.galrelor.android.api.sales.model.pos.odata.FilterPair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class FeedFilters extends ODataFilters {
    /**
     * Returns null when no grouping exists yet, so an unset filter reads as null rather than
     * throwing. The getters then cast the result, and a stored value of another type throws
     * ClassCastException.
     */
    private Object safeGet(String filterKey) {
        return (getFilterGrouping() != null) ? getFilterGrouping().getFirstValue(filterKey) : null;
    }

    /**
     * Returns null, not an empty list, when the key is null or there is no grouping; once a
     * grouping exists the result is a list, empty if no pair matches. Values come back as
     * String.valueOf text whatever type they were stored as, and a pair nested two groupings deep
     * is not found.
     */
    private List<String> safeGetList(String filterKey) {
        if (filterKey == null || getFilterGrouping() == null) return null;
        List<String> values = new ArrayList<>();
        // Only top-level segments are scanned. A matching pair adds its value, and each nested
        // grouping adds the values of its own matching pairs.
        for (FilterSegment filter : getFilterGrouping().chainedFilters) {
            if (filter instanceof FilterPair) {
                FilterPair ftr = (FilterPair) filter;
                if (filterKey.equals(ftr.filterKey)) {
                    values.add(String.valueOf(ftr.filterValue));
                    continue;
                }
            }
            if (filter instanceof FilterGrouping) {
                // A nested grouping adds nothing when none of its pairs has the key.
                for (FilterSegment inner : ((FilterGrouping) filter).chainedFilters) {
                    if (inner instanceof FilterPair && filterKey.equals(((FilterPair) inner).filterKey)) {
                        values.add(String.valueOf(((FilterPair) inner).filterValue));
                    }
                }
            }
        }
        return values;
    }

    private void set(String filterKey, Object filterValue) {
        // Removing first makes a setter replace an earlier value for the key rather than add a
        // second pair. A null value only removes, since no branch below adds anything for null.
        remove(filterKey);

        if (filterValue != null && filterValue instanceof List) {
            // A list becomes an OR group with one EQ pair per element. The OR group and the former
            // grouping are then added inside a new AND group, which becomes the top level. An
            // empty list adds no pairs.
            FilterGrouping orGroup = new FilterGrouping(Operator.OR);
            for (Object val : (List) filterValue) {
                orGroup.add(filterKey, FilterType.EQ, val);
            }
            // For example, with the grouping AND[ItemId eq 5], setItemTypes with A and B gives
            // AND[OR[ItemType eq A, ItemType eq B], AND[ItemId eq 5]], and getItemTypes then
            // returns A and B from the OR group.
            setFilterGrouping(new FilterGrouping(Operator.AND).add(orGroup).add(getFilterGrouping()));

        } else if ("Name".equals(filterKey) && filterValue != null) {
            // Name is matched with CONTAINS instead of EQ. When the top level is already AND the
            // pair joins it, so AND[ItemId eq 5] with Name yoga becomes AND[ItemId eq 5, Name
            // contains yoga].
            if (getFilterGrouping() != null && getFilterGrouping().operator == Operator.AND) {
                getFilterGrouping().add(filterKey, FilterType.CONTAINS, filterValue);
            } else {
                // An OR top level is kept as a child of the new AND, so its conditions still apply
                // alongside the new pair.
                setFilterGrouping(new FilterGrouping(Operator.AND)
                        .add(filterKey, FilterType.CONTAINS, filterValue)
                        .add(getFilterGrouping()));
            }

        } else if (filterValue != null) {
            // Any other non-null scalar, Boolean false included, becomes an EQ pair under the same
            // AND rule used for Name.
            if (getFilterGrouping() != null && getFilterGrouping().operator == Operator.AND) {
                getFilterGrouping().add(filterKey, FilterType.EQ, filterValue);
            } else {
                setFilterGrouping(new FilterGrouping(Operator.AND)
                        .add(filterKey, FilterType.EQ, filterValue)
                        .add(getFilterGrouping()));
            }
        }
    }

    public Integer getAppointmentTypeId() {
        return (Integer) safeGet("AppointmentTypeId");
    }

    public void setAppointmentTypeId(Integer value) {
        set("AppointmentTypeId", value);
    }

    public Boolean isAvailableOnline() {
        return (Boolean) safeGet("AvailableOnline");
    }

    public void setAvailableOnline(Boolean value) {
        set("AvailableOnline", value);
    }

    public String getBarcodeId() {
        return (String) safeGet("BarcodeId");
    }

    public void setBarcodeId(String value) {
        set("BarcodeId", value);
    }

    public Boolean isFavorite() {
        return (Boolean) safeGet("Favorite");
    }

    public void setFavorite(Boolean value) {
        set("Favorite", value);
    }

    public Boolean isIntroductory() {
        return (Boolean) safeGet("Introductory");
    }

    public void setIntroductory(Boolean value) {
        set("Introductory", value);
    }

    public Integer getItemId() {
        return (Integer) safeGet("ItemId");
    }

    public void setItemId(Integer value) {
        set("ItemId", value);
    }

    /**
     * Reads through safeGetList, so every matching value comes back as a string, while the setter
     * takes a list and stores it as an OR group.
     */
    public List<String> getItemTypes() {
        return safeGetList("ItemType");
    }

    public void setItemTypes(List<String> value) {
        set("ItemType", value);
    }

    public Date getLastUpdated() {
        return (Date) safeGet("LastUpdated");
    }

    public void setLastUpdated(Date value) {
        set("LastUpdated", value);
    }

    public String getName() {
        return (String) safeGet("Name");
    }

    public void setName(String value) {
        set("Name", value);
    }

    public Double getPrice() {
        return (Double) safeGet("Price");
    }

    public void setPrice(Double value) {
        set("Price", value);
    }

    public Integer getProductGroupId() {
        return (Integer) safeGet("ProductGroupId");
    }

    public void setProductGroupId(Integer value) {
        set("ProductGroupId", value);
    }

    public Boolean isQuickCash() {
        return (Boolean) safeGet("QuickCash");
    }

    public void setQuickCash(Boolean value) {
        set("QuickCash", value);
    }

    public Integer getServiceCategoryId() {
        return (Integer) safeGet("ServiceCategoryId");
    }

    public void setServiceCategoryId(Integer value) {
        set("ServiceCategoryId", value);
    }

    public Integer getUsedAtLocationId() {
        return (Integer) safeGet("UsedAtLocationId");
    }

    public void setUsedAtLocationId(Integer value) {
        set("UsedAtLocationId", value);
    }

    public Boolean getHasContract() {
        return (Boolean) safeGet("HasContract");
    }

    public void setHasContract(Boolean value) {
        set("HasContract", value);
    }

    @Deprecated
    public boolean getFilterPackage() {
        // True whenever HasContract holds any value, false included.
        return getHasContract() != null;
    }

    @Deprecated
    public void setFilterPackage(boolean value) {
        // Toggles rather than sets. With true, an unset HasContract becomes false and a set one is
        // cleared to null; with false it is always cleared. Two calls with true in a row therefore
        // end with no filter, and getFilterPackage reports true only after the first.
        setHasContract((value) ? (getHasContract() == null) ? false : null : null);
    }

    @Deprecated
    public boolean getFilterFavorites() {
        return isFavorite() != null;
    }

    @Deprecated
    public void setFilterFavorites(boolean value) {
        // The same toggle as setFilterPackage, applied to the Favorite key.
        setFavorite((value) ? (isFavorite() == null) ? false : null : null);
    }
}
