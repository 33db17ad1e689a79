/*
 * Holds deal results in Data along with Skip, Top and Count integers, and can stamp each deal with
 * its index in Data.
 */
package com.galrelor.android.api.sales.model.pos.deals;

public class DealsSearchResponseV2 {
    private Deal[] Data;
    private int Skip;
    private int Top;
    private int Count;

    /**
     * Gated on Count, not on Data's length; each deal gets its array index, so the third deal gets
     * 2, and later sorting leaves those values in place.
     */
    public void markOriginalPositions() {
        //Once we get the deals loaded set the original sort positions on the objects
        if (Count > 0) {
            for (int i = 0; i < Data.length; i++) {
                Data[i].setOriginalSortPosition(i);
            }
        }
    }

    public Deal[] getData() {
        return Data;
    }

    public void setData(Deal[] data) {
        Data = data;
    }

    public int getSkip() {
        return Skip;
    }

    public void setSkip(int skip) {
        Skip = skip;
    }

    public int getTop() {
        return Top;
    }

    public void setTop(int top) {
        Top = top;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
