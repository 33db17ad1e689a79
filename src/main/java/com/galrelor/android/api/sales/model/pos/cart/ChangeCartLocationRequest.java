/*
 * Holds the values for changing a cart's location: the target location id and a ForceChange flag,
 * which reads false when never set.
 */
package com.galrelor.android.api.sales.model.pos.cart;

public class ChangeCartLocationRequest {

    private int LocationId;

    private boolean ForceChange;

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public boolean isForceChange() {
        return ForceChange;
    }

    public void setForceChange(boolean forceChange) {
        ForceChange = forceChange;
    }
}
