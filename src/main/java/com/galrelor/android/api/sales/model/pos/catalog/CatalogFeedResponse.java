/*
 * Holds one page of a catalog feed: a count, the items, skip and top values, and any API messages.
 * Two transient fields, a feed id and an expiration time, sit beside the fed data, and transient
 * keeps them out of Java serialization. requestPending scans the messages for a pending code, and
 * setExpirationTime derives the expiry from the current clock.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.api.sales.model.MBApiErrorResponse;

import java.util.Calendar;

public class CatalogFeedResponse {
    private int Count;
    private CatalogItemOrPackageContainer[] Items;
    private int Skip;
    private int Top;
    private MBApiErrorResponse[] Messages;

    // The ID for this Catalog snapshot
    private transient String catalogFeedId;
    // Calendar representation of the time after which the catalog should be dropped.
    private transient Calendar expirationDate;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public CatalogItemOrPackageContainer[] getItems() {
        return Items;
    }

    public void setItems(CatalogItemOrPackageContainer[] items) {
        Items = items;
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

    public MBApiErrorResponse[] getMessages() {
        return Messages;
    }

    public void setMessages(MBApiErrorResponse[] messages) {
        Messages = messages;
    }

    /**
     * Returns true as soon as any message code matches RequestPending, ignoring case. A null or
     * empty Messages array gives false. Each message and its code must be non-null here.
     */
    public boolean requestPending() {
        if (Messages != null && Messages.length > 0) {
            for (MBApiErrorResponse message : Messages) {
                if (message.getCode().equalsIgnoreCase("RequestPending")) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getCatalogFeedId() {
        return catalogFeedId;
    }

    public void setCatalogFeedId(String catalogFeedId) {
        this.catalogFeedId = catalogFeedId;
    }

    public Calendar getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Calendar expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Starts from the current time and adds the lifetime minus the safety margin, so the catalog
     * expires before the server-side lifetime ends.
     */
    public void setExpirationTime(int expiresInSeconds, int catalogSyncSaftySeconds) {
        this.expirationDate = Calendar.getInstance();
        int difference = expiresInSeconds - catalogSyncSaftySeconds;
        // If the margin exceeds the lifetime, the full lifetime is used instead. For example, 300
        // and 60 give 240 seconds, while 30 and 60 give -30, so 30 is used.
        int secondsToExpiration = difference >= 0 ? difference : expiresInSeconds;
        this.expirationDate.add(Calendar.SECOND, secondsToExpiration);
    }
}
