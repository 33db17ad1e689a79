/*
 * Holds one page of catalog search results: the total count, the items, a link to the next page
 * and any server messages.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.api.sales.model.MBApiErrorResponse;

public class CatalogSearchResponse {
    private int Count;
    private String NextPageLink;
    private CatalogItem[] Items;
    private MBApiErrorResponse[] Messages;

    public static final String REQUEST_PENDING_CODE = "RequestPending";

    /**
     * Returns true as soon as any message code equals "RequestPending", ignoring case; a null or
     * empty message array gives false.
     */
    public boolean requestPending() {
        if (Messages != null && Messages.length > 0) {
            for (MBApiErrorResponse message : Messages) {
                if (message.getCode().equalsIgnoreCase(REQUEST_PENDING_CODE)) {
                    return true;
                }
            }
        }
        return false;
    }


    public CatalogItem[] getItems() {
        return Items;
    }

    public void setItems(CatalogItem[] items) {
        Items = items;
    }

    public String getNextPageLink() {
        return NextPageLink;
    }

    public void setNextPageLink(String nextPageLink) {
        NextPageLink = nextPageLink;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public MBApiErrorResponse[] getMessages() {
        return Messages;
    }

    public void setMessages(MBApiErrorResponse[] messages) {
        Messages = messages;
    }
}
