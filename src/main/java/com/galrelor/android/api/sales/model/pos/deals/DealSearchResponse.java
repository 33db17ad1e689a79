package com.galrelor.android.api.sales.model.pos.deals;

@Deprecated
public class DealSearchResponse {
    private SearchItem[] Items;
    private int NumberFound;

    /**
     * Stores each item's array index, starting at 0. Skipped when NumberFound is 0 or less;
     * otherwise Items and each element must be non-null.
     */
    public void markOriginalPositions() {
        //Once we get the deals loaded set the original sort positions on the objects
        if (NumberFound > 0) {
            for (int i = 0; i < Items.length; i++) {
                Items[i].setOriginalSortPosition(i);
            }
        }
    }

    public SearchItem[] getItems() {
        return Items;
    }

    public void setItems(SearchItem[] items) {
        Items = items;
    }

    public int getNumberFound() {
        return NumberFound;
    }

    public void setNumberFound(int numberFound) {
        NumberFound = numberFound;
    }
}
