/*
 * Three int identifiers for a cart location record: its own id, the location id and the subscriber
 * id. Because they are primitives, each reads 0 until set.
 */
package com.galrelor.android.api.sales.model.pos.cart;

@SuppressWarnings("unused")
public class CartLocation {

    private int Id;

    private int LocationId;

    private int SubscriberId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public int getSubscriberId() {
        return SubscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        SubscriberId = subscriberId;
    }
}
