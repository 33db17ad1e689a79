/*
 * Holds a purchase-history result as a count plus an array of contract summaries; Count is stored
 * apart from the array and never checked against its length.
 */
package com.galrelor.android.api.sales.model.pos.contracts;

public class ContractsPurchaseHistorySummary {
    private int Count;

    private PurchaseContractSummary[] Summaries;


    public PurchaseContractSummary[] getSummaries() {
        return Summaries;
    }

    public void setSummaries(PurchaseContractSummary[] summaries) {
        Summaries = summaries;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
